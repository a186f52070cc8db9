/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.Layer, 9.x API).
 * The SDK is native and cannot load on the JVM; a layer here keeps its id, source, source layer,
 * zoom range and its layout and paint properties by their style JSON names (from the style file
 * or from setProperties), so the map and the app can read them back.
 * Unlike the SDK, getSourceId and getSourceLayer are declared once here for every layer type (null
 * where the type has no source); the typed layers inherit them.
 */
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final String sourceId;
    private String sourceLayer;
    private float minZoom = 0;
    private float maxZoom = 24;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float zoom) {
        this.minZoom = zoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float zoom) {
        this.maxZoom = zoom;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property.value);
        }
    }

    /** "visible" unless the style or setProperties said otherwise, as in a style file. */
    public PropertyValue<String> getVisibility() {
        Object value = properties.get("visibility");
        return new PropertyValue<>("visibility", value == null ? "visible" : value.toString());
    }

    /** The value kept under a style JSON property name, or null. */
    protected Object getPropertyValue(String name) {
        return properties.get(name);
    }
}
