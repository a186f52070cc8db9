/*
 * Reads a loaded Mapbox Style once, sorts its layer ids into LayerType toggle groups, and later
 * sets each layer's visibility and the depth contour color from MapSettingsManager. The
 * constructor parses the style JSON and runs init, which gathers every layer drawn from the
 * maritime source and then moves the ids listed under "DorleniaToggleGroups" into their groups,
 * leaving the rest under Other. processStyle and processStyleForContourColorMap walk all layers:
 * grouped layers follow their group's saved visibility, and other layers are shown only when their
 * source matches the base map's source id. The premium and queryable maps are copies of the
 * groups, built lazily on first request.
 */
package com.dorlenia.app.modules.map.presentation.view;

import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.map.model.BaseMapType;
import com.dorlenia.app.modules.map.model.LayerType;
import com.dorlenia.app.modules.map.model.MapBoxManager;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.HeatmapLayer;
import com.mapbox.mapboxsdk.style.layers.HillshadeLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import static com.dorlenia.app.modules.map.model.BaseMapType.Satellite;
import static com.dorlenia.app.modules.map.model.LayerType.AccessPoints;
import static com.dorlenia.app.modules.map.model.LayerType.BottomComposition;
import static com.dorlenia.app.modules.map.model.LayerType.Clouds;
import static com.dorlenia.app.modules.map.model.LayerType.ContoursAndNavigation;
import static com.dorlenia.app.modules.map.model.LayerType.FishingHotSpots;
import static com.dorlenia.app.modules.map.model.LayerType.GeneralFeatures;
import static com.dorlenia.app.modules.map.model.LayerType.Other;
import static com.dorlenia.app.modules.map.model.LayerType.Precipitation;
import static com.dorlenia.app.modules.map.model.LayerType.Pressure;
import static com.dorlenia.app.modules.map.model.LayerType.Surface_Temp;
import static com.dorlenia.app.modules.map.model.LayerType.Temperature;
import static com.dorlenia.app.modules.map.model.LayerType.UnderwaterStructures;
import static com.dorlenia.app.modules.map.model.LayerType.Vegetation;
import static com.dorlenia.app.modules.map.model.LayerType.Wind;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

public class MapBoxStyleProcessor {

    /**
     * Source id whose layers init collects as general features.
     */
    private static final String MARITIME_DATASOURCE = "FLIR_Maritime";
    /**
     * The one layer whose line color follows the contour color setting.
     */
    private static final String DEPTH_LINE_LAYER_ID = "FLIR_DepthsL";

    /**
     * Each provider returns the source id for one Layer subclass and null for any other, so trying
     * them in turn finds the source of any of these layer types.
     */
    private List<LayerSourceIdProvider> layerSourceIdProviders = Arrays.asList(
            new RasterLayerSourceIdProvider(),
            new LineLayerSourceIdProvider(),
            new HeatmapLayerSourceIdProvider(),
            new CircleLayerSourceIdProvider(),
            new FillExtrusionLayerSourceIdProvider(),
            new HillshadeLayerSourceIdProvider(),
            new SymbolLayerSourceIdProvider(),
            new FillLayerSourceIdProvider());

    private final MapBoxManager mapBoxManager;
    private MapSettingsManager mapSettingsManager;

    private Style style;
    private List<Layer> layers;
    private JsonObject styleJson;

    //map group to layer ids.
    private Map<LayerType,Set<String>> flirLayers;
    /**
     * The three fields below stay null until their getters first build them.
     */
    private Set<String> premiumSourceLayers;
    private Map<LayerType,Set<String>> queryableLayers;
    private Map<LayerType,Set<String>> premiumLayers;
    /**
     * Color applied to the depth line; defaultDepthLineColor is read from the style in init and
     * stays 0 if no maritime depth line layer exists.
     */
    private int depthLineColor;
    private int defaultDepthLineColor;

