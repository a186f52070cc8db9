/*
 * Sorts a mixed collection of identify results into five typed lists, one per kind of map item,
 * and exposes them to the view through getters. The constructor walks the results once, and each
 * result lands in exactly one list, decided by the first type check it passes. The navigation
 * methods hand the chosen item or action to the bound router. When no router is bound, getRouter
 * throws RouterUnboundException and the exception goes to handleUnboundException instead. Every
 * instance sends one analytics screen view when it is built.
 */
package com.dorlenia.app.modules.map.presentation.identify.multiple;

import android.os.Handler;
import android.os.Looper;

import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.model.identify.IdentifyCatch;
import com.dorlenia.app.modules.map.model.identify.IdentifyGeneral;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.model.identify.IdentifyResult;
import com.dorlenia.app.modules.map.model.identify.IdentifySpot;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.workflows.V2AnalyticsLogger;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class MultipleIdentifyPresenter extends AbstractMvpPresenter<
        MvpMultipleIdentifyContract.View,
        MvpMultipleIdentifyContract.Router> implements MvpMultipleIdentifyContract.Presenter
{

    private List<CatchMapMarker>        _catches;
    private List<SpotMapMarker>         _spots;
    private List<IdentifyAccessPoint>   _accessPoints;
    private List<IdentifyHotSpot>       _hotSpots;
    private List<IdentifyGeneral>       _generalItems;
    private CatchManager                _catchManager;
    private SpotManager                 _spotManager;
    private Handler                     _uiHandler;

    /**
     * Private, so it is only reached through this() from the public constructor, which needs the
     * lists to exist before it fills them. Empty lists are the result when no identify results are
     * given.
     */
    private MultipleIdentifyPresenter()
    {
        this._catches           = new LinkedList<>();
        this._spots             = new LinkedList<>();
        this._accessPoints      = new LinkedList<>();
        this._hotSpots          = new LinkedList<>();
        this._generalItems      = new LinkedList<>();
        this._catchManager      = new CatchManager();
        this._spotManager       = new SpotManager();
        this._uiHandler         = new Handler(Looper.getMainLooper());

        // Runs once per presenter, so building the presenter again for the same screen logs the
        // view again.
        V2AnalyticsLogger.getInstance().sendGAScreenView("Feature List");
    }

    public MultipleIdentifyPresenter(Collection<? extends IdentifyResult> identifyResultDescriptors)
    {
        this();

        // A null collection throws NullPointerException here, and an empty one leaves all five
        // lists empty. For example, a catch, two spots and an access point give lists of sizes 1,
        // 2, 0, 1 and 0 for catches, spots, hot spots, access points and general items.
        for (IdentifyResult identifyResult : identifyResultDescriptors)
        {
            if (identifyResult instanceof IdentifyCatch)
            {
                // Catches and spots are stored as their map markers rather than as the identify
                // results, so these lists match what showCatch and showSpot take.
                this._catches.add((((IdentifyCatch)identifyResult).getCatchMapMarker()));
                continue;
            }

            if (identifyResult instanceof IdentifySpot)
            {
                this._spots.add((((IdentifySpot)identifyResult).getSpotMapMarker()));
                continue;
            }

            if (identifyResult instanceof IdentifyHotSpot)
            {
                this._hotSpots.add(((IdentifyHotSpot)identifyResult));
                continue;
            }

            if (identifyResult instanceof IdentifyAccessPoint)
            {
                this._accessPoints.add(((IdentifyAccessPoint)identifyResult));
                continue;
            }

            // Anything that passed none of the four checks is cast to IdentifyGeneral. A result of
            // any other type throws ClassCastException and aborts construction.
            this._generalItems.add(((IdentifyGeneral) identifyResult));
        }
    }

    /**
     * The getters return the presenter's own lists, so a change made by one caller is seen by
     * every later caller.
     */
    @Override
    public List<CatchMapMarker> getCatches()
    {
        return this._catches;
    }

    @Override
    public List<SpotMapMarker> getSpots()
    {
        return this._spots;
    }

    @Override
    public List<IdentifyAccessPoint> getAccessPoints()
    {
        return this._accessPoints;
    }

    @Override
    public List<IdentifyHotSpot> getHotSpots()
    {
        return this._hotSpots;
    }

    @Override
    public List<IdentifyGeneral> getGeneralItems()
    {
        return this._generalItems;
    }

    @Override
    public void back()
    {
        try
        {
            this.getRouter().routeBack();
        }
        catch (RouterUnboundException ex)
        {
            this.handleUnboundException(ex);
        }
    }

    @Override
    public void showSpot(SpotMapMarker spotMapMarker)
    {
        try
        {
            this.getRouter().routeSpotDetails(spotMapMarker);
        }
        catch (RouterUnboundException ex)
        {
            this.handleUnboundException(ex);
        }
    }

    @Override
    public void showCatch(CatchMapMarker aCatch)
    {
        try
        {
            this.getRouter().routeCatchDetails(aCatch);
        }
        catch (RouterUnboundException ex)
        {
            this.handleUnboundException(ex);
        }
    }

    @Override
    public void showGetPremium(PremiumViewResolver.GetPremiumInitiator initiator)
    {
        try
        {
            this.getRouter().routeGetPremium(initiator);
        }
        catch (RouterUnboundException ex)
        {
            this.handleUnboundException(ex);
        }
    }
}
