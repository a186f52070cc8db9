package com.dorlenia.app.modules.catches.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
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
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;

import io.reactivex.observers.TestObserver;

import org.joda.time.DateTime;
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

    private static void saveCatch(String species, String waterwayId) {
        CatchDetails aCatch = new CatchDetails();
        aCatch.setSpecies(species);
        aCatch.setWaterwayId(waterwayId);
        aCatch.setDate(DateTime.now());
        aCatch.setPrivacyType(AccountManager.PrivacyType.PUBLIC);
        TestObserver<CatchDetails> save = new CatchManager().saveCatch(aCatch).test();
        waitUntil(save::isTerminated);
        save.assertNoErrors();
    }

    @Test
    public void listsAWaterwaysCatchesAndFiltersThemByASearchTerm() {
        signIn("angler@example.com");
        saveCatch("Walleye", "lake-gaston");
        saveCatch("Bluegill", "lake-gaston");
        saveCatch("Black Crappie", "back-bay");

        WaterwayDetails waterway = DorleniaApp.getGson().fromJson("{\"Id\":\"lake-gaston\"}", WaterwayDetails.class);
        Activity activity = Robolectric.buildActivity(CatchListActivity.class, CatchListActivity.createLaunchIntent(waterway)).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(screen, () -> findText(screen, "Walleye") != null && findText(screen, "Bluegill") != null);
        assertNull(findText(screen, "Black Crappie"));

        EditText search = screen.findViewById(R.id.catch_list_search_EditText);
        search.setText("blue");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> findText(screen, "Walleye") == null && findText(screen, "Bluegill") != null);
    }
}
