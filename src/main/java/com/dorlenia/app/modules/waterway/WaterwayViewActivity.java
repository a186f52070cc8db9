/*
 * Shows one waterway's details. onCreate parses the WaterwayDetails from the launch JSON, builds a
 * WaterwayViewPresenter with it, binds it to a new fragment with this activity as router, and
 * places the fragment in android.R.id.content. The router methods turn the presenter's requests
 * into intents. They cover the map (optionally flagged for download), the waterway's catches or
 * spots, another waterway through this same activity, a single catch, and premium. Each intent
 * that carries the waterway gets it from the presenter's call, not from this activity's copy.
 */
package com.dorlenia.app.modules.waterway;

import android.content.Intent;
import android.os.Bundle;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.catches.presentation.CatchDetailsActivity;
import com.dorlenia.app.modules.catches.presentation.CatchListActivity;
import com.dorlenia.app.modules.map.FishingMapActivity;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.spot.presentation.SpotListActivity;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.modules.waterway.presentation.view.MvpWaterwayViewContract;
import com.dorlenia.app.modules.waterway.presentation.view.WaterwayViewFragment;
import com.dorlenia.app.modules.waterway.presentation.view.WaterwayViewPresenter;
import com.dorlenia.app.presentation.AbstractApplicationActivity;

/**
 * Hosts the details of one waterway, passed as Gson JSON.
 */
public class WaterwayViewActivity extends AbstractApplicationActivity implements MvpWaterwayViewContract.Router {

    /**
     * Key shared by createLaunchIntent and onCreate.
     */
    private static final String REQUEST_PARAM_WATERWAY = "rq_waterway";

    public static Intent createLaunchIntent(WaterwayDetails waterway) {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), WaterwayViewActivity.class);
        intent.putExtra(REQUEST_PARAM_WATERWAY, DorleniaApp.getGson().toJson(waterway));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing yields a new WaterwayDetails object, separate from the one the caller
        // serialized.
        WaterwayDetails waterway = DorleniaApp.getGson().fromJson(getIntent().getStringExtra(REQUEST_PARAM_WATERWAY), WaterwayDetails.class);

        WaterwayViewPresenter presenter = new WaterwayViewPresenter(waterway);
        WaterwayViewFragment fragment = new WaterwayViewFragment();
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "waterway_view")
                .commit();
    }

    /**
     * The map takes a Waterway; the details carry the same JSON fields.
     */
    private Intent createMapIntent(WaterwayDetails waterway) {
        // The round trip keeps only keys that Waterway also declares: Id, Name, IsFollowing,
        // MemberCount, Latitude and Longitude. Waterway's County has no counterpart in the
        // details, so it comes out null.
        return FishingMapActivity.createLaunchIntent(DorleniaApp.getGson().fromJson(DorleniaApp.getGson().toJson(waterway), Waterway.class));
    }

    @Override
    public void routeBack() {
        finish();
    }

    @Override
    public void routeDownloadMap(WaterwayDetails waterway) {
        Intent intent = createMapIntent(waterway);
        // Same map intent as routeViewOnMap, with the download request flag added.
        intent.putExtra(FishingMapActivity.REQUEST_DOWNLOAD_MAP, true);
        startActivity(intent);
    }

    @Override
    public void routeGetPremium(PremiumViewResolver.GetPremiumInitiator which) {
        PremiumViewResolver viewResolver = new PremiumViewResolver(which);
        // The resolver decides between a dialog fragment shown over this screen and a separate
        // premium activity.
        if (viewResolver.isPremiumPopupRequired()) {
            viewResolver.buildPremiumPopup().show(getSupportFragmentManager(), "premium_dialog");
        } else {
            startActivity(viewResolver.buildGetPremiumIntent());
        }
    }

    @Override
    public void routeViewOnMap(WaterwayDetails waterway) {
        startActivity(createMapIntent(waterway));
    }

    @Override
    public void routeCatches(WaterwayDetails waterway) {
        startActivity(CatchListActivity.createLaunchIntent(waterway));
    }

    @Override
    public void routeSpots(WaterwayDetails waterway) {
        startActivity(SpotListActivity.createLaunchIntent(waterway));
    }

    @Override
    public void routeWaterway(WaterwayDetails waterway) {
        // Starts another screen of this activity for the given waterway, through the same JSON
        // extra.
        startActivity(createLaunchIntent(waterway));
    }

    @Override
    public void routeCatch(CatchDetails aCatch) {
        startActivity(CatchDetailsActivity.createLaunchIntent(this, aCatch, false));
    }
}
