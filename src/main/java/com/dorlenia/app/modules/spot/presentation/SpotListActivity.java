/*
 * Builds the spot list screen around one SpotListFragment. onCreate picks the presenter by whether
 * the launch intent carries a waterway as a Gson JSON string. It binds that presenter to a new
 * fragment, with this activity as router, and places the fragment in the navigation content
 * container. createLaunchIntent and onCreate must agree on the extra key and on the
 * WaterwayDetails class for the JSON round trip to work. The router methods open
 * SpotDetailsActivity for a local row or for a server spot.
 */
package com.dorlenia.app.modules.spot.presentation;

import android.content.Intent;
import android.os.Bundle;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.spot.presentation.list.MvpSpotListContract;
import com.dorlenia.app.modules.spot.presentation.list.SpotListFragment;
import com.dorlenia.app.modules.spot.presentation.list.SpotListPresenter;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.AbstractNavigationActivity;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;

/**
 * Lists a waterway's spots (EXTRA_WATERWAY), or else the signed-in user's own from the local
 * database.
 */
public class SpotListActivity extends AbstractNavigationActivity implements MvpSpotListContract.Router {

    /**
     * Key shared by createLaunchIntent and onCreate. Whether it is present in the intent decides
     * which list is built.
     */
    private static final String EXTRA_WATERWAY = "waterway";

    /**
     * Uses the application context, so a caller without an Activity can build the intent. The
     * waterway goes in as a string made by the app's Gson instance.
     */
    public static Intent createLaunchIntent(WaterwayDetails waterwayDetails) {
        return new Intent(DorleniaApp.getCurrentApplicationContext(), SpotListActivity.class)
                .putExtra(EXTRA_WATERWAY, DorleniaApp.getGson().toJson(waterwayDetails));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Highlights the Map item of the navigation bar for this screen.
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);

        SpotListPresenter presenter;
        // With the extra, the rows are the waterway's spots. Without it, they are the user's local
        // spots.
        if (getIntent().hasExtra(EXTRA_WATERWAY)) {
            presenter = SpotListFragment.createWaterwaySpotsPresenter(
                    DorleniaApp.getGson().fromJson(getIntent().getStringExtra(EXTRA_WATERWAY), WaterwayDetails.class));
        } else {
            presenter = SpotListFragment.createLocalSpotsPresenter();
        }
        SpotListFragment fragment = new SpotListFragment();
        // Binding comes before the commit, so the fragment is already bound when its onCreateView
        // reads _presenter.
        presenter.bind(fragment, this);
        // replace rather than add: after the activity is recreated, a fragment restored into the
        // container is swapped for this freshly bound one.
        getSupportFragmentManager().beginTransaction()
                .replace(getContentContainer(), fragment, "spot_list")
                .commit();
    }

    @Override
    public void routeSpotDetails(LocalSpot localSpot) {
        // A local row opens details from the LocalSpot record itself.
        startActivity(SpotDetailsActivity.getViewLaunchIntent(localSpot, false));
    }

    @Override
    public void routeSpotDetails(Spot spot) {
        // A server spot also passes MarkerLocalType.Detail; the local overload passes no marker
        // type.
        startActivity(SpotDetailsActivity.getViewLaunchIntent(spot, false, MarkerLocalType.Detail));
    }

    /**
     * The list of likers is not part of the app.
     */
    @Override
    public void routeUsersListWhoHaveLiked(String activityPostId) {
    }
}
