package com.dorlenia.app.modules.map.model;

import android.content.Context;
import android.text.TextUtils;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.persistence.preferences.PreferenceBoolean;
import com.dorlenia.persistence.preferences.PreferenceString;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.offline.OfflineManager;

import io.reactivex.Single;

/**
 * Gives the map its style: the main and coverage style files come from the app's server
 * (the configured API URL), unless the admin screen stored overriding URLs. Also keeps the
 * admin "disable layer logic" switch and hands out the Mapbox offline manager.
 */
public class MapBoxManager {

    private static final String MAIN_STYLE_ENDPOINT = "Mapbox/GetStyleFile";
    private static final String COVERAGE_STYLE_ENDPOINT = "Mapbox/GetCoverageStyleFile";

    private static final PreferenceBoolean USE_OVERRIDDEN = new PreferenceBoolean("MapBoxManager", "use_overridden_configuration", false);
    private static final PreferenceString OVERRIDDEN_MAIN_STYLE_URL = new PreferenceString("MapBoxManager", "overridden_main_style_url", null);
    private static final PreferenceString OVERRIDDEN_COVERAGE_STYLE_URL = new PreferenceString("MapBoxManager", "overridden_coverage_style_url", null);
    private static final PreferenceBoolean LAYER_LOGIC_DISABLED = new PreferenceBoolean("MapBoxManager", "layer_logic_disabled", false);

    private final Context context;

    public MapBoxManager(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The style to load. Offline, the style is the same URL: the offline regions were saved
     * under it, so the offline database serves it.
     */
    public Single<Style.Builder> getMainStyleUrl(final boolean hasInternet) {
        return Single.fromCallable(() -> new Style.Builder().fromUri(getMainStyle()));
    }

    public String getCoverageStyleUrl() {
        if (USE_OVERRIDDEN.get() && !TextUtils.isEmpty(OVERRIDDEN_COVERAGE_STYLE_URL.get()))
            return OVERRIDDEN_COVERAGE_STYLE_URL.get();
        return ServiceApiResolver.getDorleniaApi().getEndpoint(COVERAGE_STYLE_ENDPOINT);
    }

    /**
     * Turning the override off forgets the stored URLs and the layer logic switch.
     */
    public void setOverriddenConfiguration(final boolean useOverridden, final String mainStyleUrl, final String coverageStyleUrl, final boolean disableLayerLogic) {
        USE_OVERRIDDEN.put(useOverridden);
        if (useOverridden) {
            OVERRIDDEN_MAIN_STYLE_URL.put(mainStyleUrl);
            OVERRIDDEN_COVERAGE_STYLE_URL.put(coverageStyleUrl);
        } else {
            OVERRIDDEN_MAIN_STYLE_URL.erase(context);
            OVERRIDDEN_COVERAGE_STYLE_URL.erase(context);
        }
        LAYER_LOGIC_DISABLED.put(useOverridden && disableLayerLogic);
    }

    public boolean isLayerLogicDisabled() {
        return LAYER_LOGIC_DISABLED.get();
    }

    public OfflineManager getOfflineManager() {
        return OfflineManager.getInstance(context);
    }

    private String getMainStyle() {
        if (USE_OVERRIDDEN.get() && !TextUtils.isEmpty(OVERRIDDEN_MAIN_STYLE_URL.get()))
            return OVERRIDDEN_MAIN_STYLE_URL.get();
        return ServiceApiResolver.getDorleniaApi().getEndpoint(MAIN_STYLE_ENDPOINT);
    }
}
