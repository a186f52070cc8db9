/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.Style, 9.x API).
 * The SDK's renderer is native and cannot load on the JVM. A Style here is the parsed style file:
 * its sources (vector -> VectorSource, geojson -> GeoJsonSource with its "data", other types ->
 * UnknownSource) and layers (each "type" as its Layer class, with id, source, source-layer, zoom
 * range and layout/paint properties), plus whatever the app adds. getJson gives the file as loaded.
 * MapboxMap.setStyle loads and parses it off the main thread (see MapboxMap).
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.HeatmapLayer;
import com.mapbox.mapboxsdk.style.layers.HillshadeLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.UnknownSource;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {

    private static final String TAG = "Mbgl-Style";

    private final String json;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Object> images = new HashMap<>();

    private Style(String json) {
        this.json = json;
    }

    /** Parses a style file; GeoJSON data given by URL is fetched, so this runs off the main thread. */
    static Style parse(Context context, String json) {
        Style style = new Style(json);
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject sources = root.has("sources") ? root.getAsJsonObject("sources") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : sources.entrySet()) {
            JsonObject source = entry.getValue().getAsJsonObject();
            String type = source.has("type") ? source.get("type").getAsString() : "";
            if (type.equals("vector")) {
                style.addSource(new VectorSource(entry.getKey(), source.has("url") ? source.get("url").getAsString() : null));
            } else if (type.equals("geojson")) {
                GeoJsonSource geoJsonSource = new GeoJsonSource(entry.getKey(), new GeoJsonOptions());
                if (source.has("data")) {
                    geoJsonSource.setGeoJson(readGeoJson(context, source.get("data")));
                }
                style.addSource(geoJsonSource);
            } else {
                // Raster, raster-dem, image and any other source that is neither vector nor
                // GeoJSON become an UnknownSource here, while the SDK returns its own source class
                // for them, such as RasterSource, RasterDemSource or ImageSource.
                style.addSource(new UnknownSource(entry.getKey()));
            }
        }
        if (root.has("layers")) {
            for (JsonElement element : root.getAsJsonArray("layers")) {
                Layer layer = readLayer(element.getAsJsonObject());
                if (layer != null) {
                    style.addLayer(layer);
                }
            }
        }
        return style;
    }

    private static FeatureCollection readGeoJson(Context context, JsonElement data) {
        String text = data.toString();
        if (data.isJsonPrimitive()) {
            try {
                text = HttpRequestUtil.load(context, data.getAsString());
            } catch (Exception e) {
                Log.w(TAG, "GeoJSON data could not be loaded: " + e.getMessage());
                return FeatureCollection.fromFeatures(Collections.<Feature>emptyList());
            }
        }
        JsonObject object = JsonParser.parseString(text).getAsJsonObject();
        String type = object.get("type").getAsString();
        if (type.equals("FeatureCollection")) {
            return FeatureCollection.fromJson(text);
        }
        if (type.equals("Feature")) {
            return FeatureCollection.fromFeature(Feature.fromJson(text));
        }
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("geometry", object);
        feature.add("properties", new JsonObject());
        return FeatureCollection.fromFeature(Feature.fromJson(feature.toString()));
    }

    private static Layer readLayer(JsonObject object) {
        String id = object.get("id").getAsString();
        String type = object.get("type").getAsString();
        String sourceId = object.has("source") ? object.get("source").getAsString() : null;
        Layer layer;
        switch (type) {
            case "fill": layer = new FillLayer(id, sourceId); break;
            case "line": layer = new LineLayer(id, sourceId); break;
            case "symbol": layer = new SymbolLayer(id, sourceId); break;
            case "circle": layer = new CircleLayer(id, sourceId); break;
            case "heatmap": layer = new HeatmapLayer(id, sourceId); break;
            case "fill-extrusion": layer = new FillExtrusionLayer(id, sourceId); break;
            case "raster": layer = new RasterLayer(id, sourceId); break;
            case "hillshade": layer = new HillshadeLayer(id, sourceId); break;
            case "background": layer = new BackgroundLayer(id); break;
            default:
                Log.w(TAG, "Layer type not known: " + type);
                return null;
        }
        if (object.has("source-layer")) {
            layer.setSourceLayer(object.get("source-layer").getAsString());
        }
        if (object.has("minzoom")) {
            layer.setMinZoom(object.get("minzoom").getAsFloat());
        }
        if (object.has("maxzoom")) {
            layer.setMaxZoom(object.get("maxzoom").getAsFloat());
        }
        // Only the layout and paint groups are read, so a layer's "filter" is ignored here, while
        // the SDK applies it to the layer's features.
        for (String group : new String[]{"layout", "paint"}) {
            if (object.has(group)) {
                for (Map.Entry<String, JsonElement> property : object.getAsJsonObject(group).entrySet()) {
                    layer.setProperties(new PropertyValue<>(property.getKey(), toValue(property.getValue())));
                }
            }
        }
        return layer;
    }

    /** Plain values as String, Float or Boolean; expressions and functions stay JSON. */
    private static Object toValue(JsonElement element) {
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsFloat();
            }
            return primitive.getAsString();
        }
        return element;
    }

    /**
     * The image is only kept in this map and nothing draws it, while the SDK adds it to the style
     * for properties such as icon-image and fill-pattern to use.
     */
    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addImage(String name, Drawable drawable) {
        images.put(name, drawable);
    }

    /** Throws when the style already has a source with that id, as the SDK does. */
    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new RuntimeException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    /** Adds the layer on top. Throws when the style already has a layer with that id, as the SDK does. */
    public void addLayer(Layer layer) {
        for (Layer existing : layers) {
            if (existing.getId().equals(layer.getId())) {
                throw new RuntimeException("Layer " + layer.getId() + " already exists");
            }
        }
        layers.add(layer);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    /** Every layer, bottom to top, in a new list. */
    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public String getJson() {
        return json;
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }

    public static class Builder {

        private String styleUri;

        public Builder fromUri(String uri) {
            this.styleUri = uri;
            return this;
        }

        public String getUri() {
            return styleUri;
        }
    }
}
