/*
 * Shows one identified access point's details in the shared identify-result layout, taking its
 * title, result and back action from the presenter.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.view;

import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;

/**
 * Details of an identified access point: its coordinates and attributes.
 */
public class AccessPointViewFragment extends AbstractIdentifyResultViewFragment<MvpAccessPointViewContract.Presenter>
        implements MvpAccessPointViewContract.View
{
    @Override
    protected String getTitle()
    {
        // The title is read from the access point itself, unlike the hot spot screen's fixed text.
        return _presenter.getAccessPoint().getTitle();
    }

    @Override
    protected IdentifyAccessPoint getResult()
    {
        return _presenter.getAccessPoint();
    }

    @Override
    protected void back()
    {
        _presenter.back();
    }
}
