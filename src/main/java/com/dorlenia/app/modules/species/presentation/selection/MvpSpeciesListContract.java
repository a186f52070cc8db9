package com.dorlenia.app.modules.species.presentation.selection;

import android.util.Pair;

import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.workflows.PhotoSize;

import java.util.List;
import java.util.Set;

/**
 * Contract of the species pickers: the view lists the presenter's sections, section 0 being the
 * selection, and the router leaves with or without the chosen species.
 */
public interface MvpSpeciesListContract {

    interface View<T extends Presenter> extends MvpView<T> {

        void speciesDataLoaded();
    }

    interface Router extends MvpRouter {

        void routeBack();

        void routeDone(List<Species> selectedSpecies);
    }

    interface Presenter extends MvpPresenter {

        Set<Species> getSelectedSpecies();

        void back();

        void done(List<Species> selectedSpecies);

        String getSpeciesPhotoUrl(Species speciesData, PhotoSize photoSize);

        /**
         * Titled sections; the first one holds the selection.
         */
        List<Pair<String, Set<Species>>> getSpeciesData();

        boolean isAllowMultiSelect();
    }
}
