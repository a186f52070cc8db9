package com.dorlenia.app.modules.catches;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.wifi.NetworkTestSupport;

import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: a signed-in, online app, a saved catch, waiting while the main looper
 * runs, catching what would crash the app there, and finding views by their text.
 */
public final class CatchesTesting {

    public static final String EMAIL = "angler@example.com";

    private CatchesTesting() {
    }

    /**
     * Goes online and signs in (any account is accepted by the server stand-in).
     */
    public static void signIn(String email) {
        NetworkTestSupport.goOnline(true);
        TestObserver<Void> signIn = new AccountManager()
                .authenticateSession(email, "secret", Volley.newRequestQueue(RuntimeEnvironment.getApplication()))
                .test();
        waitUntil(() -> signIn.isTerminated());
        signIn.assertComplete();
    }

    /**
     * Saves a public catch of the species, dated now, through CatchManager as the app does;
     * answers it as saved.
     */
    public static CatchDetails saveCatch(String species, String waterwayId, Double weight) {
        CatchDetails aCatch = new CatchDetails();
        aCatch.setSpecies(species);
        aCatch.setWaterwayId(waterwayId);
        aCatch.setWeight(weight);
        aCatch.setDate(DateTime.now());
        aCatch.setPrivacyType(AccountManager.PrivacyType.PUBLIC);
        TestObserver<CatchDetails> save = new CatchManager().saveCatch(aCatch).test();
        waitUntil(save::isTerminated);
        save.assertNoErrors();
        return save.values().get(0);
    }

    /**
     * Runs the main looper until the condition holds (background work and the server answer
     * meanwhile); fails after 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(null, condition);
    }

    /**
     * As waitUntil(condition); on time out, the failure lists the texts shown under screen.
     */
    public static void waitUntil(View screen, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Some time passes on the main looper too, so that layout frames are drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out" + (screen != null ? ", showing " + texts(screen) : ""));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the action, then lets the main looper run for 1.5 s; answers what would have crashed the
     * app on a device meanwhile, that is what ended in the main thread's uncaught exception handler.
     */
    public static List<Throwable> mainThreadCrashes(Runnable action) {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            action.run();
            long end = System.currentTimeMillis() + 1500;
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    /**
     * Runs work off the main thread, as the database requires, and answers its result.
     */
    public static <T> T inBackground(Callable<T> work) {
        Object[] result = new Object[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = work.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /**
     * The first shown view under root whose text equals text, or null.
     */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The shown texts under root, for failure messages.
     */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks the view showing text, or the nearest clickable view around it.
     */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no view shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types text into the input dialog shown last and presses its OK button.
     */
    public static AlertDialog typeIntoInputDialog(String text) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) dialog.findViewById(R.id.etTextInputText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Presses a button (DialogInterface.BUTTON_...) of the alert dialog shown last.
     */
    public static void pressDialogButton(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a shown dialog with the given text.
     */
    public static Dialog waitForDialog(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog shown last, waited for.
     */
    public static Dialog latestDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
