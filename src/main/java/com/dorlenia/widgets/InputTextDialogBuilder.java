/*
 * Builds an AlertDialog with one autocomplete text field, an optional measurement label, and
 * positive and negative buttons. The constructor inflates the layout and adds a cancel button that
 * dismisses the dialog. Chained with-calls then set the title, text, hints, input type,
 * autocomplete adapter, positive callback and validators on the shared builder and views. create()
 * builds the dialog and takes over the positive button once the dialog is shown. The validators
 * then run in the order they were added, and the callback fires only after every one of them
 * passes.
 */
package com.dorlenia.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;

import java.util.LinkedList;
import java.util.List;

public class InputTextDialogBuilder {
    private AlertDialog.Builder builder;

    private View contentView;

    private AutoCompleteTextView inputTextView;

    private TextView measurementTextView;

    private InputTextDialogPositiveCallback positiveCallback;

    /**
     * The positive button checks these in insertion order. An empty list lets any text through,
     * including an empty one.
     */
    private List<InputTextDialogValidator> validators = new LinkedList<>();

    private InputTextDialogBuilder(Context context) {

        this.builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);

        this.contentView = LayoutInflater.from(context).inflate(R.layout.v2_view_text_input, null);

        this.inputTextView = contentView.findViewById(R.id.etTextInputText);

        this.measurementTextView = contentView.findViewById(R.id.tvTextInputMeasurement);

        this.builder.setView(contentView);

        // This is the default cancel button. A later withNegativeButton call replaces it, because
        // the builder keeps only one negative button.
        this.builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    public static InputTextDialogBuilder getInstance(Context context) {
        return new InputTextDialogBuilder(context);
    }

    public InputTextDialogBuilder withTitle(int resId) {
        this.builder.setTitle(resId);
        return this;
    }


    public InputTextDialogBuilder withTitle(String message) {
        this.builder.setTitle(message);
        return this;
    }

    public InputTextDialogBuilder withMeasurement(String measurement) {
        this.measurementTextView.setText(measurement);
        return this;
    }

    public InputTextDialogBuilder withMeasurement(int resId) {
        this.measurementTextView.setText(resId);
        return this;
    }

    /**
     * GONE removes the label from the layout. A later withMeasurement call sets its text but does
     * not make it visible again.
     */
    public InputTextDialogBuilder withNoMeasurement() {
        this.measurementTextView.setVisibility(View.GONE);
        return this;
    }


    public InputTextDialogBuilder withInputType(int inputType) {
        this.inputTextView.setInputType(inputType);
        return this;
    }

    public InputTextDialogBuilder withInputHint(int hint) {
        this.inputTextView.setHint(hint);
        return this;
    }

    public InputTextDialogBuilder withInputHint(String hint) {
        this.inputTextView.setHint(hint);
        return this;
    }

    public InputTextDialogBuilder withInputValue(String value) {
        this.inputTextView.setText(value);
        return this;
    }

    public InputTextDialogBuilder withPositiveButton(String text, InputTextDialogPositiveCallback callback) {
        // This may stay null if no positive button is configured; create() checks for null before
        // calling it.
        this.positiveCallback = callback;
        // The null listener only registers the button label. The real click handling is attached
        // in create(), so the builder's automatic dismiss-on-click never runs for this button.
        this.builder.setPositiveButton(text, null);
        return this;
    }

    public InputTextDialogBuilder withPositiveButton(int text, InputTextDialogPositiveCallback callback) {
        // Resolves the string through the application context rather than the dialog's context,
        // then delegates to the String overload.
        return withPositiveButton(DorleniaApp.getCurrentApplicationContext().getResources().getString(text), callback);
    }

    public InputTextDialogBuilder withNegativeButton(int text) {
        this.builder.setNegativeButton(text, (dialog, which) -> {
            dialog.dismiss();
        });
        return this;
    }

    public InputTextDialogBuilder withNegativeButton(String text) {
        this.builder.setNegativeButton(text, (dialog, which) -> {
            dialog.dismiss();
        });
        return this;
    }

    public InputTextDialogBuilder withAutocomplete(ArrayAdapter<String> autocompleteVariants) {
        this.inputTextView.setAdapter(autocompleteVariants);
        return this;
    }

    public InputTextDialogBuilder addValidator(InputTextDialogValidator validator) {
        this.validators.add(validator);
        return this;
    }

    public AlertDialog create() {
        // Dialogs from repeated create() calls share the same views, validator list and callback
        // held by this builder.
        AlertDialog dialog = this.builder.create();
        // The positive button listener is replaced after showing so the dialog stays open when validation fails
        dialog.setOnShowListener(_dialog -> {
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(v -> {
                String text = inputTextView.getText().toString();
                if (!validators.isEmpty()) {
                    for (InputTextDialogValidator validator : validators) {
                        // The first failing validator wins: its message appears on the field, the
                        // remaining validators are skipped, and the dialog stays open. For
                        // example, with validators nonEmpty then numeric and text "", only
                        // nonEmpty's error is shown.
                        if (!validator.validate(text)) {
                            inputTextView.setError(validator.getErrorMessage());
                            return;
                        }
                    }

                    // The dialog is dismissed first, then the callback receives the text that was
                    // read before dismissal.
                    dialog.dismiss();
                    if (positiveCallback != null) {
                        positiveCallback.callback(text);
                    }
                } else {
                    // With no validators, the same dismiss-then-callback path runs for any input.
                    dialog.dismiss();
                    if (positiveCallback != null) {
                        positiveCallback.callback(text);
                    }
                }
            });
        });
        return dialog;
    }


    /**
     * Receives the raw field text, only after every validator has accepted it.
     */
    public interface InputTextDialogPositiveCallback {
        void callback(String text);
    }

    /**
     * getErrorMessage is read only when validate has just returned false for the current text.
     */
    public interface InputTextDialogValidator {

        boolean validate(String text);

        String getErrorMessage();
    }
}
