/*
 * Uses AccountSettingsActivity to check the shared navigation bar and progress overlay. It checks
 * that the More item has the selected color and that showProgress and hideProgress toggle the
 * common progress layout and its text. It also checks that clicking Map starts FishingMapActivity
 * and finishes the current screen, so the map replaces it rather than stacking on top.
 */
package com.dorlenia.app.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.AccountSettingsActivity;
import com.dorlenia.app.modules.map.FishingMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void barMarksTheScreenAndOpensTheOtherItemInItsPlace() {
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before the bar's color is read.
        ShadowLooper.idleMainLooper();

        TextView more = activity.findViewById(R.id.navigation_bar_more_TextView);
        // Matching the selected-item color resource shows that this screen's bar item is the one
        // marked.
        assertEquals(activity.getResources().getColor(R.color.v2_core_navigation_item_selected), more.getCurrentTextColor());

        activity.showProgress("Saving");
        View progress = activity.findViewById(R.id.common_progress_Layout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Saving", ((TextView) activity.findViewById(R.id.common_progress_TextView)).getText().toString());
        activity.hideProgress();
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.navigation_bar_map_TextView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FishingMapActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing being true is what shows the map opens in place of the settings screen.
        assertTrue(activity.isFinishing());
    }
}
