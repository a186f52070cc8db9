/*
 * Parses and checks coordinate text for a dialog. parse splits the text at commas, validate
 * accepts only text that parses and lies in range, and ask opens the dialog with this validator
 * and hands the parsed location to the callback.
 */
package com.dorlenia.app.uicomponents;

import android.content.Context;
import android.location.Location;

import androidx.core.util.Consumer;

import com.dorlenia.R;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.widgets.InputTextDialogBuilder;

/**
 * Accepts a location typed as "latitude, longitude", both numbers inside their ranges.
 */
public class CoordinatesValidator implements InputTextDialogBuilder.InputTextDialogValidator {

    public static Location parse(String text) {
        // Only the text before the first comma and the text between the first and second comma are
        // used, so "45.5, -122.7" gives 45.5 and -122.7. Text with no comma throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        String[] parts = text.split(",");
        return LocationExtension.from(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    /**
     * Asks for a location typed as "latitude, longitude", starting from the given one.
     */
    public static void ask(Context context, double latitude, double longitude, Consumer<Location> picked) {
        InputTextDialogBuilder.getInstance(context)
                .withTitle(R.string.catch_edit_location)
                .withNoMeasurement()
                .withInputHint(R.string.catch_edit_location_hint)
                .withInputValue(latitude + ", " + longitude)
                .addValidator(new CoordinatesValidator())
                .withPositiveButton(R.string.common_ok, text -> picked.accept(parse(text)))
                .withNegativeButton(R.string.common_cancel)
                .create()
                .show();
    }

    @Override
    public boolean validate(String text) {
        try {
            Location location = parse(text);
            // The bounds are inclusive, so "-90, 180" passes and "91, 0" fails; NaN also fails
            // because every comparison with it is false.
            return Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180;
        } catch (RuntimeException e) {
            // Both parse errors are RuntimeExceptions, so bad text yields false instead of
            // throwing.
            return false;
        }
    }

    @Override
    public String getErrorMessage() {
        return "latitude, longitude";
    }
}
