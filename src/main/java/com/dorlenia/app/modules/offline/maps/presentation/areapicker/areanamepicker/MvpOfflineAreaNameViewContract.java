/*
 * Declares the contract for the step that asks for a name for a new offline area: the view, the
 * router that receives a cancel or the chosen name, and the presenter that suggests and checks
 * names.
 */
package com.dorlenia.app.modules.offline.maps.presentation.areapicker.areanamepicker;

import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

public interface MvpOfflineAreaNameViewContract {
    interface Router extends MvpRouter {
        void routeCancel();
        void routeNameSelected(String name);
    }

    interface View extends MvpView<MvpOfflineAreaNameViewContract.Presenter> {
    }

    interface Presenter extends MvpPresenter {
        void cancel();
        void download(String name);
        String getAreaNameCandidate();
        boolean isMapNameUnique(String mapName);
    }
}
