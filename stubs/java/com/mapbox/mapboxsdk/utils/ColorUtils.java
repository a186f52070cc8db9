/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.utils.ColorUtils, 9.x API).
 * The SDK is native and cannot load on the JVM; these convert between Android colour ints and the
 * colour strings of a style file: "rgba(r, g, b, a)", "rgb(...)", "hsl(...)", "hsla(...)", "#rgb",
 * "#rrggbb" and the colour names android.graphics.Color knows.
 */
package com.mapbox.mapboxsdk.utils;

import android.graphics.Color;

import java.util.Locale;

public class ColorUtils {

    public static String colorToRgbaString(int color) {
        float alpha = Color.alpha(color) / 255f;
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)", Color.red(color), Color.green(color), Color.blue(color), alpha);
    }

    /** Throws a ConversionException for text that is not a colour. */
    public static int rgbaToColor(String value) {
        String text = value.trim().toLowerCase(Locale.US);
        try {
            if (text.startsWith("#") && text.length() == 4) {
                return Color.parseColor(new String(new char[]{'#', text.charAt(1), text.charAt(1),
                        text.charAt(2), text.charAt(2), text.charAt(3), text.charAt(3)}));
            }
            int open = text.indexOf('(');
            if (open < 0 || !text.endsWith(")")) {
                return Color.parseColor(text);
            }
            String function = text.substring(0, open).trim();
            String[] parts = text.substring(open + 1, text.length() - 1).split(",");
            float alpha = parts.length > 3 ? Float.parseFloat(parts[3].trim()) : 1f;
            int a = Math.round(alpha * 255);
            if (function.equals("rgb") || function.equals("rgba")) {
                return Color.argb(a, Math.round(Float.parseFloat(parts[0].trim())),
                        Math.round(Float.parseFloat(parts[1].trim())), Math.round(Float.parseFloat(parts[2].trim())));
            }
            if (function.equals("hsl") || function.equals("hsla")) {
                float hue = (Float.parseFloat(parts[0].trim()) % 360 + 360) % 360;
                float[] hsv = hslToHsv(hue, percent(parts[1]), percent(parts[2]));
                return Color.HSVToColor(a, hsv);
            }
        } catch (RuntimeException e) {
            throw new ConversionException("Not a colour: " + value);
        }
        throw new ConversionException("Not a colour: " + value);
    }

    private static float percent(String part) {
        return Float.parseFloat(part.trim().replace("%", "")) / 100f;
    }

    private static float[] hslToHsv(float hue, float saturation, float lightness) {
        float value = lightness + saturation * Math.min(lightness, 1 - lightness);
        float hsvSaturation = value == 0 ? 0 : 2 * (1 - lightness / value);
        return new float[]{hue, hsvSaturation, value};
    }

    public static class ConversionException extends RuntimeException {

        public ConversionException(String detailMessage) {
            super(detailMessage);
        }
    }
}
