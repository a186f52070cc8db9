/*
 * Checks which map actions open the dialog tagged "premium_dialog" for an unpaid session, and that
 * a session made premium through MapTesting gets past it. The unpaid test hits three entry points
 * in turn: a tap on a hot spot, the download view and the vegetation layer checkbox.
 * closePremiumOffer dismisses the dialog between these steps so that the next wait has to find a
 * fresh one. In the premium session the hot spot popup leads to its details dialog, and download
 * adds the "offline_picker" fragment instead of the offer.
 */
package com.dorlenia.app.modules.premium;

import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.map.MapTesting.LAT;
import static com.dorlenia.app.modules.map.MapTesting.LON;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.map.MapTesting;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PremiumOfferTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void anUnpaidSessionGetsThePremiumOfferFromHotSpotsLockedLayersAndDownload() {
        signIn("me@dorlenia.example");
        FragmentActivity activity = (FragmentActivity) MapTesting.startMap();
        MapTesting.addHotSpot(activity, LAT, LON);

        // The tap lands on the same coordinates at which the hot spot was added.
        MapTesting.map(activity).performMapClick(new LatLng(LAT, LON));
        closePremiumOffer(activity);

        activity.findViewById(R.id.map_view_download_View).performClick();
        closePremiumOffer(activity);

        activity.findViewById(R.id.map_view_layers_View).performClick();
        // The layers panel adds this checkbox after the click, so the test waits for it before
        // clicking it.
        waitUntil(() -> activity.findViewById(R.id.map_settings_layers_vegetation_CheckBox) != null);
        activity.findViewById(R.id.map_settings_layers_vegetation_CheckBox).performClick();
        closePremiumOffer(activity);
    }

    @Test
    public void aPremiumSessionGetsToTheHotSpotAndTheAreaPicker() {
        signIn("me@dorlenia.example");
        MapTesting.makePremium();
        FragmentActivity activity = (FragmentActivity) MapTesting.startMap();
        MapTesting.addHotSpot(activity, LAT, LON);

        MapTesting.map(activity).performMapClick(new LatLng(LAT, LON));
        // Lets the popup from the map tap show before its title is searched for.
        MapTesting.idleFor(600);
        View popupTitle = findText(activity.getWindow().getDecorView(), activity.getString(R.string.fishing_hot_spot));
        ((View) popupTitle.getParent()).performClick();
        waitUntil(() -> findText(MapTesting.latestDialogView(), "Deep hole") != null);

        activity.findViewById(R.id.map_view_download_View).performClick();
        // Idling the main looper runs pending fragment transactions, so both tag lookups see the
        // outcome of the download click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("premium_dialog"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("offline_picker"));
    }

    private static void closePremiumOffer(FragmentActivity activity) {
        // The dialog is added asynchronously; dismissing before it exists would cast and
        // dereference null.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("premium_dialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("premium_dialog")).dismiss();
        // Runs the dismissal's fragment removal now; otherwise the old dialog could satisfy the
        // next wait for "premium_dialog".
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
