package com.dorlenia.app.uicomponents;

import android.location.Location;

import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.widgets.InputTextDialogBuilder;

/**
 * Accepts a location typed as "latitude, longitude", both numbers inside their ranges.
 */
public class CoordinatesValidator implements InputTextDialogBuilder.InputTextDialogValidator {

    public static Location parse(String text) {
        String[] parts = text.split(",");
        return LocationExtension.from(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    @Override
    public boolean validate(String text) {
        try {
            Location location = parse(text);
            return Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public String getErrorMessage() {
        return "latitude, longitude";
    }
}
