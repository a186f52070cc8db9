/*
 * Reads and writes the map's user settings through typed preference wrappers that all share the
 * one preference file named by FILE. Each getter returns the stored value or the wrapper's
 * default, and each setter writes it back, so any instance sees the same values. Layer visibility
 * wrappers are created lazily, one per layer, and cached, with their default taken from
 * HIDDEN_BY_DEFAULT. The date range is stored as two epoch-millisecond longs and the species
 * filter as a Gson JSON list, and both are decoded on each read.
 */
package com.dorlenia.app.modules.map.model;

import android.graphics.Color;
import android.location.Location;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.contourcolorselection.model.ColorItem;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.preferences.PreferenceBoolean;
import com.dorlenia.persistence.preferences.PreferenceInt;
import com.dorlenia.persistence.preferences.PreferenceLong;
import com.dorlenia.persistence.preferences.PreferenceString;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Interval;

/**
 * The user's map settings, kept in preferences: the last viewpoint (zoom in the altitude), the
 * base map, each layer group's visibility, the catches/spots/public data switches, the date range
 * and species filters and the contour colour.
 */
public class MapSettingsManager {

    private static final String FILE = "MapSettingsManager";

    private static final PreferenceString CURRENT_VIEWPOINT = new PreferenceString(FILE, "current_viewpoint", null);
    private static final PreferenceString BASE_MAP_TYPE = new PreferenceString(FILE, "base_map_type", BaseMapType.Satellite.name());
    private static final PreferenceBoolean CATCHES_VISIBLE = new PreferenceBoolean(FILE, "catches_visible", true);
    private static final PreferenceBoolean SPOTS_VISIBLE = new PreferenceBoolean(FILE, "spots_visible", true);
    private static final PreferenceBoolean PUBLIC_DATA_VISIBLE = new PreferenceBoolean(FILE, "public_data_visible", true);
    private static final PreferenceLong DATE_RANGE_START = new PreferenceLong(FILE, "date_range_start", 0L);
    private static final PreferenceLong DATE_RANGE_END = new PreferenceLong(FILE, "date_range_end", 0L);
    private static final PreferenceString SELECTED_SPECIES = new PreferenceString(FILE, "selected_species", null);
    /**
     * Integer.MIN_VALUE marks "no colour chosen" and cannot clash with the offered colours; for
     * example Color.BLACK is -16777216, not -2147483648.
     */
    private static final PreferenceInt CONTOUR_COLOR = new PreferenceInt(FILE, "contour_color", Integer.MIN_VALUE);

    /**
     * Groups shown until the user changes them: the weather layers and the sea temperature start
     * hidden.
     */
    private static final List<LayerType> HIDDEN_BY_DEFAULT = Arrays.asList(
            LayerType.Clouds, LayerType.Precipitation, LayerType.Temperature, LayerType.Pressure,
            LayerType.Wind, LayerType.Surface_Temp);
    /**
     * Filled on demand by layerPreference and shared by every instance, hence the synchronized
     * access.
     */
    private static final Map<LayerType, PreferenceBoolean> LAYER_VISIBILITY = new EnumMap<>(LayerType.class);

    public Location getCurrentViewpoint() {
        return LocationExtension.fromTransferableString(CURRENT_VIEWPOINT.get());
    }

    public void saveCurrentViewPoint(final Location viewpoint) {
        CURRENT_VIEWPOINT.put(LocationExtension.toTransferableString(viewpoint));
    }

    public BaseMapType getBaseMapType() {
        // The stored string must be a BaseMapType constant name; a name that no longer matches,
        // say after renaming a constant, makes valueOf throw IllegalArgumentException.
        return BaseMapType.valueOf(BASE_MAP_TYPE.get());
    }

    public void saveBaseMapType(final BaseMapType baseMapType) {
        BASE_MAP_TYPE.put(baseMapType.name());
    }

