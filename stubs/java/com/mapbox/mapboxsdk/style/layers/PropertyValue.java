/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.PropertyValue,
 * 9.x API). The SDK is native and cannot load on the JVM; a value is a style property name (as the
 * style JSON spells it, e.g. "line-color") with its value, kept so it can be read back.
 */
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
