/*
 * Holds the access point given at construction, hands it to the view on request, and turns back
 * into a router call.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.view;

import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;

public class AccessPointViewPresenter extends AbstractMvpPresenter<
        MvpAccessPointViewContract.View,
        MvpAccessPointViewContract.Router> implements MvpAccessPointViewContract.Presenter
{
    /**
     * Final and never reassigned, so every getAccessPoint call returns the same object.
     */
    private final IdentifyAccessPoint accessPoint;

    public AccessPointViewPresenter(IdentifyAccessPoint accessPoint)
    {
        this.accessPoint = accessPoint;
    }

    @Override
    public IdentifyAccessPoint getAccessPoint()
    {
        return accessPoint;
    }

    @Override
    public void back()
    {
        // A missing router surfaces as RouterUnboundException, which goes to the base presenter's
        // handler instead of the caller.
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
