package com.dorlenia.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Builds a plain AlertDialog: message, buttons, a custom view or a list of choices. Every button
 * closes the dialog and then runs its callback.
 */
public class AlertDialogBuilder {
    private AlertDialog.Builder builder;

    /**
     * Private, so instances come from getInstance, which makes a new builder on every call.
     */
    private AlertDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
    }

    public static AlertDialogBuilder getInstance(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder withTitle(int resId) {
        this.builder.setTitle(resId);
        return this;
    }

    public AlertDialogBuilder withMessage(int resId) {
        this.builder.setMessage(resId);
        return this;
    }

    public AlertDialogBuilder withMessage(String message) {
        this.builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder withView(View view) {
        this.builder.setView(view);
        return this;
    }

    public AlertDialogBuilder withPositiveButton(int text, AlertDialogCallback callback) {
        this.builder.setPositiveButton(text, (dialog, which) -> callback.callback());
        return this;
    }

    public AlertDialogBuilder withNegativeButton(int text, AlertDialogCallback callback) {
        this.builder.setNegativeButton(text, (dialog, which) -> callback.callback());
        return this;
    }

    public AlertDialogBuilder withNegativeButton(String text, AlertDialogCallback callback) {
        this.builder.setNegativeButton(text, (dialog, which) -> callback.callback());
        return this;
    }

    public AlertDialogBuilder withNeutralButton(int text, AlertDialogCallback callback) {
        this.builder.setNeutralButton(text, (dialog, which) -> callback.callback());
        return this;
    }

    /**
     * Runs when the dialog is closed without a button: back key or a tap outside.
     */
    public AlertDialogBuilder withCancelAction(AlertDialogCallback callback) {
        this.builder.setOnCancelListener(dialog -> callback.callback());
        return this;
    }

    /**
     * A list of choices; tapping one closes the dialog and passes the item's position.
     */
    public AlertDialogBuilder withAdapter(ListAdapter adapter, AlertDialogItemCallback callback) {
        this.builder.setAdapter(adapter, (dialog, which) -> callback.callback(which));
        return this;
    }

    public AlertDialog create() {
        return this.builder.create();
    }

    public interface AlertDialogCallback {
        void callback();
    }

    public interface AlertDialogItemCallback {
        void callback(int position);
    }
}
