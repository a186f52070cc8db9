/*
 * Loads all species once, sorted by name ignoring case, and gives the view two sections: a copy of
 * the current selection, then every species. start fetches only while allSpecies is empty, so a
 * later start reuses the loaded list. On success the view is told the data is ready and then reads
 * the sections through getSpeciesData; a failure is shown as an error message.
 */
package com.dorlenia.app.modules.species.presentation.selection;

import android.content.Context;
import android.util.Pair;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks one or several species out of the whole species list: the selection first, then every
 * species by name.
 */
public class SpeciesSelectionPresenter extends SpeciesListPresenter {

    private final boolean allowMultiSelect;

    public SpeciesSelectionPresenter(List<Species> selectedSpecies, boolean allowMultiSelect) {
        super(selectedSpecies);
        this.allowMultiSelect = allowMultiSelect;
    }

    @Override
    public void start() {
        super.start();
        // Only an empty list triggers the fetch; a list kept from an earlier load is reused.
        if (allSpecies.isEmpty()) {
            subscribeIO(speciesManager.listSpecies(), new SingleObserver<List<Species>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(List<Species> species) {
                    List<Species> sorted = new ArrayList<>(species);
                    // Ignoring case keeps "bream", "Carp", "dace" in that order, where a plain
                    // compare would put "Carp" first.
                    Collections.sort(sorted, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
                    // The LinkedHashSet keeps the sorted order and, since species are equal by id,
                    // keeps only the first of any repeated id.
                    allSpecies = new LinkedHashSet<>(sorted);
                    try {
                        // getView throws ViewUnboundException when the view is gone by the time
                        // the load ends; the exception is handed to handleUnboundException rather
                        // than passed on.
                        getView().speciesDataLoaded();
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }
                }
            });
        }
    }

    @Override
    public List<Pair<String, Set<Species>>> getSpeciesData() {
        Context context = DorleniaApp.getCurrentApplicationContext();
        List<Pair<String, Set<Species>>> data = new ArrayList<>();
        // The selection is copied into a new set on each call, so the view gets a snapshot in the
        // selection's order.
        data.add(new Pair<>(context.getString(R.string.species_selection_selected), new LinkedHashSet<>(selectedSpecies)));
        // allSpecies goes to the view as it is, without a copy.
        data.add(new Pair<>(context.getString(R.string.species_selection_all), allSpecies));
        return data;
    }

    @Override
    public boolean isAllowMultiSelect() {
        return allowMultiSelect;
    }
}
