package com.dorlenia.widgets;

import android.app.AlertDialog;
import android.content.Context;

import com.dorlenia.R;

/**
 * Ready-made dialogs shared by several screens.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Asks why a post is reported. Send gives the typed reason to confirm(); closing the dialog
     * any other way calls cancel().
     */
    public static void showReportDialog(Context context, DialogCallback<String> callback) {
        final boolean[] confirmed = {false};
        AlertDialog dialog = InputTextDialogBuilder.getInstance(context)
                .withTitle(R.string.report_dialog_title)
                .withInputHint(R.string.report_dialog_hint)
                .withNoMeasurement()
                .withPositiveButton(R.string.report_dialog_send, text -> {
                    confirmed[0] = true;
                    callback.confirm(text);
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!confirmed[0]) {
                callback.cancel();
            }
        });
        dialog.show();
    }

    public interface DialogCallback<T> {
        void confirm(T value);

        void cancel();
    }
}
