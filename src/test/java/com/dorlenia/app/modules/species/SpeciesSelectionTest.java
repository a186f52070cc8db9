/*
 * Exercises species selection from the profile editor and SpeciesManager's paged name search, both
 * against the stub server. The screen test waits for the profile to fill, opens the species list,
 * and filters first to a query with no match and then to bass names. It picks two names and
 * confirms, and the profile field must then show the picked names joined by ", ". The paging test
 * calls findSpecies directly and checks the exact two names it gets back.
 */
package com.dorlenia.app.modules.species;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.account.presentation.profile.EditProfileActivity;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeciesSelectionTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void filtersByTextAndPicksSeveralSpecies() {
        signIn("angler@example.com");
        EditProfileActivity activity = Robolectric.setupActivity(EditProfileActivity.class);
        View screen = activity.getWindow().getDecorView();
        TextView favourites = activity.findViewById(R.id.edit_profile_species_TextView);
        // Clicks only after the first-name field shows the signed-in name, so the form has been
        // filled from the profile before species are opened.
        waitUntil(() -> activity.findViewById(R.id.edit_profile_first_name_EditText) != null
                && "angler".equals(((EditText) activity.findViewById(R.id.edit_profile_first_name_EditText)).getText().toString()));
        favourites.performClick();
        waitUntil(() -> findText(screen, "Atlantic Croaker") != null);

        EditText filter = activity.findViewById(R.id.species_list_search_EditText);
        filter.setText("zander");
        // The no-match message quotes the query the user typed.
        waitUntil(() -> findText(screen, "No species match \"zander\"") != null);
        filter.setText("bass");
        // Both checks together prove the filter drops non-matching names and keeps matching ones.
        waitUntil(() -> findText(screen, "Atlantic Croaker") == null && findText(screen, "Striped Bass") != null);

        clickText(screen, "Largemouth Bass");
        clickText(screen, "Striped Bass");
        clickText(screen, "Next");
        // The "Next" button going away shows that the species list has closed.
        waitUntil(() -> findText(screen, "Next") == null);
        assertEquals("Largemouth Bass, Striped Bass", favourites.getText().toString());
        // Neither the message nor the list may remain on screen after the choice is confirmed.
        assertNull(findText(screen, "No species match \"zander\""));
    }

    @Test
    public void aNameSearchGivesThePageAskedFor() {
        signIn("angler@example.com");
        // With the arguments 2 and 1, the expected answer is two species: Smallmouth Bass, then
        // Striped Bass.
        TestObserver<List<Species>> page = SpeciesManager.getInstance().findSpecies("bass", 2, 1).test();
        waitUntil(page::isTerminated);
        // The first emission holds the whole page as a list.
        List<Species> species = page.values().get(0);
        assertEquals(2, species.size());
        assertEquals("Smallmouth Bass", species.get(0).getName());
        assertEquals("Striped Bass", species.get(1).getName());
    }
}
