/*
 * Fetches, lists, saves, brags about and deletes catches through JSON requests put on a shared
 * Volley queue, and keeps one cached image for the catch being composed. Each network method wraps
 * its request in a lazy RxJava Single or Completable, so no request is queued until something
 * subscribes. Each callback passes success, ApiException or transport errors to the emitter.
 * getCatch and getFeedItemLocal read from LocalCatchRepository instead, getCatch only when no
 * network is available. saveCatch and deleteCatch announce changes on the EventBus after the
 * server confirms them.
 */
package com.dorlenia.app.modules.catches.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dorlenia.DorleniaApp;
import com.dorlenia.GlideApp;
import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.DeleteApiJsonRequest;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.asyncbus.events.CatchChangeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.spot.model.LocalCatchRepository;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import com.dorlenia.wifi.WifiNetworkManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-catch state; the only shared mutable data is the cached "current_catch" image file,
 * which every instance reads and overwrites.
 */
public class CatchManager {

    /**
     * Used only by likeCatch and unlikeCatch to send the like or unlike for the catch's feed item.
     */
    private FeedManager feedManager = new FeedManager();
    /**
     * Backs the offline path of getCatch and every call of getFeedItemLocal.
     */
    private LocalCatchRepository localCatchRepository = LocalCatchRepository.getInstance();

    public Single<CatchDetails> getCatch(final String catchId, final MarkerLocalType type) {
        // Network availability is checked when getCatch is called, not when the Single is
        // subscribed, so a Single created offline keeps reading locally even after the connection
        // returns.
        if (!WifiNetworkManager.getInstance().isNetworkAvailable()) {
            return Single.create((SingleOnSubscribe<CatchDetails>) emitter -> {
                LocalCatchDetails details = localCatchRepository.find(catchId, type);
                if (details != null) {
                    // Converts the stored record by serialising it with Gson and reading it back
                    // as CatchDetails. The marker type and the id are then set explicitly from the
                    // stored record and the argument.
                    CatchDetails converted = DorleniaApp.getGson().fromJson(DorleniaApp.getGson().toJson(details), CatchDetails.class);
                    converted.setMarkerLocalType(details.getType());
                    converted.setId(catchId);
                    emitter.onSuccess(converted);
                } else {
                    // A missing local record is reported as a network error, so callers see the
                    // same failure as an unreachable server.
                    emitter.onError(new VolleyError(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_network_error)));
                }
            });
        }
        return Single.create((SingleOnSubscribe<CatchDetails>) emitter -> {
            final String endpoint = ServiceApiResolver.getDorleniaApi().getEndpoint("/catch/detail/" + catchId);
            GetApiJsonRequest catchRequest = new GetApiJsonRequest(
                    endpoint,
                    response -> {
                        try {
                            // optBoolean treats a missing "Success" flag as false, so such a
                            // response becomes an ApiException rather than a JSONException.
                            if (response.optBoolean("Success")) {
                                FirebaseCrashlytics.getInstance().log("Catch Id:" + catchId);
                                // Logs the raw Result before parsing, so a crash report from the
                                // Gson conversion carries the payload that caused it.
                                FirebaseCrashlytics.getInstance().log("Json: " + String.valueOf(response.optJSONObject("Result")));
                                // getJSONObject throws when "Result" is absent; the catch below
                                // turns that into onError.
                                emitter.onSuccess(DorleniaApp.getGson().fromJson(response.getJSONObject("Result").toString(), CatchDetails.class));
                            } else {
                                emitter.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            emitter.onError(e);
                        }
                    },
                    emitter::onError
            );
            catchRequest.addHeader("Content-Type", "application/json");
            // Tags the request with the class name, so all requests from this class share one tag
            // on the queue.
            catchRequest.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(catchRequest);
        });
    }