    public MapBoxStyleProcessor(MapBoxManager mapBoxManager, MapSettingsManager mapSettingsManager, Style style) {
        this.mapBoxManager = mapBoxManager;
        this.mapSettingsManager = mapSettingsManager;
        this.style = style;

        layers = style.getLayers();
        // The toggle groups are a custom root key in the style JSON, so they are read from the
        // parsed JSON rather than through the Layer API.
        styleJson = new JsonParser().parse(style.getJson()).getAsJsonObject();
        // Must exist before init, since parseToggleGroupJson writes into it.
        flirLayers = new HashMap<>();

        init();
    }

    private void init() {
        Set<String> generalFeaturesLayers = new HashSet<>();
        for (Layer layer : layers) {
            for (LayerSourceIdProvider provider : layerSourceIdProviders) {
                String featureSourceId = provider.getSourceIdOrNull(layer);

                if (MARITIME_DATASOURCE.equals(featureSourceId)) {
                    generalFeaturesLayers.add(layer.getId());
                    // The layer with this id must be a LineLayer, since it is cast without a
                    // check.
                    if(DEPTH_LINE_LAYER_ID.equals(layer.getId()))
                        defaultDepthLineColor = ((LineLayer)layer).getLineColorAsInt();
                }
            }
        }

        // The style must contain this object and every array named below; a missing key yields
        // null and a later dereference throws.
        JsonObject dorleniaToggles = styleJson.getAsJsonObject("DorleniaToggleGroups");

        JsonArray json = dorleniaToggles.getAsJsonArray("FishingHotSpots");
        parseToggleGroupJson(FishingHotSpots, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Vegetation");
        parseToggleGroupJson(Vegetation, json, generalFeaturesLayers);

        // The JSON key is singular while the LayerType is UnderwaterStructures.
        json = dorleniaToggles.getAsJsonArray("UnderwaterStructure");
        parseToggleGroupJson(UnderwaterStructures, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("BottomComposition");
        parseToggleGroupJson(BottomComposition, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("ContoursAndNavigation");
        parseToggleGroupJson(ContoursAndNavigation, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("AccessPoints");
        parseToggleGroupJson(AccessPoints, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Clouds");
        parseToggleGroupJson(Clouds, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Precipitation");
        parseToggleGroupJson(Precipitation, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Temperature");
        parseToggleGroupJson(Temperature, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Pressure");
        parseToggleGroupJson(Pressure, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Wind");
        parseToggleGroupJson(Wind, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("Surface_Temp");
        parseToggleGroupJson(Surface_Temp, json, generalFeaturesLayers);

        json = dorleniaToggles.getAsJsonArray("GeneralFeatures");
        parseToggleGroupJson(GeneralFeatures, json, generalFeaturesLayers);

        // Added last, so Other keeps only the maritime layers that no group removed. Group ids are
        // added whether or not they use the maritime source.
        flirLayers.put(Other,generalFeaturesLayers);
    }

    public VectorSource getQueryableDataSource() {
            // The cast assumes the maritime source is a vector source.
            return (VectorSource) style.getSource(MARITIME_DATASOURCE);
    }

    /**
     * Like processStyle, except that the base map is fixed to Satellite, the saved contour color
     * is always applied to a visible depth line, and no source is exempt from the base map check.
     */
    public void processStyleForContourColorMap() {
        AppLogger.getDefault().debug("Processing layers...");

        depthLineColor = mapSettingsManager.getContourColor();

        // Integer.MIN_VALUE means no color has been saved; the style's default is used and stored,
        // so later calls read it back.
        if(depthLineColor == Integer.MIN_VALUE) {
            depthLineColor = defaultDepthLineColor;
            mapSettingsManager.saveContourColor(depthLineColor);
        }

        BaseMapType baseMapType = Satellite;

        boolean logicDisabled = mapBoxManager.isLayerLogicDisabled();

        for (Layer layer : layers) {
            final String layerId = layer.getId();
            final String visible = "visible";

            // With layer logic disabled, every layer is made visible and grouping is ignored.
            if (logicDisabled) {
                layer.setProperties(visibility(visible));
                continue;
            }

            boolean flirLayerFound = false;
            // A layer listed in several groups gets its visibility set by each of them, and the
            // group iterated last in HashMap order wins.
            for (LayerType flirLayerKey : flirLayers.keySet()) {
                final Set<String> layerGroupLayers = flirLayers.get(flirLayerKey);
                if (layerGroupLayers != null) {
                    if (layerGroupLayers.contains(layerId)) {
                        boolean layerVisibility = mapSettingsManager.getLayerVisibility(flirLayerKey);
                        layer.setProperties(visibility(layerVisibility ? visible : "none"));
                        boolean isDepthLine = DEPTH_LINE_LAYER_ID.equals(layer.getId());

                        // The color is only set on a visible depth line.
                        if(layerVisibility && isDepthLine) {
                            layer.setProperties(lineColor(depthLineColor));
                        }
                        flirLayerFound = true;
                    }
                }
            }

            // For an ungrouped layer, the first provider that returns a source id decides: the
            // layer is visible only if that id equals the base map's source id. A layer of a type
            // that no provider covers is left untouched.
            if (!flirLayerFound) {
                //Check for base maps
                for (LayerSourceIdProvider provider : layerSourceIdProviders) {
                    String featureSourceId = provider.getSourceIdOrNull(layer);
                    if (featureSourceId != null) {
                        layer.setProperties(visibility(baseMapType.getSourceId().equals(featureSourceId) ? visible : "none"));
                        break;
                    }
                }
            }
        }
    }

    public void processStyle() {
        AppLogger.getDefault().debug("Processing layers...");

        depthLineColor = mapSettingsManager.getContourColor();

        if(depthLineColor == Integer.MIN_VALUE) {
            depthLineColor = defaultDepthLineColor;
            mapSettingsManager.saveContourColor(depthLineColor);
        }

        BaseMapType baseMapType = mapSettingsManager.getBaseMapType();

        boolean logicDisabled = mapBoxManager.isLayerLogicDisabled();

        for (Layer layer : layers) {
            final String layerId = layer.getId();
            final String visible = "visible";

            if (logicDisabled) {
                layer.setProperties(visibility(visible));
                continue;
            }

            boolean flirLayerFound = false;
            for (LayerType flirLayerKey : flirLayers.keySet()) {
                final Set<String> layerGroupLayers = flirLayers.get(flirLayerKey);
                if (layerGroupLayers != null) {
                    if (layerGroupLayers.contains(layerId)) {
                        boolean layerVisibility = mapSettingsManager.getLayerVisibility(flirLayerKey);
                        layer.setProperties(visibility(layerVisibility ? visible : "none"));
                        boolean isDepthLine = DEPTH_LINE_LAYER_ID.equals(layer.getId());

                        if(layerVisibility && isDepthLine) {
                            // The saved color is used only on the Satellite base map; other base
                            // maps get the style's default depth line color.
                            if(BaseMapType.Satellite.equals(baseMapType))
                                layer.setProperties(lineColor(depthLineColor));
                            else
                                layer.setProperties(lineColor(defaultDepthLineColor));
                        }
                        flirLayerFound = true;
                    }
                }
            }

            if (!flirLayerFound) {
                //Check for base maps
                for (LayerSourceIdProvider provider : layerSourceIdProviders) {
                    String featureSourceId = provider.getSourceIdOrNull(layer);
                    // Layers on the "AxiomBasemapImport" source are skipped by the base map check
                    // and keep their current visibility.
                    if (featureSourceId != null && !featureSourceId.equals("AxiomBasemapImport")) {
                        layer.setProperties(visibility(baseMapType.getSourceId().equals(featureSourceId) ? visible : "none"));
                        break;
                    }
                }
            }
        }
    }

    public Set<String> getPremiumSourceLayers() {
        // Built once from the groups as they stand; later calls return the same set.
        if (premiumSourceLayers == null) {
            premiumSourceLayers = new HashSet<>();

            // Calling the getter makes sure premiumLayers is built before the field is read on the
            // next lines.
            Set<LayerType> premiumKeys = getPremiumLayers().keySet();

            for (LayerType key : premiumKeys) {
                Set<String> featureLayers = premiumLayers.get(key);

                for (String featureLayer : featureLayers) {
                    // Several layer ids can map to one feature class, and the set keeps each class
                    // once; for example, "FLIR_DepthsL" gives "DepthsL".
                    premiumSourceLayers.add(findFeatureClass(featureLayer));
                }
            }
        }

        return premiumSourceLayers;
    }

    public Map<LayerType, Set<String>> getPremiumLayers() {
        if (premiumLayers == null) {
            // A shallow copy, so its Set values are the same objects held in flirLayers; Other
            // stays in the premium map.
            premiumLayers = new HashMap<>(flirLayers);
            premiumLayers.remove(AccessPoints);
            premiumLayers.remove(GeneralFeatures);
        }
        return premiumLayers;
    }

    public Map<LayerType, Set<String>> getQueryableLayers() {
        if (queryableLayers == null) {
            // A shallow copy of every group, including Other.
            queryableLayers =  new HashMap<>(flirLayers);
        }
        return queryableLayers;
    }

    /**
     * Adds the group's ids to its set and removes them from generalFeaturesLayers, so a layer
     * claimed by a group is not also counted as Other.
     */
    private void parseToggleGroupJson(LayerType layersDescriptor, JsonArray layersJsonArray, Set<String> generalFeaturesLayers) {
        // An existing group set is reused, so ids from repeated calls for one group accumulate.
        Set<String> layers = flirLayers.get(layersDescriptor);
        if (layers == null) {
            layers = new HashSet<>();
            flirLayers.put(layersDescriptor,layers);
        }

        for (JsonElement elem : layersJsonArray) {
            // Each array element must be a JSON string.
            String layerId = elem.getAsString();
            layers.add(layerId);
            generalFeaturesLayers.remove(layerId);
        }
    }

    /**
     * Maps a layer to its source id, or to null when the layer is not of the provider's type.
     */
    private abstract class LayerSourceIdProvider {
        @Nullable
        abstract public String getSourceIdOrNull(Layer layer);
    }

    /**
     * For "FLIR_" names with a second underscore, returns the text between the first two
     * underscores, e.g. "FLIR_DepthsL_1" gives "DepthsL", and without one the rest, e.g.
     * "FLIR_DepthsL" gives "DepthsL". Other names are cut at the first
     * underscore, e.g. "abc_def" gives "abc". A name without an underscore is returned unchanged.
     */
    public String findFeatureClass(String layerName){

        if(layerName.startsWith("FLIR_")){
            // The search starts at index 5, just past the "FLIR_" prefix.
            if(layerName.indexOf('_', 5) != -1)
                return layerName.substring(layerName.indexOf('_') + 1, layerName.indexOf('_', 5));
            else
                return layerName.substring(layerName.indexOf('_') + 1);
        }

        // split drops trailing empty parts, so "abc_" yields one part and is returned unchanged,
        // while "_abc" yields two parts and returns the empty string.
        String[] layerNameParts = layerName.split("_");

        if(layerNameParts.length > 1)
            layerName = layerName.substring(0, layerName.indexOf('_'));

        return layerName;
    }

    private class RasterLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            // Every provider below follows the same pattern for its own layer type.
            return layer instanceof RasterLayer ? ((RasterLayer) layer).getSourceId() : null;
        }
    }

    private class LineLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof LineLayer ? ((LineLayer) layer).getSourceId() : null;
        }
    }

    private class HeatmapLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof HeatmapLayer ? ((HeatmapLayer) layer).getSourceId() : null;
        }
    }

    private class CircleLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof CircleLayer ? ((CircleLayer) layer).getSourceId() : null;
        }
    }

    private class FillExtrusionLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof FillExtrusionLayer ? ((FillExtrusionLayer) layer).getSourceId() : null;
        }
    }

    private class HillshadeLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof HillshadeLayer ? ((HillshadeLayer) layer).getSourceId() : null;
        }
    }

    private class SymbolLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof SymbolLayer ? ((SymbolLayer) layer).getSourceId() : null;
        }
    }

    private class FillLayerSourceIdProvider extends LayerSourceIdProvider {
        @Nullable
        @Override
        public String getSourceIdOrNull(Layer layer) {
            return layer instanceof FillLayer ? ((FillLayer) layer).getSourceId() : null;
        }
    }
}