    public boolean getLayerVisibility(final LayerType layerType) {
        return layerPreference(layerType).get();
    }

    public void saveLayerVisibility(final LayerType layerType, final boolean visible) {
        layerPreference(layerType).put(visible);
    }

    public boolean isCatchesVisible() {
        return CATCHES_VISIBLE.get();
    }

    public void setCatchesVisibility(final boolean visible) {
        CATCHES_VISIBLE.put(visible);
    }

    public boolean isSpotsVisible() {
        return SPOTS_VISIBLE.get();
    }

    public void setSpotsVisibility(final boolean visible) {
        SPOTS_VISIBLE.put(visible);
    }

    public boolean isPublicDataVisible() {
        return PUBLIC_DATA_VISIBLE.get();
    }

    public void setPublicDataVisibility(final boolean visible) {
        PUBLIC_DATA_VISIBLE.put(visible);
    }

    /**
     * Null when no range is chosen.
     */
    public Interval getDataDateRange() {
        // Only the start key is checked, because saveDataDateRange writes and erases both keys
        // together.
        if (!DATE_RANGE_START.exists(null))
            return null;
        return new Interval(DATE_RANGE_START.get(), DATE_RANGE_END.get());
    }

    /**
     * Null clears the range.
     */
    public void saveDataDateRange(final Interval range) {
        if (range == null) {
            DATE_RANGE_START.erase(null);
            DATE_RANGE_END.erase(null);
        } else {
            // Stored as epoch milliseconds, which getDataDateRange turns back into an Interval.
            DATE_RANGE_START.put(range.getStartMillis());
            DATE_RANGE_END.put(range.getEndMillis());
        }
    }

    /**
     * Empty when no species is chosen.
     */
    public List<Species> getSelectedSpecies() {
        String json = SELECTED_SPECIES.get();
        if (json == null)
            return new ArrayList<>();
        // The anonymous TypeToken keeps the List<Species> element type, which Gson needs to build
        // Species objects instead of generic maps.
        return DorleniaApp.getGson().fromJson(json, new TypeToken<List<Species>>() {}.getType());
    }

    public void saveSelectedSpecies(final List<Species> species) {
        // The whole list is rewritten as one JSON string, and getSelectedSpecies decodes it back.
        SELECTED_SPECIES.put(DorleniaApp.getGson().toJson(species));
    }

    /**
     * The chosen contour line colour (ARGB), or Integer.MIN_VALUE when none is chosen yet.
     */
    public int getContourColor() {
        return CONTOUR_COLOR.get();
    }

    public void saveContourColor(final int color) {
        CONTOUR_COLOR.put(color);
    }

    /**
     * The colours offered for the contour lines; each item's id is its ARGB colour.
     */
    public List<ColorItem> getContourColors() {
        return Arrays.asList(
                new ColorItem(Color.BLACK, "Black"),
                new ColorItem(Color.WHITE, "White"),
                new ColorItem(Color.YELLOW, "Yellow"),
                new ColorItem(Color.RED, "Red"),
                new ColorItem(Color.CYAN, "Cyan"));
    }

    private static PreferenceBoolean layerPreference(final LayerType layerType) {
        // The lock makes the check-and-put atomic, so two threads cannot create two wrappers for
        // one layer.
        synchronized (LAYER_VISIBILITY) {
            PreferenceBoolean preference = LAYER_VISIBILITY.get(layerType);
            if (preference == null) {
                // Each layer gets its own key, e.g. "layer_visible_Clouds" defaulting to false,
                // while a layer not in HIDDEN_BY_DEFAULT defaults to true. Renaming a LayerType
                // constant changes its key, so its saved visibility is no longer found.
                preference = new PreferenceBoolean(FILE, "layer_visible_" + layerType.name(), !HIDDEN_BY_DEFAULT.contains(layerType));
                LAYER_VISIBILITY.put(layerType, preference);
            }
            return preference;
        }
    }
}
