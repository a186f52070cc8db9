/*
 * Supplies species data. It builds photo URLs, flattens or de-duplicates the species attached to a
 * waterway, and reads species from a local table where each row keeps the species as JSON, using
 * the remote species API when the local read fails. backupSpecies fills that table by downloading
 * the full list and replacing every stored row in one transaction. findSpecies filters and pages
 * the result of listSpecies, so it follows the same local-then-remote path.
 */
package com.dorlenia.app.modules.species.model;

import android.content.Context;
import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.species.model.api.SpeciesResponse;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.modules.waterway.model.api.WaterwaySpecies;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.species.StaticSpecies;
import com.dorlenia.persistence.db.species.StaticSpeciesDao;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SpeciesManager {

    private static SpeciesManager _instance = new SpeciesManager();

    /**
     * Sorts by name with String.compareTo, which compares char values, so "Zander" sorts before
     * "bass". Non-null entries sort before null ones, and two nulls are equal.
     */
    private Comparator<Species> speciesComparator = (lhs, rhs) -> {
        if (lhs != null && rhs != null) {
            return lhs.getName().compareTo(rhs.getName());
        } else if (lhs != null) {
            return -1;
        } else if (rhs != null) {
            return 1;
        } else {
            return 0;
        }
    };

    public static SpeciesManager getInstance() {
        return new SpeciesManager();
    }

    private SpeciesManager() {
    }

    /**
     * The photo id and the size identification are joined with an underscore, so p1 with
     * identification s becomes p1_s, which is resolved through the photo API endpoint. A species
     * without a photo id gives null.
     */
    public String getSpeciePhotoUrl(Species species, PhotoSize photoSize) {
        String photoId = species.getPhotoId();
        if (photoId != null) {
            return ServiceApiResolver.getPhotoApi().getEndpoint(photoId + "_" + photoSize.getIdentification());
        } else {
            return null;
        }
    }

    /**
     * Flattens every group's species in order and keeps duplicates. A missing group list gives an
     * immutable empty list, and groups with a null list are skipped.
     */
    public List<Species> listSpeciesListForWaterway(WaterwayDetails waterway) {
        List<WaterwaySpecies> wwsList = waterway.getSpeciesList();
        if (wwsList != null) {
            // The capacity is the number of groups, not of species; the list grows as needed.
            List<Species> list = new ArrayList<>(wwsList.size());
            for (WaterwaySpecies species : wwsList) {
                List<Species> speciesList = species.getSpeciesList();
                if (speciesList != null) {
                    list.addAll(speciesList);
                }
            }
            return list;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Keeps the first species seen for each id and then sorts by name. For example, groups [A(1),
     * B(2)] and [A(1), C(3)] give A, B, C. A null species list on the waterway gives an immutable
     * empty list.
     */
    public List<Species> listUniqueSpeciesListForWaterway(WaterwayDetails waterway) {
        List<WaterwaySpecies> wwsList = waterway.getSpeciesList();
        if (wwsList != null) {
            List<Species> list = new ArrayList<>(wwsList.size());
            // Uniqueness is keyed on the id alone, so two entries with the same id but different
            // names collapse into the first.
            Set<Object> uniqueSet = new HashSet<>();
            for (WaterwaySpecies species : wwsList) {
                List<Species> speciesList = species.getSpeciesList();
                if (speciesList != null) {
                    for (Species specie : speciesList) {
                        if (!uniqueSet.contains(specie.getId())) {
                            uniqueSet.add(specie.getId());
                            list.add(specie);
                        }
                    }
                }
            }
            Collections.sort(list, speciesComparator);
            AppLogger.getDefault().debug("Species list size:" + list.size());
            return list;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Two chained steps run in order: a network fetch of the full species list, then a database
     * rewrite. The rewrite runs only if the fetch succeeds, so a failed or unsuccessful response
     * leaves the stored rows untouched.
     */
    public Completable backupSpecies() {
        return Single.<SpeciesResponse>create(
                emitter -> {
                    EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(
                            ServiceApiResolver.getDorleniaApi().getApiUrl());
                    // Builds the API URL with the species/list path appended.
                    urlBuilder.withDirectory("species").appendSubDirectory("list");

                    Context context = DorleniaApp.getCurrentApplicationContext();
                    String url = urlBuilder.build();
                    GetApiJsonRequest request = new GetApiJsonRequest(
                            url,
                            response -> {
                                SpeciesResponse resp = DorleniaApp.getGson()
                                        .fromJson(response.toString(), SpeciesResponse.class);
                                // A missing success flag is treated like false, and the raw
                                // response goes into the ApiException.
                                if (Boolean.TRUE.equals(resp.getSuccess())) {
                                    emitter.onSuccess(resp);
                                } else {
                                    emitter.onError(new ApiException(response));
                                }
                            },
                            emitter::onError
                    );
                    request.addHeader("Content-Type", "application/json");
                    request.setTag("account_get_species_list");
                    VolleySingleton.getInstance(context).addToRequestQueue(request);
                }
        ).flatMap(response ->
                Single.<Object>create(emitter -> {
                    // The rewrite step is subscribed on Schedulers.io(), so the database work runs
                    // on the io scheduler.
                    StaticSpeciesDao speciesDao = DorleniaApp.getDatabase().getSpeciesDao();
                    Gson gson = DorleniaApp.getGson();
                    // The deleteAll and the inserts run inside one runInTransaction call, which
                    // makes the old rows be replaced as a unit. Each row keeps id, name and photo
                    // id as columns plus the whole species as JSON.
                    DorleniaApp.getDatabase().runInTransaction(() -> {
                        speciesDao.deleteAll();
                        for (Species species : response.getResult()) {
                            StaticSpecies staticSpecies = new StaticSpecies();
                            staticSpecies.setId(species.getId());
                            staticSpecies.setName(species.getName());
                            staticSpecies.setPhotoId(species.getPhotoId());
                            staticSpecies.setJson(gson.toJson(species));
                            speciesDao.insert(staticSpecies);
                        }
                    });
                    // A placeholder value completes the Single so that toCompletable signals
                    // completion.
                    emitter.onSuccess(new Object());
                })
                        .subscribeOn(Schedulers.io())
        ).toCompletable();
    }

    /**
     * Reads the stored rows and rebuilds each Species from its JSON column. Only an error from the
     * local read switches to the network list, and that network result is not written back to the
     * table.
     */
    public Single<List<Species>> listSpecies() {
        return DorleniaApp.getDatabase().getSpeciesDao()
                .listSpecies()
                .map(staticSpeciesList -> {
                            List<Species> list = new ArrayList<>(staticSpeciesList.size());
                            Gson gson = DorleniaApp.getGson();
                            for (StaticSpecies item : staticSpeciesList) {
                                Species species = gson.fromJson(item.getJson(), Species.class);
                                list.add(species);
                            }
                            return list;
                        }
                )
                .onErrorResumeNext(error -> Single.<List<Species>>create(
                        emitter -> {
                            // This fallback requests the same species/list endpoint as
                            // backupSpecies.
                            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(
                                    ServiceApiResolver.getDorleniaApi().getApiUrl());
                            urlBuilder.withDirectory("species").appendSubDirectory("list");

                            Context context = DorleniaApp.getCurrentApplicationContext();
                            String url = urlBuilder.build();
                            GetApiJsonRequest request = new GetApiJsonRequest(
                                    url,
                                    response -> {
                                        SpeciesResponse resp = DorleniaApp.getGson()
                                                .fromJson(response.toString(), SpeciesResponse.class);
                                        if (Boolean.TRUE.equals(resp.getSuccess())) {
                                            // Only the result list is emitted; the success wrapper
                                            // is dropped.
                                            emitter.onSuccess(resp.getResult());
                                        } else {
                                            emitter.onError(new ApiException(response));
                                        }
                                    },
                                    emitter::onError
                            );
                            request.addHeader("Content-Type", "application/json");
                            request.setTag("account_get_species_list");
                            VolleySingleton.getInstance(context).addToRequestQueue(request);
                        }
                ));
    }

    /**
     * This is a case-insensitive substring match on the name over the whole list, of which the take
     * matches after the first skip are returned. Null or empty criteria match every species, and
     * species with a null name never match.
     */
    public Single<List<Species>> findSpecies(String criteria, int take, int skip) {
        // Paging runs after filtering. With 40 matches, skip 30 and take 15 give subList(30, 40),
        // which is 10 items, while skip 50 gives subList(40, 40), which is empty. The result is a
        // subList view of the filtered list.
        return listSpecies().map(speciesList -> {
                    if (TextUtils.isEmpty(criteria)) {
                        return speciesList;
                    } else {
                        String lower = criteria.toLowerCase();
                        List<Species> list = new LinkedList<>();
                        for (Species species : speciesList) {
                            if (species.getName() != null && species.getName().toLowerCase().contains(lower)) {
                                list.add(species);
                            }
                        }
                        return list;
                    }
                }
        ).map(list -> list.subList(Math.min(skip, list.size()), Math.min(skip + take, list.size())));
    }

    /**
     * Looks up one species by id in the table and, if that lookup errors, fetches it from the
     * detail endpoint.
     */
    public Single<Species> getSpecies(String speciesId) {
        return DorleniaApp.getDatabase().getSpeciesDao()
                .getSpeciesById(speciesId)
                .map(staticSpecies -> DorleniaApp.getGson()
                        .fromJson(staticSpecies.getJson(), Species.class))
                .onErrorResumeNext(error -> Single.create(
                        emitter -> {
                            // This path uses capitalised segments, Species/Detail/{id}, unlike the
                            // lowercase list path.
                            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(
                                    ServiceApiResolver.getDorleniaApi().getApiUrl()).
                                    withDirectory("Species").appendSubDirectory("Detail").
                                    appendSubDirectory(speciesId);

                            Context context = DorleniaApp.getCurrentApplicationContext();
                            String url = urlBuilder.build();
                            // The response body is parsed straight into a Species with no
                            // success-flag check, unlike the list requests, and the result is not
                            // stored.
                            GetApiJsonRequest request = new GetApiJsonRequest(
                                    url,
                                    response -> emitter.onSuccess(DorleniaApp.getGson()
                                            .fromJson(response.toString(), Species.class)),
                                    emitter::onError
                            );
                            request.addHeader("Content-Type", "application/json");
                            request.setTag("account_get_species_item");
                            VolleySingleton.getInstance(context).addToRequestQueue(request);
                        }
                ));
    }
}
