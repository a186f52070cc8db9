/*
 * Base presenter for a screen listing results of one type. It holds the list given at construction
 * and routes back through the router, passing an unbound-router exception to
 * handleUnboundException.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list;

import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;

import java.util.List;

public abstract class AbstractResultListPresenter<T> extends AbstractMvpPresenter<
        MvpResultListContract.View,
        MvpResultListContract.Router> implements MvpResultListContract.Presenter
{
    private List<T> itemsList;

    public AbstractResultListPresenter(List<T> itemsList)
    {
        // Stored by reference, so later changes to the caller's list show in getResultList.
        this.itemsList = itemsList;
    }

    @Override
    public List<T> getResultList()
    {
        return this.itemsList;
    }

    @Override
    public void back()
    {
        try
        {
            this.getRouter().routeBack();
        }
        catch (RouterUnboundException e)
        {
            handleUnboundException(e);
        }
    }
}
