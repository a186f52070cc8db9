/*
 * Serves the contour colour list from MapSettingsManager and stores a pick. selectColor saves the
 * item's colour id and then routes back, so the screen closes after every choice.
 */
package com.dorlenia.app.modules.contourcolorselection.presentation;

import com.dorlenia.app.modules.contourcolorselection.model.ColorItem;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;

import java.util.List;

public class ContourColorListPresenter
        extends AbstractMvpPresenter<MvpContourColorListContract.View, MvpContourColorListContract.Router>
        implements MvpContourColorListContract.Presenter {

    /**
     * Each presenter makes its own settings manager, and the reads and the save all go through it.
     */
    private final MapSettingsManager mapSettingsManager = new MapSettingsManager();

    @Override
    public List<ColorItem> getColors() {
        return mapSettingsManager.getContourColors();
    }

    @Override
    public int getCurrentColor() {
        return mapSettingsManager.getContourColor();
    }

    @Override
    public void selectColor(ColorItem colorItem) {
        mapSettingsManager.saveContourColor(colorItem.getColorId());
        back();
    }

    @Override
    public void back() {
        // With no bound router, routeBack cannot run, so the exception goes to the base class
        // handler instead of reaching the click listener.
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
