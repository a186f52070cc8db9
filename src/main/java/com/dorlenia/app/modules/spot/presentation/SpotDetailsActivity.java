/*
 * showSpot does all the setup: it reads the intent's extras, builds a SpotViewPresenter from the
 * local or the server spot, binds it to a fresh SpotViewFragment with this activity as router, and
 * puts the fragment in the content container. Edits go to AddSpotActivity for a result, and a
 * successful edit rewrites this activity's own intent before showSpot runs again. Back, state
 * changes and a delete result all finish the activity; three router methods do nothing.
 */
package com.dorlenia.app.modules.spot.presentation;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.map.FishingMapActivity;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.spot.presentation.view.MvpSpotViewContract;
import com.dorlenia.app.modules.spot.presentation.view.SpotViewFragment;
import com.dorlenia.app.modules.spot.presentation.view.SpotViewPresenter;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.AbstractNavigationActivity;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;

/**
 * Shows a spot from the server (EXTRA_SPOT) or one of the user's local spots (EXTRA_LOCAL_SPOT), a
 * recycled one with its restore and delete actions. An edited spot is shown again as saved; a
 * restored, deleted or recycled one closes the screen.
 */
public class SpotDetailsActivity extends AbstractNavigationActivity implements MvpSpotViewContract.Router {

    /**
     * The keys are private, so only the two launchers below fill them in.
     */
    private static final String EXTRA_SPOT = "spot";
    private static final String EXTRA_LOCAL_SPOT = "local_spot";
    private static final String EXTRA_SHOW_COMMENTS = "show_comments";
    private static final String EXTRA_IS_MAP_TYPE = "is_map_type";
    private static final int REQUEST_EDIT = 2022;

    /**
     * A spot opened from a map marker (type Map) is read-only here.
     */
    public static Intent getViewLaunchIntent(Spot spot, boolean showComments, MarkerLocalType type) {
        return new Intent(DorleniaApp.getCurrentApplicationContext(), SpotDetailsActivity.class)
                .putExtra(EXTRA_SPOT, DorleniaApp.getGson().toJson(spot))
                .putExtra(EXTRA_SHOW_COMMENTS, showComments)
                .putExtra(EXTRA_IS_MAP_TYPE, type == MarkerLocalType.Map);
    }

    /**
     * This launcher sets no map-type flag, so showSpot reads it as false.
     */
    public static Intent getViewLaunchIntent(LocalSpot localSpot, boolean showComments) {
        return new Intent(DorleniaApp.getCurrentApplicationContext(), SpotDetailsActivity.class)
                .putExtra(EXTRA_LOCAL_SPOT, DorleniaApp.getGson().toJson(localSpot))
                .putExtra(EXTRA_SHOW_COMMENTS, showComments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);

        showSpot();
    }

    private void showSpot() {
        boolean showComments = getIntent().getBooleanExtra(EXTRA_SHOW_COMMENTS, false);
        boolean isMapType = getIntent().getBooleanExtra(EXTRA_IS_MAP_TYPE, false);
        String localSpotJson = getIntent().getStringExtra(EXTRA_LOCAL_SPOT);
        // When both extras are present the local spot wins; each launcher sets only one of them.
        SpotViewPresenter presenter = localSpotJson != null ?
                new SpotViewPresenter(this, DorleniaApp.getGson().fromJson(localSpotJson, LocalSpot.class), showComments, isMapType) :
                new SpotViewPresenter(this, DorleniaApp.getGson().fromJson(getIntent().getStringExtra(EXTRA_SPOT), Spot.class), showComments, isMapType);
        SpotViewFragment fragment = new SpotViewFragment();
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(getContentContainer(), fragment, "spot_details")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                // The server spot is dropped and the saved local spot's JSON takes its place, so
                // showSpot builds the new presenter from the edited spot.
                getIntent().removeExtra(EXTRA_SPOT);
                getIntent().putExtra(EXTRA_LOCAL_SPOT, data.getStringExtra(AddSpotActivity.EXTRA_LOCAL_SPOT));
                // The new fragment replaces the old one under the same tag.
                showSpot();
            } else if (resultCode == AddSpotActivity.RESULT_DELETED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void routeEditSpot(LocalSpot localSpot) {
        // Opens AddSpotActivity in edit mode with this spot and waits for the result under
        // REQUEST_EDIT.
        startActivityForResult(AddSpotActivity.createEditIntent(this, localSpot), REQUEST_EDIT);
    }

    @Override
    public void routeStateChanged() {
        finish();
    }

    @Override
    public void reportSpotSuccessful(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void routeBack() {
        finish();
    }

    /**
     * A full-screen photo viewer is not part of the app.
     */
    @Override
    public void routeShowFullScreenPhoto(Drawable drawable) {
    }

    /**
     * The list of likers is not part of the app.
     */
    @Override
    public void routeUsersListWhoHaveLiked(String feedItemId) {
    }

    @Override
    public void routeViewOnMap(Spot spot) {
        // Opens the map through FishingMapActivity's own launcher, with no result expected.
        startActivity(FishingMapActivity.createLaunchIntent(spot));
    }

    /**
     * A user's profile is not part of the app.
     */
    @Override
    public void routeUserDetails(UserDetails userDetails) {
    }
}
