/*
 * Builds an alert dialog with the stored message and an OK button, and forwards the dialog's
 * dismissal to the listener given to getInstance.
 */
package com.dorlenia.app.uicomponents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dorlenia.R;

/**
 * Tells the user that something was saved. Closing it, by its button or by back, calls the given
 * listener.
 */
public class SavedFeedbackDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    private DialogInterface.OnDismissListener onDismissListener;

    public static SavedFeedbackDialogFragment getInstance(String message, DialogInterface.OnDismissListener onDismissListener) {
        SavedFeedbackDialogFragment fragment = new SavedFeedbackDialogFragment();
        Bundle arguments = new Bundle();
        // The message goes in the arguments so that a dialog re-created by the system still shows
        // it.
        arguments.putString(ARG_MESSAGE, message);
        fragment.setArguments(arguments);
        // The listener lives only in this field, so after the system re-creates the fragment it is
        // null, which onDismiss allows for.
        fragment.onDismissListener = onDismissListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener of its own; the button still closes the dialog, and that close
        // reaches onDismiss.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.common_ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
