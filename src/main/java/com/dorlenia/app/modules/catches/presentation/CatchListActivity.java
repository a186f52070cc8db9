/*
 * Hosts a catch list whose source depends only on whether the Intent carries EXTRA_WATERWAY: with
 * it the list presenter gets the deserialized WaterwayDetails, without it the presenter is built
 * with true. This activity is the list's router; a tapped catch opens CatchDetailsActivity either
 * at its details or with comments shown.
 */
package com.dorlenia.app.modules.catches.presentation;

import android.content.Intent;
import android.os.Bundle;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.catches.presentation.list.CatchListFragment;
import com.dorlenia.app.modules.catches.presentation.list.CatchListPresenter;
import com.dorlenia.app.modules.catches.presentation.list.MvpCatchListContract;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.AbstractNavigationActivity;

/**
 * Lists a waterway's catches (EXTRA_WATERWAY), or else the signed-in user's own, those waiting to
 * upload included.
 */
public class CatchListActivity extends AbstractNavigationActivity implements MvpCatchListContract.Router {

    /**
     * Private key; createLaunchIntent writes the waterway under it as Gson JSON.
     */
    private static final String EXTRA_WATERWAY = "waterway";

    /**
     * Builds the Intent from the application context rather than from the caller's Activity.
     */
    public static Intent createLaunchIntent(WaterwayDetails waterwayDetails) {
        return new Intent(DorleniaApp.getCurrentApplicationContext(), CatchListActivity.class)
                .putExtra(EXTRA_WATERWAY, DorleniaApp.getGson().toJson(waterwayDetails));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);

        CatchListPresenter presenter;
        // hasExtra decides, not the extra's value; a launch without the key shows the other list.
        if (getIntent().hasExtra(EXTRA_WATERWAY)) {
            presenter = new CatchListPresenter(DorleniaApp.getGson().fromJson(getIntent().getStringExtra(EXTRA_WATERWAY), WaterwayDetails.class));
        } else {
            presenter = new CatchListPresenter(true);
        }
        CatchListFragment fragment = new CatchListFragment();
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(getContentContainer(), fragment, "catch_list")
                .commit();
    }

    @Override
    public void routeBack() {
        finish();
    }

    @Override
    public void routeCatchComments(CatchDetails catchDetails) {
        // The same screen as routeCatchDetails; only the show-comments flag differs.
        startActivity(CatchDetailsActivity.createLaunchIntent(this, catchDetails, true));
    }

    @Override
    public void routeCatchDetails(CatchDetails catchDetails) {
        // Opens the catch with comments not shown first.
        startActivity(CatchDetailsActivity.createLaunchIntent(this, catchDetails, false));
    }

    /**
     * The list of likers is not part of the app.
     */
    @Override
    public void routeUsersListWhoHaveLiked(String activityPostId) {
    }
}
