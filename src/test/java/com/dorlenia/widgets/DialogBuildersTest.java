/*
 * Drives dialogs from AlertDialogBuilder and InputTextDialogBuilder with real button clicks and
 * cancel, recording which callbacks run and whether the dialog is still showing.
 */
package com.dorlenia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import com.dorlenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogBuildersTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own set-up Activity
     * to host its dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alertDialogRunsTheCallbackOfTheButtonOrCancel() {
        List<String> calls = new ArrayList<>();
        AlertDialog dialog = AlertDialogBuilder.getInstance(activity)
                .withMessage("Delete?")
                .withPositiveButton(R.string.common_yes, () -> calls.add("yes"))
                .withNegativeButton(R.string.common_no, () -> calls.add("no"))
                .withCancelAction(() -> calls.add("cancel"))
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog hands a button click to its listener and then dismisses through the main
        // looper, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertEquals("[no]", calls.toString());
        assertFalse(dialog.isShowing());

        dialog.show();
        // Cancelling runs only the cancel action, which is appended after the earlier no.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("[no, cancel]", calls.toString());
    }

    @Test
    public void inputDialogStaysOpenUntilEveryValidatorAccepts() {
        // A one-element array lets the lambda store the text, since a captured local must be
        // effectively final.
        String[] result = {null};
        AlertDialog dialog = InputTextDialogBuilder.getInstance(activity)
                .withTitle("Name")
                .addValidator(new InputTextDialogBuilder.InputTextDialogValidator() {
                    @Override
                    public boolean validate(String text) {
                        return !text.trim().isEmpty();
                    }

                    @Override
                    public String getErrorMessage() {
                        return "Required";
                    }
                })
                .withPositiveButton(R.string.common_ok, text -> result[0] = text)
                .create();
        dialog.show();
        // Dialog.show passes its show listener through the main looper, so idling lets any such
        // listener run before the clicks below.
        ShadowLooper.idleMainLooper();
        AutoCompleteTextView input = dialog.findViewById(R.id.etTextInputText);

        input.setText("  ");
        // Two spaces trim to empty, so the validator rejects them: the callback does not run, the
        // validator's message becomes the input's error and the dialog stays open, all seen
        // without idling the looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(result[0]);
        assertEquals("Required", input.getError().toString());
        assertTrue(dialog.isShowing());

        input.setText("Stump hole");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Stump hole", result[0]);
        assertFalse(dialog.isShowing());
    }
}
