/*
 * Signs in, opens the map and opens the add menu from the top bar's right button. It then sets the
 * default privacy for catches and for spots through the menu's two privacy pickers. Finally it
 * reads both settings back through AccountManager and expects PRIVATE for each.
 */
package com.dorlenia.app.modules.map.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.latestDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.map.MapTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddContextMenuTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void theAddMenuSavesTheDefaultCatchAndSpotPrivacy() {
        signIn("me@dorlenia.example");
        Activity activity = MapTesting.startMap();
        // The right-hand group of the map's top bar opens the add menu as a dialog, which
        // latestDialogView then returns.
        activity.findViewById(R.id.map_view_TopBarView).findViewById(R.id.top_bar_right_ViewGroup).performClick();
        View menu = MapTesting.latestDialogView();

        choosePrivacy(menu, R.id.map_add_context_catch_privacy_ImageView, 2);
        choosePrivacy(menu, R.id.map_add_context_spot_privacy_ImageView, 1);

        assertEquals(AccountManager.PrivacyType.PRIVATE, new AccountManager().getCatchPrivacy());
        assertEquals(AccountManager.PrivacyType.PRIVATE, new AccountManager().getSpotPrivacy());
    }

    /**
     * Clicks the row holding the privacy icon, which opens a list dialog, and picks the item at
     * the given index. It then idles the main looper so the choice is handled before the test
     * reads the saved setting.
     */
    private static void choosePrivacy(View menu, int iconId, int item) {
        ((View) menu.findViewById(iconId).getParent()).performClick();
        shadowOf((AlertDialog) latestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
