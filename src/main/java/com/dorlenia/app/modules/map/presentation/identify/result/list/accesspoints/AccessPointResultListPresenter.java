/*
 * Presents a list of access point identify results, adding nothing to the base list presenter
 * beyond fixing the item type.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.accesspoints;

import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.presentation.identify.result.list.AbstractResultListPresenter;

import java.util.List;

public class AccessPointResultListPresenter extends AbstractResultListPresenter<IdentifyAccessPoint>
{


    public AccessPointResultListPresenter(List<IdentifyAccessPoint> itemsList)
    {
        super(itemsList);
    }
}
