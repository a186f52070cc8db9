/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.PropertyFactory,
 * 9.x API). The SDK is native and cannot load on the JVM; each factory gives a PropertyValue under
 * the property's style JSON name. Colours are kept as "rgba(...)" strings, as in a style file.
 */
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.utils.ColorUtils;

public class PropertyFactory {

    public static PropertyValue<String> visibility(String value) {
        return new PropertyValue<>("visibility", value);
    }

    public static PropertyValue<String> lineColor(int value) {
        return new PropertyValue<>("line-color", ColorUtils.colorToRgbaString(value));
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconImage(Expression value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconSize(Expression value) {
        return new PropertyValue<>("icon-size", value);
    }
}