    public Single<FeedItem> getFeedItemLocal(final String id) {
        return Single.create(emitter -> {
            // Always reads locally, whatever the network state, and looks only at records stored
            // with the Post marker type.
            LocalCatchDetails details = localCatchRepository.find(id, MarkerLocalType.Post);
            if (details != null) {
                emitter.onSuccess(FeedItem.from(details));
            } else {
                emitter.onError(new VolleyError(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_network_error)));
            }
        });
    }

    public Single<List<Catch>> listCatches(final String userAliasOrId) {
        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("catch")
                .appendSubDirectory("list")
                .appendSubDirectory(userAliasOrId)
                .addParams("results", 0)
                .addParams("skip", 0);
        return doCatchesList(urlBuilder);
    }

    public Single<List<Catch>> findCatches(final String userAliasOrId, final String query, int limit, int skipLimit) {
        // Lowercased once here so that matching ignores case; null stays null and disables
        // filtering.
        final String finalQuery = query != null ? query.toLowerCase() : null;
        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("catch")
                .appendSubDirectory("list")
                .appendSubDirectory(userAliasOrId)
                .addParams("results", limit)
                .addParams("skip", skipLimit);
        // Filtering happens on the device after the page arrives, so a page can hold fewer than
        // limit matches. For example, with limit 20 and query "Bass", 20 catches are fetched, and
        // only those whose species contains "bass" in any case, such as "Largemouth Bass", are
        // kept.
        return doCatchesList(urlBuilder).map(catches -> {
            if (TextUtils.isEmpty(finalQuery)) {
                return catches;
            }
            List<Catch> filtered = new LinkedList<>();
            for (Catch next : catches) {
                // Catches with no species never match a non-empty query.
                if (next.getSpecies() != null && next.getSpecies().toLowerCase().contains(finalQuery)) {
                    filtered.add(next);
                }
            }
            return filtered;
        });
    }

    /**
     * The URL is built at subscription time, so each subscription sends a fresh request.
     */
    private Single<List<Catch>> doCatchesList(final EndpointUrlBuilder urlBuilder) {
        return Single.create((SingleOnSubscribe<List<Catch>>) emitter -> {
            GetApiJsonRequest getCatchesRequest = new GetApiJsonRequest(
                    urlBuilder.build(),
                    response -> {
                        try {
                            // getBoolean throws when "Success" is missing, so here that case ends
                            // in a JSONException, not an ApiException.
                            if (response.getBoolean("Success")) {
                                // Arrays.asList returns a fixed-size list, so callers cannot add
                                // to or remove from the unfiltered result.
                                emitter.onSuccess(Arrays.asList(DorleniaApp.getGson().fromJson(response.getJSONArray("Result").toString(), Catch[].class)));
                            } else {
                                emitter.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            emitter.onError(e);
                        }
                    },
                    emitter::onError
            );
            getCatchesRequest.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance().addToRequestQueue(getCatchesRequest);
        });
    }

    /**
     * Returns null when the catch has no photo id, so callers must check for null before chaining
     * Glide options.
     */
    public GlideRequest getCatchPhotoLoader(final Catch aCatch, final PhotoSize photoSize) {
        final String photoUrl = getCatchPhotoUrl(aCatch, photoSize);
        if (photoUrl != null) {
            return GlideApp.with(DorleniaApp.getCurrentApplicationContext())
                    .load(photoUrl);
        }
        return null;
    }

    public String getCatchPhotoUrl(final Catch aCatch, final PhotoSize photoSize) {
        return getPhotoUrl(aCatch.getPhotoId(), photoSize);
    }

    @Deprecated
    public String getPhotoUrl(String photoId, final PhotoSize photoSize) {
        if (TextUtils.isEmpty(photoId)) {
            return null;
        }
        // The photo endpoint path is the photo id, an underscore, and the size's identification,
        // so each PhotoSize maps to its own URL for the same photo.
        return ServiceApiResolver.getPhotoApi().getEndpoint(photoId + "_" + photoSize.getIdentification());
    }

    /**
     * Uses a "catches" folder in the app cache directory, creating it on demand; a failed mkdirs
     * goes unnoticed until a file operation on it fails.
     */
    private File getModuleInternalCacheDir() {
        final File directory = new File(DorleniaApp.getCurrentApplicationContext().getCacheDir(), "catches");
        if (!directory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
        }
        return directory;
    }

    public void deleteCurrentCatchImage() {
        File file = getCurrentCatchImage();
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    public File getCurrentCatchImage() {
        // A fixed file name means there is one image slot only; each save replaces the previous
        // image.
        return new File(getModuleInternalCacheDir().getPath() + File.separatorChar + "current_catch");
    }

    public Completable saveCurrentCatchImage(final Bitmap bitmap) {
        return Completable.create(emitter -> {
            FileOutputStream fileOutputStream = null;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                File file = getCurrentCatchImage();
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                if (!file.createNewFile()) {
                    emitter.onError(new IOException("Cannot create image file"));
                } else {
                    // The bitmap is compressed to JPEG at full quality into memory first, then
                    // written to the file in one call.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(stream.toByteArray());
                    fileOutputStream.flush();
                    emitter.onComplete();
                }
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                stream.close();
            }
        });
    }

    public Single<CatchDetails> saveCatch(final CatchDetails aCatch) {
        // Chosen when the method is called: a null id selects the "add" endpoint, any other id
        // selects "edit".
        final boolean isNew = aCatch.getId() == null;
        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        urlBuilder.appendSubDirectory("catch").appendSubDirectory(isNew ? "add" : "edit");

        return Single.create(new SingleOnSubscribe<CatchDetails>() {
            @Override
            public void subscribe(final SingleEmitter<CatchDetails> emitter) throws Exception {

                PostApiJsonRequest request = new PostApiJsonRequest(
                        urlBuilder.build(),
                        DorleniaApp.getGson().toJson(aCatch),
                        response -> {
                            try {
                                if (response.optBoolean("Success")) {
                                    // Checks the id again when the response arrives. A new catch
                                    // still has a null id here and takes the add branch.
                                    if (aCatch.getId() != null) {
                                        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_edit, R.string.ga_event_label_catch);
                                    } else {
                                        // Writes the server's "Id" into the caller's object, so
                                        // the returned CatchDetails is the same instance, now with
                                        // an id. A missing "Id" throws and reaches onError.
                                        aCatch.setId(response.getString("Id"));
                                        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_post, R.string.ga_event_label_catch);
                                    }
                                    emitter.onSuccess(aCatch);
                                } else {
                                    // Joins all server error messages, each followed by a newline;
                                    // errors ["A","B"] give "A\nB\n". When "Errors" cannot be
                                    // read, a fixed message is used instead.
                                    String errorText = "";
                                    try {
                                        JSONArray errors = response.getJSONArray("Errors");
                                        for (int i = 0, errorsLength = errors.length(); i < errorsLength; i++) {
                                            String error = errors.getString(i);
                                            errorText += error + "\n";
                                        }
                                    } catch (JSONException parseException) {
                                        AppLogger.getDefault().warn(parseException);
                                        errorText = "There was an error communicating with the server.  Please try again.";
                                    }

                                    emitter.onError(new ApiException(errorText));
                                }
                            } catch (JSONException e) {
                                emitter.onError(e);
                            }
                        },
                        emitter::onError
                );
                request.setTag(CatchManager.this.getClass().getSimpleName());
                VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
            }
        }).doOnSuccess(catchDetails -> {
            // Uses the isNew value captured before the id was set, so only edits post the sticky
            // update event; a new catch posts nothing.
            if (!isNew) {
                EventBus.getDefault().postSticky(CatchChangeEvent.getUpdateInstance(catchDetails));
            }
        });
    }

    public Single<Catch> likeCatch(final Catch aCatch) {
        // The analytics event is sent when likeCatch is called, before subscription and whether or
        // not the like succeeds.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_like, R.string.ga_event_label_catch);
        return feedManager.likePost(aCatch.getFeedItemId()).map(post -> {
            //Update local object and return
            aCatch.setLikeCount(aCatch.getLikeCount() + 1);
            aCatch.setLikedByUser(true);
            return aCatch;
        });
    }

    public Single<Catch> unlikeCatch(final Catch aCatch) {
        // As in likeCatch, the event is logged at call time, not on success.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_unlike, R.string.ga_event_label_catch);
        return feedManager.unlikePost(aCatch.getFeedItemId()).map(post -> {
            //Update local object and return
            aCatch.setLikeCount(aCatch.getLikeCount() - 1);
            aCatch.setLikedByUser(false);
            return aCatch;
        });
    }

    public Single<CatchDetails> bragCatch(final CatchDetails catchDetails) {
        return Single.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            JSONObject requestBody = new JSONObject();
            try {
                // The request body holds only the catch id, as {"Id": id}.
                requestBody.put("Id", catchDetails.getId());
            } catch (JSONException e) {
                // should never happen.
                throw new RuntimeException(e);
            }
            PostApiJsonRequest request = new PostApiJsonRequest(new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl()).appendSubDirectory("catch").appendSubDirectory("brag").build(), requestBody, response -> {
                if (response.optBoolean("Success", false)) {
                    V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_contest, R.string.ga_event_action_submit, R.string.ga_event_label_braggingboar);
                    emitter.onSuccess(catchDetails);
                } else {
                    emitter.onError(new ApiException(response));
                }
            }, emitter::onError);
            // Same tag value as the other requests of this class.
            request.setTag("CatchManager");
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }

    public Completable deleteCatch(final CatchDetails currentCatch) {
        return Completable.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
            // The catch id is added as the last path segment of the delete URL.
            urlBuilder.appendSubDirectory("catch").appendSubDirectory("delete").appendSubDirectory(currentCatch.getId());
            DeleteApiJsonRequest request = new DeleteApiJsonRequest(urlBuilder.build(), (response) -> {
                if (response.optBoolean("Success", false)) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new ApiException(response));
                }
            }, emitter::onError);
            request.setTag("CatchManager");
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }).observeOn(Schedulers.io())
                .doOnComplete(() -> EventBus.getDefault().post(CatchChangeEvent.getDeleteInstance(currentCatch)));
    }
}
