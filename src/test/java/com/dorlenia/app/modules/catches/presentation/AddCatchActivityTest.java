/*
 * Drives AddCatchActivity by clicking on shown texts, then checks the server store, the activity
 * result or the device database. It covers adding a catch with species, weight and photo, a weight
 * too large for an int, a refused save, editing and deleting, editing an offline post that no
 * longer exists, and keeping a premium catch as an offline post when the network fails. Each test
 * signs in first. startAddCatch and newCatchIntent build the screen for a new catch at a fixed
 * point, and the activity's result intent carries the saved catch as JSON under rq_catch.
 */
package com.dorlenia.app.modules.catches.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.pressDialogButton;
import static com.dorlenia.app.modules.catches.CatchesTesting.saveCatch;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.typeIntoInputDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitForDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.dorlenia.DorleniaApp;
import com.dorlenia.ServerRule;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.MapTesting;
import com.dorlenia.app.modules.photopicker.presentation.PhotoGalleryActivity;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.offline.post.OfflinePostType;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCatchActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /**
     * Builds and sets up the activity, then waits until Save shows so callers can click at once; a
     * screen that finishes instead of showing its catch would time out here.
     */
    private static Activity startAddCatch(Intent intent) {
        Activity activity = Robolectric.buildActivity(AddCatchActivity.class, intent).setup().get();
        // Save is offered once the catch is shown.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Save") != null);
        return activity;
    }

    private static Intent newCatchIntent() {
        // The rq_point extra carries the catch location as the transferable string
        // LocationExtension makes of 37.2, -76.3.
        return new Intent(RuntimeEnvironment.getApplication(), AddCatchActivity.class)
                .putExtra("rq_point", LocationExtension.toTransferableString(LocationExtension.from(37.2, -76.3)));
    }

    @Test
    public void addsACatchWithSpeciesWeightAndPhoto() throws Exception {
        signIn("angler@example.com");
        Activity activity = startAddCatch(newCatchIntent());
        View screen = activity.getWindow().getDecorView();

        clickText(screen, "Species");
        waitUntil(() -> findText(screen, "Black Crappie") != null);
        clickText(screen, "Black Crappie");
        clickText(screen, "Next");
        // The species step is done once Next is gone and the chosen species still shows.
        waitUntil(() -> findText(screen, "Black Crappie") != null && findText(screen, "Next") == null);

        clickText(screen, "Weight");
        typeIntoInputDialog("48");
        // The weight is typed in ounces and shown in pounds and ounces: 48 oz is 3 × 16, so it
        // shows as "3 lb 0 oz", while the stored Weight checked below stays 48.
        assertNotNull(findText(screen, "3 lb 0 oz"));

        clickText(screen, "Add photo");
        // The gallery is started for a result with the path to write the photo to. The test writes
        // a 40 × 30 blue JPEG there itself and answers as the gallery would, with RESULT_OK and
        // the same path.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        String photoPath = gallery.getStringExtra(PhotoGalleryActivity.EXTRA_OUTPUT_PATH);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photoPath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra(PhotoGalleryActivity.RESULT_PHOTO_PATH, photoPath));

        clickText(screen, "Save");
        // Saving shows a confirmation dialog that must be closed before the screen finishes.
        waitForDialog("Catch saved");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // A user without a profile photo is offered the catch photo.
        if (AuthenticationManager.getInstance().getCurrentSession().getCurrentUserPhotoId() == null) {
            waitForDialog("Use this catch photo as your profile photo?");
            pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        }
        waitUntil(activity::isFinishing);

        // The result intent holds the saved catch as JSON, which is read with the app's Gson to
        // get the id under which the server stored it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CatchDetails saved = DorleniaApp.getGson().fromJson(
                shadowOf(activity).getResultIntent().getStringExtra("rq_catch"), CatchDetails.class);
        JsonObject stored = serverRule.server.store().catches.get(saved.getId());
        // The stored catch keeps the species as its id, the weight in ounces, and a photo id that
        // is present among the store's photos.
        assertEquals("black-crappie", stored.get("SpeciesId").getAsString());
        assertEquals(48, stored.get("Weight").getAsInt());
        assertTrue(serverRule.server.store().photos.containsKey(stored.get("PhotoId").getAsString()));
    }

    @Test
    public void aWeightTooLongForAnIntDoesNotCrashTheScreen() {
        signIn("angler@example.com");
        Activity activity = startAddCatch(newCatchIntent());
        View screen = activity.getWindow().getDecorView();

        clickText(screen, "Weight");
        // 99999999999 has eleven digits and exceeds Integer.MAX_VALUE, 2147483647, yet the screen
        // must stay open with Save still shown.
        typeIntoInputDialog("99999999999");

        assertFalse(activity.isFinishing());
        assertNotNull(findText(screen, "Save"));
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessageAndKeepsTheScreen() {
        signIn("angler@example.com");
        Activity activity = startAddCatch(newCatchIntent());

        // Saving before any species is chosen must show the refusal's message as a toast, store
        // nothing and keep the screen open.
        clickText(activity.getWindow().getDecorView(), "Save");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please choose the species of your catch."));
        assertFalse(activity.isFinishing());
        assertTrue(serverRule.server.store().catches.isEmpty());
    }

    @Test
    public void editsAndDeletesACatch() {
        signIn("angler@example.com");
        CatchDetails saved = saveCatch("Bluegill", null, 10.0);

        Activity edit = startAddCatch(AddCatchActivity.createEditIntent(RuntimeEnvironment.getApplication(), saved));
        // The saved 10 oz shows as "0 lb 10 oz"; clicking it opens the weight input, where 12
        // replaces it.
        clickText(edit.getWindow().getDecorView(), "0 lb 10 oz");
        typeIntoInputDialog("12");
        clickText(edit.getWindow().getDecorView(), "Save");
        waitForDialog("Catch saved");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(edit::isFinishing);
        assertEquals(12, serverRule.server.store().catches.get(saved.getId()).get("Weight").getAsInt());

        // A second edit screen on the same catch offers the delete; confirming it finishes with
        // RESULT_DELETED and removes the catch from the store.
        Activity delete = startAddCatch(AddCatchActivity.createEditIntent(RuntimeEnvironment.getApplication(), saved));
        clickText(delete.getWindow().getDecorView(), "Delete catch");
        waitForDialog("Delete this catch?");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(delete::isFinishing);
        assertEquals(AddCatchActivity.RESULT_DELETED, shadowOf(delete).getResultCode());
        assertFalse(serverRule.server.store().catches.containsKey(saved.getId()));
    }

    @Test
    public void editingACatchWhoseOfflinePostIsGoneShowsAMessageAndCancels() {
        signIn("angler@example.com");
        CatchDetails gone = new CatchDetails();
        // No offline post is stored under this id.
        gone.setOfflinePostId(42L);
        // This is built without startAddCatch, whose wait for Save would time out, because this
        // screen is expected to finish right away as cancelled after a toast.
        Activity activity = Robolectric.buildActivity(AddCatchActivity.class,
                AddCatchActivity.createEditIntent(RuntimeEnvironment.getApplication(), gone)).setup().get();

        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPremiumCatchThatCannotBeUploadedIsKeptAsAnOfflinePostAndListed() {
        signIn("angler@example.com");
        // Set among the tests only: the server answers unpaid.
        MapTesting.makePremium();
        // Nothing listens there: every request fails on the network.
        ServiceApiResolver.setOverriddenConfiguration(true, "http://127.0.0.1:9/api", "http://127.0.0.1:9/photos");
        Activity activity = startAddCatch(newCatchIntent());

        clickText(activity.getWindow().getDecorView(), "Save");
        waitForDialog("You are offline. The catch is kept on this device: once you are online, open it from your catches and save it again to upload it.");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(activity::isFinishing);
        // The database is read on the io scheduler and blocked on, since it must not be used from
        // the main thread; exactly one catch offline post is expected.
        assertEquals(1, (int) Single.fromCallable(() -> DorleniaApp.getDatabase().getOfflinePostDao()
                .getOfflinePostsByType(OfflinePostType.CATCH).size()).subscribeOn(Schedulers.io()).blockingGet());

        Activity list = Robolectric.buildActivity(CatchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CatchListActivity.class)).setup().get();
        // The catch list shows the kept post as waiting to upload.
        waitUntil(() -> findText(list.getWindow().getDecorView(), "Waiting to upload") != null);
    }
}
