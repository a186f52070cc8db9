/*
 * Presents a list of catch markers and gives the view each marker's full catch, the photo request
 * for it and navigation to catch details. A catch already held by the marker is used directly;
 * otherwise it is fetched through CatchManager by server id.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.catches;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.presentation.identify.result.list.AbstractResultListPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.MarkerLocalType;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CatchResultListPresenter extends AbstractResultListPresenter<CatchMapMarker>
{
    private CatchManager catchManager;

    public CatchResultListPresenter(List<CatchMapMarker> itemsList)
    {
        super(itemsList);

        this.catchManager = new CatchManager();
    }

    /**
     * Package-private, so the list fragment in this package can call it. The callback runs at once
     * with the cached catch, or later, once the fetch succeeds or fails.
     */
    void loadCatch(CatchMapMarker catchMapMarker, final MvpView.SingleCallback<Catch> callback)
    {
        if (catchMapMarker.getCatch() != null)
        {
            callback.success(catchMapMarker.getCatch());
        }
        else
        {
            // The fetch asks for the Detail marker type. The CatchDetails it yields is handed to
            // the callback as a Catch.
            this.subscribeBackground(this.catchManager.getCatch(catchMapMarker.getServerId(), MarkerLocalType.Detail), new SingleObserver<CatchDetails>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {

                }

                @Override
                public void onSuccess(CatchDetails catchDetails)
                {
                    callback.success(catchDetails);
                }

                @Override
                public void onError(Throwable e)
                {
                    callback.failed(e.getMessage());
                }
            });
        }
    }

    public GlideRequest getCatchPhotoLoader(Catch aCatch, PhotoSize size)
    {
        return this.catchManager.getCatchPhotoLoader(aCatch, size);
    }

    /**
     * Routes to catch details with the marker, and reports an unbound router through
     * handleUnboundException in the same way as the base back method.
     */
    public void showCatch(CatchMapMarker catchMarker)
    {
        try
        {
            this.getRouter().routeCatchDetails(catchMarker);
        }
        catch (RouterUnboundException e)
        {
            handleUnboundException(e);
        }
    }
}
