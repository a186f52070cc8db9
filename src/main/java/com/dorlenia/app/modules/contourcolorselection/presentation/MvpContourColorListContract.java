/*
 * The view only renders. The presenter supplies the colours and the current colour, takes a
 * selection and handles back, and it leaves the screen through the router's routeBack.
 */
package com.dorlenia.app.modules.contourcolorselection.presentation;

import com.dorlenia.app.modules.contourcolorselection.model.ColorItem;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

/**
 * The list of contour line colours: choosing one stores it and leaves.
 */
public interface MvpContourColorListContract {

    interface Router extends MvpRouter {
        void routeBack();
    }

    interface View extends MvpView<Presenter> {
    }

    interface Presenter extends MvpPresenter {
        List<ColorItem> getColors();

        int getCurrentColor();

        void selectColor(ColorItem colorItem);

        void back();
    }
}
