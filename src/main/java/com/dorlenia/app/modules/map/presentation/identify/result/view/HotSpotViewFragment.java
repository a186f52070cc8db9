/*
 * Shows one identified hot spot's details in the shared identify-result layout, with the result
 * and back action taken from the presenter.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.view;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;

/**
 * Details of an identified hot spot: its coordinates and attributes.
 */
public class HotSpotViewFragment extends AbstractIdentifyResultViewFragment<MvpHotSpotViewContract.Presenter>
        implements MvpHotSpotViewContract.View
{
    @Override
    protected String getTitle()
    {
        // Every hot spot gets the same localized title; nothing is read from the result.
        return getString(R.string.fishing_hot_spot);
    }

    @Override
    protected IdentifyHotSpot getResult()
    {
        return _presenter.getHotSpot();
    }

    @Override
    protected void back()
    {
        _presenter.back();
    }
}
