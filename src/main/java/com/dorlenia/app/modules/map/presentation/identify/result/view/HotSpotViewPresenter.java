/*
 * Keeps the hot spot given at construction, returns it to the view, and turns back into a router
 * call.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.view;

import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;

public class HotSpotViewPresenter extends AbstractMvpPresenter<
        MvpHotSpotViewContract.View,
        MvpHotSpotViewContract.Router> implements MvpHotSpotViewContract.Presenter
{
    /**
     * Final and never reassigned, so getHotSpot returns the same object each time.
     */
    private final IdentifyHotSpot hotSpot;

    public HotSpotViewPresenter(IdentifyHotSpot hotSpot)
    {
        this.hotSpot = hotSpot;
    }

    @Override
    public IdentifyHotSpot getHotSpot()
    {
        return hotSpot;
    }

    @Override
    public void back()
    {
        // Without a bound router, RouterUnboundException is passed to the base presenter's handler
        // rather than thrown to the view.
        try
        {
            getRouter().routeBack();
        }
        catch (RouterUnboundException e)
        {
            handleUnboundException(e);
        }
    }
}
