package com.dorlenia.app.modules.map.presentation.identify.result.view;

import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

/**
 * Ties together the view, presenter and router of the details of one identified hotSpot.
 */
public interface MvpHotSpotViewContract
{
    interface Router extends MvpRouter
    {
        void routeBack();
    }

    interface View extends MvpView<Presenter> {}

    interface Presenter extends MvpPresenter
    {
        IdentifyHotSpot getHotSpot();
        void back();
    }
}
