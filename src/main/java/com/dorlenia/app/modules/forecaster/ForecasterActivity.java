/*
 * Parses the waterway from the intent extra and makes a WaterPresenter for it. It binds a new
 * WaterFragment to that presenter with a router that adds no methods. It then shows the fragment
 * in the content area under the tag "water".
 */
package com.dorlenia.app.modules.forecaster;

import android.os.Bundle;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.forecaster.presentation.view.tabs.water.MvpWaterContract;
import com.dorlenia.app.modules.forecaster.presentation.view.tabs.water.WaterFragment;
import com.dorlenia.app.modules.forecaster.presentation.view.tabs.water.WaterPresenter;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.AbstractApplicationActivity;

/**
 * Opens the forecaster's Water tab for one waterway, passed as Gson JSON in "rq_waterway".
 */
public class ForecasterActivity extends AbstractApplicationActivity {

    private static final String REQUEST_PARAM_WATERWAY = "rq_waterway";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, getStringExtra gives null and Gson's fromJson returns null for
        // null input, so the presenter receives a null waterway.
        WaterwayDetails waterway = DorleniaApp.getGson().fromJson(getIntent().getStringExtra(REQUEST_PARAM_WATERWAY), WaterwayDetails.class);

        WaterPresenter presenter = new WaterPresenter(waterway);
        WaterFragment fragment = new WaterFragment();
        // Binding comes before the transaction, so the presenter and view are linked before the
        // fragment's lifecycle starts.
        presenter.bind(fragment, new MvpWaterContract.Router() {
        });
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "water")
                .commit();
    }
}
