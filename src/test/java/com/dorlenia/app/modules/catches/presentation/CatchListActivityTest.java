/*
 * Checks that the catch list opened for a waterway shows only that waterway's catches, and that a
 * search term narrows them further. Three catches are saved, two at lake-gaston and one at
 * back-bay, and the screen size is fixed by the qualifiers.
 */
package com.dorlenia.app.modules.catches.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.saveCatch;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class CatchListActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void listsAWaterwaysCatchesAndFiltersThemByASearchTerm() {
        signIn("angler@example.com");
        saveCatch("Walleye", "lake-gaston", null);
        saveCatch("Bluegill", "lake-gaston", null);
        saveCatch("Black Crappie", "back-bay", null);

        // A WaterwayDetails holding only its Id is enough to open the list for that waterway.
        WaterwayDetails waterway = DorleniaApp.getGson().fromJson("{\"Id\":\"lake-gaston\"}", WaterwayDetails.class);
        Activity activity = Robolectric.buildActivity(CatchListActivity.class, CatchListActivity.createLaunchIntent(waterway)).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(screen, () -> findText(screen, "Walleye") != null && findText(screen, "Bluegill") != null);
        // The back-bay catch must not be listed.
        assertNull(findText(screen, "Black Crappie"));

        EditText search = screen.findViewById(R.id.catch_list_search_EditText);
        search.setText("blue");
        // The search runs through the editor's search action, as the keyboard's search key would.
        // The lowercase term "blue" still matches Bluegill, while Walleye is dropped.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> findText(screen, "Walleye") == null && findText(screen, "Bluegill") != null);
    }
}
