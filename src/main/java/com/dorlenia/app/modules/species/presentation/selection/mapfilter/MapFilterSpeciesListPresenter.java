/*
 * Loads the species the map filter offers: those of the given waterway and the full list,
 * requested together. getSpeciesData then gives up to three sections: the selection, the
 * waterway's species under the waterway's name when any were found, and all species. Progress
 * shows from the subscription on, and a failure hides it and shows the error. Multiple selection
 * is always allowed, and, unlike the picker, each start loads again.
 */
package com.dorlenia.app.modules.species.presentation.selection.mapfilter;

import android.util.Pair;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.species.presentation.selection.SpeciesListPresenter;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Species filter of the map: several species may be chosen, from the species of the given
 * waterway (when there is one) and from all species.
 */
public class MapFilterSpeciesListPresenter extends SpeciesListPresenter {

    private final Waterway waterway;
    /**
     * Starts empty, so sections read before a load, or with no waterway, leave out the waterway
     * section.
     */
    private Set<Species> waterwaySpecies = new LinkedHashSet<>();

    public MapFilterSpeciesListPresenter(Waterway waterway, List<Species> selectedSpecies) {
        super(selectedSpecies);
        this.waterway = waterway;
    }

    @Override
    public void start() {
        super.start();

        // With no waterway an empty list is used; with one, its details are loaded and turned into
        // its species, and any failure there also becomes an empty list, so only a failure of the
        // full list reaches onError.
        Single<List<Species>> waterwaySpeciesSingle = waterway == null
                ? Single.just(new ArrayList<>())
                : new WaterwayManager().getWaterwayDetails(waterway.getId())
                        .map(details -> speciesManager.listUniqueSpeciesListForWaterway(details))
                        .onErrorReturnItem(new ArrayList<>());

        // zipWith waits for both lists and pairs them, waterway species first and all species
        // second.
        subscribeIO(waterwaySpeciesSingle.zipWith(speciesManager.listSpecies(), Pair::new),
                new SingleObserver<Pair<List<Species>, List<Species>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        try {
                            getView().showProgress(null);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onSuccess(Pair<List<Species>, List<Species>> species) {
                        // Both lists become sets, keeping their order and, as species are equal by
                        // id, dropping repeated ids.
                        waterwaySpecies = new LinkedHashSet<>(species.first);
                        allSpecies = new LinkedHashSet<>(species.second);
                        try {
                            getView().speciesDataLoaded();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Progress is hidden before the message so the error is not left under
                            // a spinner.
                            getView().hideProgress();
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException eView) {
                            handleUnboundException(eView);
                        }
                    }
                });
    }

    @Override
    public List<Pair<String, Set<Species>>> getSpeciesData() {
        List<Pair<String, Set<Species>>> data = new ArrayList<>();
        data.add(new Pair<>(DorleniaApp.getCurrentApplicationContext().getString(R.string.species_selection_selected), new LinkedHashSet<>(selectedSpecies)));
        // waterwaySpecies can only be non-empty when a waterway was given, as the no-waterway path
        // yields an empty list, so waterway.getName() is never reached with a null waterway.
        if (!waterwaySpecies.isEmpty()) {
            data.add(new Pair<>(waterway.getName(), waterwaySpecies));
        }
        data.add(new Pair<>(DorleniaApp.getCurrentApplicationContext().getString(R.string.species_selection_all), allSpecies));
        return data;
    }

    @Override
    public boolean isAllowMultiSelect() {
        // Always true: the map filter takes any number of species.
        return true;
    }
}
