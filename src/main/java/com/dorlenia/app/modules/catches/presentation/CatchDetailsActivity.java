/*
 * Shows one catch through CatchViewPresenter, built from Gson JSON in the launch Intent, with this
 * activity as its router. Editing round-trips through AddCatchActivity under REQUEST_EDIT, and
 * onActivityResult either rebuilds the view from the returned JSON or closes the screen. The
 * routes for a full-screen photo, a user profile and the likers list do nothing here.
 */
package com.dorlenia.app.modules.catches.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.catches.presentation.view.CatchViewFragment;
import com.dorlenia.app.modules.catches.presentation.view.CatchViewPresenter;
import com.dorlenia.app.modules.catches.presentation.view.MvpCatchViewContract;
import com.dorlenia.app.modules.map.FishingMapActivity;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.AbstractNavigationActivity;

/**
 * Shows the catch passed as JSON in "catch"; "is_map_type" tells a catch opened from a map marker.
 * An edited catch is shown again as saved; a deleted one closes the screen.
 */
public class CatchDetailsActivity extends AbstractNavigationActivity implements MvpCatchViewContract.Router {

    public static final String EXTRA_CATCH = "catch";
    public static final String EXTRA_IS_MAP_TYPE = "is_map_type";
    /**
     * Tells the view presenter whether to open with comments shown; read with a default of false.
     */
    public static final String EXTRA_SHOW_COMMENTS = "show_comments";
    /**
     * Matched in onActivityResult to recognise the editor's answer.
     */
    private static final int REQUEST_EDIT = 2012;

    /**
     * EXTRA_IS_MAP_TYPE is not set here, so screens opened through this factory read it as false.
     */
    public static Intent createLaunchIntent(Context context, CatchDetails catchDetails, boolean showComments) {
        return new Intent(context, CatchDetailsActivity.class)
                .putExtra(EXTRA_CATCH, DorleniaApp.getGson().toJson(catchDetails))
                .putExtra(EXTRA_SHOW_COMMENTS, showComments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);

        showCatch();
    }

    /**
     * Rebuilds the presenter and fragment from the Intent each time; replace swaps out any earlier
     * fragment so only one catch view is hosted.
     */
    private void showCatch() {
        CatchDetails catchDetails = DorleniaApp.getGson().fromJson(getIntent().getStringExtra(EXTRA_CATCH), CatchDetails.class);
        CatchViewPresenter presenter = new CatchViewPresenter(this, catchDetails,
                getIntent().getBooleanExtra(EXTRA_SHOW_COMMENTS, false),
                getIntent().getBooleanExtra(EXTRA_IS_MAP_TYPE, false));
        CatchViewFragment fragment = new CatchViewFragment();
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(getContentContainer(), fragment, "catch_details")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit (RESULT_CANCELED) matches neither branch, so the current view stays as
        // it is.
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                // Writing the returned JSON back into the Intent makes showCatch, and any later
                // read of the Intent, see the saved version.
                getIntent().putExtra(EXTRA_CATCH, data.getStringExtra(AddCatchActivity.RESULT_CATCH));
                showCatch();
            } else if (resultCode == AddCatchActivity.RESULT_DELETED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void reportCatchSuccessful(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void routeBack() {
        finish();
    }

    @Override
    public void routeEdit(CatchDetails catchDetails) {
        // The editor gets the catch as JSON and answers under REQUEST_EDIT.
        startActivityForResult(AddCatchActivity.createEditIntent(this, catchDetails), REQUEST_EDIT);
    }

    /**
     * A full-screen photo viewer is not part of the app.
     */
    @Override
    public void routeShowFullScreenPhoto(Drawable drawable) {
    }

    /**
     * A user's profile is not part of the app.
     */
    @Override
    public void routeUserDetails(UserDetails userDetails) {
    }

    /**
     * The list of likers is not part of the app.
     */
    @Override
    public void routeUsersListWhoHaveLiked(String feedItemId) {
    }

    @Override
    public void routeViewOnMap(CatchDetails catchDetails) {
        // Opens the map for this catch on top of this screen, which stays open.
        startActivity(FishingMapActivity.createLaunchIntent(catchDetails));
    }
}
