/*
 * Shared base for species-selection presenters: it keeps the initial selection, routes back and
 * done through the router, and delegates photo URLs to SpeciesManager. Router calls that fail
 * because no router is bound go to handleUnboundException instead of throwing.
 */
package com.dorlenia.app.modules.species.presentation.selection;

import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.workflows.PhotoSize;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SpeciesListPresenter
        extends AbstractMvpPresenter<MvpSpeciesListContract.View, MvpSpeciesListContract.Router>
        implements MvpSpeciesListContract.Presenter {

    protected SpeciesManager speciesManager;

    /**
     * The initial selection, kept as an unmodifiable copy; it is the empty set when none was
     * given.
     */
    protected Set<Species> selectedSpecies;

    protected Set<Species> allSpecies;


    public SpeciesListPresenter(List<Species> selectedSpecies) {
        this.speciesManager = SpeciesManager.getInstance();

        this.selectedSpecies = Collections.emptySet();
        this.allSpecies = Collections.emptySet();

        // Null and empty input both leave the empty set, and duplicates collapse in the HashSet.
        if(selectedSpecies != null && selectedSpecies.size() != 0) {
            this.selectedSpecies = Collections.unmodifiableSet(new HashSet<>(selectedSpecies));
        }
    }

    @Override
    public Set<Species> getSelectedSpecies() {
        return selectedSpecies;
    }

    @Override
    public void back() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Passes on the adapter's final selection, which can differ from the initial selectedSpecies
     * field.
     */
    @Override
    public void done(List<Species> selectedSpecies) {
        try {
            getRouter().routeDone(selectedSpecies);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public String getSpeciesPhotoUrl(Species speciesData, PhotoSize photoSize) {
        return speciesManager.getSpeciePhotoUrl(speciesData, photoSize);
    }
}
