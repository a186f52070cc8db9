/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.LineLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "line" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;

import com.mapbox.mapboxsdk.utils.ColorUtils;

public class LineLayer extends Layer {

    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    /**
     * The line colour as an Android colour int: black (the style default) when unset; throws when
     * the colour is an expression rather than a plain colour.
     */
    public int getLineColorAsInt() {
        Object value = getPropertyValue("line-color");
        if (value == null) {
            return Color.BLACK;
        }
        if (!(value instanceof String)) {
            throw new RuntimeException("line-color was set as a Function");
        }
        return ColorUtils.rgbaToColor((String) value);
    }
}
