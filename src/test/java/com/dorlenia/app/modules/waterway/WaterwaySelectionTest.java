/*
 * Drives the waterway picker of the add-catch screen against the server held by ServerRule. It
 * signs in, records one followed waterway in the server's store, and opens AddCatchActivity at a
 * fixed point. It then checks the followed list, the nearby list and a typed search, each of which
 * can set the field. Finally it submits a new waterway through the dialog and reads the body the
 * store kept. Each UI step waits with waitUntil because lists and requests finish asynchronously.
 */
package com.dorlenia.app.modules.waterway;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.latestDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.catches.presentation.AddCatchActivity;
import com.dorlenia.helpers.LocationExtension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaterwaySelectionTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void picksFollowedNearbyAndTypedWaterways_submitsANewOne() {
        signIn("angler@example.com");
        // The followed list shown on first open comes from the account's waterways in the store,
        // so the id must be added before the activity starts for "Lake Gaston" to appear.
        serverRule.server.store().accountByEmail("angler@example.com").waterways.add("lake-gaston");
        // The rq_point extra is the location the screen works from; the nearby list depends on it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCatchActivity.class)
                .putExtra("rq_point", LocationExtension.toTransferableString(LocationExtension.from(37.2, -76.3)));
        Activity activity = Robolectric.buildActivity(AddCatchActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        TextView waterway = activity.findViewById(R.id.catch_edit_waterway_TextView);
        // Waiting for "Save" makes sure setup has finished before the waterway field is clicked.
        waitUntil(() -> findText(screen, "Save") != null);

        waterway.performClick();
        waitUntil(() -> findText(screen, "Lake Gaston") != null);
        activity.findViewById(R.id.waterway_selection_nearby_RadioButton).performClick();
        waitUntil(() -> findText(screen, "Back Bay") != null);
        activity.findViewById(R.id.waterway_selection_all_RadioButton).performClick();
        ((EditText) activity.findViewById(R.id.waterway_selection_search_EditText)).setText("kerr");
        // Both conditions are needed: "Kerr Lake" appearing alone would not show that the typed
        // text replaced the nearby results.
        waitUntil(() -> findText(screen, "Back Bay") == null && findText(screen, "Kerr Lake") != null);
        clickText(screen, "Kerr Lake");
        // The picker closes once a result is chosen, and its RecyclerView leaving the view tree
        // marks that.
        waitUntil(() -> activity.findViewById(R.id.waterway_selection_RecyclerView) == null);
        assertEquals("Kerr Lake", waterway.getText().toString());

        waterway.performClick();
        waitUntil(() -> findText(screen, "Submit a new waterway") != null);
        clickText(screen, "Submit a new waterway");
        // The newest dialog is the form opened by the submit entry; all three fields are filled
        // before the positive button is pressed.
        AlertDialog form = (AlertDialog) latestDialog();
        ((EditText) form.findViewById(R.id.waterway_submit_name_EditText)).setText("Mill Pond");
        ((EditText) form.findViewById(R.id.waterway_submit_state_EditText)).setText("VA");
        ((EditText) form.findViewById(R.id.waterway_submit_county_EditText)).setText("York");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !serverRule.server.store().submittedWaterways.isEmpty());
        // The expected JSON fixes the field names and their order as Name, State, County.
        assertEquals("{\"Name\":\"Mill Pond\",\"State\":\"VA\",\"County\":\"York\"}", serverRule.server.store().submittedWaterways.get(0).toString());
    }
}
