/*
 * Covers creating, editing, deleting and restoring spots through AddSpotActivity and
 * SpotDetailsActivity, and their sync to the stub server. startAddSpot opens the editor at a fixed
 * point. addSpot drives the editor through name, Save and the "Spot saved" dialog, then finds the
 * result with findLocalSpot, which scans LocalSpotRepository; findServerSpot scans the server's
 * store. These helpers are package-level static so other spot tests reuse them. SpotChanges
 * records LocalSpotChangeEvents only while it is registered with the default EventBus.
 */
package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.inBackground;
import static com.dorlenia.app.modules.catches.CatchesTesting.latestDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.pressDialogButton;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.typeIntoInputDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitForDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.wifi.NetworkTestSupport;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AddSpotActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    static Activity startAddSpot() {
        // The start location travels as a string built by LocationExtension under the "rq_point"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSpotActivity.class)
                .putExtra("rq_point", LocationExtension.toTransferableString(LocationExtension.from(36.6, -78.0)));
        return Robolectric.buildActivity(AddSpotActivity.class, intent).setup().get();
    }

    /**
     * Adds a spot through the editor with the given name and default privacy and symbol; answers
     * it as saved locally.
     */
    static LocalSpot addSpot(String name) {
        Activity activity = startAddSpot();
        activity.findViewById(R.id.spot_edit_name_TextView).performClick();
        typeIntoInputDialog(name);
        clickText(activity.getWindow().getDecorView(), "Save");
        waitForDialog("Spot saved");
        // Confirming the "Spot saved" dialog is what lets the editor finish, so the wait below
        // depends on it.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(activity::isFinishing);
        // Null if no active spot has that name.
        return findLocalSpot(name);
    }

    static LocalSpot findLocalSpot(String name) {
        // Returns the first spot whose API model name equals the given name; name must not be null
        // because equals is called on it.
        for (LocalSpot spot : inBackground(() -> LocalSpotRepository.getInstance().listActive())) {
            if (name.equals(spot.getApiSpotModel().getName())) {
                return spot;
            }
        }
        return null;
    }

    static JsonObject findServerSpot(ServerRule serverRule, String name) {
        for (JsonObject spot : serverRule.server.store().spots.values()) {
            // Entries without a "Name" property are skipped rather than failing on get; the first
            // match in the store's iteration order wins.
            if (spot.has("Name") && name.equals(spot.get("Name").getAsString())) {
                return spot;
            }
        }
        return null;
    }

    @Test
    public void addsASpotWithNameSymbolAndPrivacyFoundLocallyAndAfterSyncOnTheServer() {
        signIn("angler@example.com");
        Activity activity = startAddSpot();
        View screen = activity.getWindow().getDecorView();

        activity.findViewById(R.id.spot_edit_name_TextView).performClick();
        typeIntoInputDialog("Stump hole");
        activity.findViewById(R.id.spot_edit_privacy_value_Layout).performClick();
        // Choosing the private option opens a symbol list, whose title the next line waits for.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1); // Private: its symbols are offered
        waitForDialog("Fishing: Fish");
        // Symbol item 2 here and privacy item 1 above come out on the server as PrivacyType 3 and
        // PrivateWaypointSymbol 1, as the asserts below check.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(2);
        assertTrue(findText(screen, "Private") != null);

        clickText(screen, "Save");
        waitForDialog("Spot saved");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Intent carries the saved spot as a string under "rq_spot" that includes its
        // name.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("rq_spot").contains("Stump hole"));

        Activity list = Robolectric.buildActivity(SpotListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpotListActivity.class)).setup().get();
        // The list shows the spot from local storage; the server copy is checked separately below.
        waitUntil(() -> findText(list.getWindow().getDecorView(), "Stump hole") != null);

        waitUntil(() -> findServerSpot(serverRule, "Stump hole") != null);
        JsonObject stored = findServerSpot(serverRule, "Stump hole");
        assertEquals(3, stored.get("PrivacyType").getAsInt());
        assertEquals(1, stored.get("PrivateWaypointSymbol").getAsInt());
        // The local sync flag is awaited after the server copy exists, since both must agree at
        // the end.
        waitUntil(() -> findLocalSpot("Stump hole").isSyncedWithCloud());
    }

    public static class SpotChanges {
        /**
         * Events may be added from whichever thread posts them while the test thread reads the
         * list; a copy-on-write list keeps those reads consistent.
         */
        final List<LocalSpotChangeEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onMessage(LocalSpotChangeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aSpotSavedWhileTheServerIsOutOfReachIsSentWhenTheNetworkComesBack() {
        signIn("angler@example.com");
        // The port is kept so the server can restart at the same base URL that the app holds.
        int port = URI.create(serverRule.server.baseUrl()).getPort();
        serverRule.server.stop();
        LocalSpot spot = addSpot("Stump hole");
        // A log entry under the spot sync tag is the sign that the send was tried while the server
        // was down.
        waitUntil(() -> !ShadowLog.getLogsForTag("Dorlenia_SPOT_SYNC_API").isEmpty());
        SpotChanges changes = new SpotChanges();
        // Registered only after the failed attempt, so the recorded events come from the resend.
        EventBus.getDefault().register(changes);

        serverRule.server.start(port);
        // The network-online signal is what this test expects to trigger the resend.
        NetworkTestSupport.goOnline(true);
        waitUntil(() -> !changes.events.isEmpty());
        // Unregistered so that later posts on the shared default bus do not add to this list.
        EventBus.getDefault().unregister(changes);
        // The map is told of the spot under the id its marker had: the local one.
        assertEquals(String.valueOf(spot.getId()), SpotMapMarker.from(changes.events.get(0).getSpotDetails()).getAppIdentificator());
        assertTrue(findLocalSpot("Stump hole").isSyncedWithCloud());
        assertTrue(findServerSpot(serverRule, "Stump hole") != null);
    }

    @Test
    public void theNameDialogRefusesAnEmptyName() {
        signIn("angler@example.com");
        Activity activity = startAddSpot();

        activity.findViewById(R.id.spot_edit_name_TextView).performClick();
        // A name of only spaces must leave the dialog open with an error on its text field.
        AlertDialog dialog = typeIntoInputDialog("   ");

        assertTrue(dialog.isShowing());
        assertEquals("Invalid Spot Name", ((EditText) dialog.findViewById(R.id.etTextInputText)).getError().toString());
    }

    @Test
    public void editsASpotFromItsDetails() {
        signIn("angler@example.com");
        LocalSpot spot = addSpot("Stump hole");

        Activity details = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotDetailsActivity.getViewLaunchIntent(spot, false)).setup().get();
        clickText(details.getWindow().getDecorView(), "Edit");
        // The editor is started for a result, so the test reads its Intent from the for-result
        // queue.
        waitUntil(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(AddSpotActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.spot_edit_notes_TextView)).setText("Deep water by the old stump");
        clickText(editor.getWindow().getDecorView(), "Save");
        waitForDialog("Spot saved");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(editor::isFinishing);

        // The notes edit has to reach the local repository before the details screen is given the
        // result.
        assertEquals("Deep water by the old stump", findLocalSpot("Stump hole").getApiSpotModel().getDescription());
        // Robolectric does not route the editor's result to a separately built activity, so it is
        // handed to the details screen here.
        shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitUntil(() -> findText(details.getWindow().getDecorView(), "Deep water by the old stump") != null);
    }

    @Test
    public void deletesASpotToTheRecycleBinAndRestoresIt() {
        signIn("angler@example.com");
        LocalSpot spot = addSpot("Stump hole");

        Activity editor = Robolectric.buildActivity(AddSpotActivity.class,
                AddSpotActivity.createEditIntent(RuntimeEnvironment.getApplication(), spot)).setup().get();
        clickText(editor.getWindow().getDecorView(), "Delete spot");
        // Confirms the delete dialog; the editor finishes only after that.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(editor::isFinishing);
        // The spot is still stored under the same id, with its recycled flag set.
        LocalSpot recycled = inBackground(() -> LocalSpotRepository.getInstance().get(spot.getId()));
        assertTrue(recycled.isRecycled());

        Activity details = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotDetailsActivity.getViewLaunchIntent(recycled, false)).setup().get();
        clickText(details.getWindow().getDecorView(), "Restore");
        waitForDialog("Restore this spot from the recycle bin?");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(details::isFinishing);
        // Restoring clears the recycled flag on the same record.
        assertFalse(inBackground(() -> LocalSpotRepository.getInstance().get(spot.getId())).isRecycled());
    }
}
