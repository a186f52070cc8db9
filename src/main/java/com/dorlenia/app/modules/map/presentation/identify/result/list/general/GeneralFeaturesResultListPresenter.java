/*
 * Presenter for the general-feature result list; it adds nothing to the base list presenter and
 * only hands it the items list given at construction.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.general;

import com.dorlenia.app.modules.map.model.identify.IdentifyGeneral;
import com.dorlenia.app.modules.map.presentation.identify.result.list.AbstractResultListPresenter;

import java.util.List;

public class GeneralFeaturesResultListPresenter extends AbstractResultListPresenter<IdentifyGeneral> {


    /**
     * Class constructor
     */
    public GeneralFeaturesResultListPresenter(List<IdentifyGeneral> itemsList) {
        super(itemsList);
    }

}
