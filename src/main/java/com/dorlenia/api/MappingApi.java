/*
 * Supplies the base URL for the map services through one shared instance and builds endpoint URLs
 * on top of it. getNewConfiguredInstance first writes or erases the stored override URL, then
 * replaces the shared instance, which every later getInstance call returns. Each new instance
 * takes the production URL as its current URL.
 */
package com.dorlenia.api;

import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.persistence.preferences.PreferenceString;

public class MappingApi implements API {
    private static final String SNAP_DORLENIA_MAP_URL = "http://maps.staging.example/server/rest/services/Test";
    private static final String PROD_DORLENIA_MAP_URL = "https://map.tiles.example/arcgis/rest/services/201806";
	private static final PreferenceString OVERRIDDEN_URL = new PreferenceString("api_preferences", "overridden_mapping_url", SNAP_DORLENIA_MAP_URL);

    private String currentUrl;

    /**
     * Created eagerly at class load and reassigned by getNewConfiguredInstance.
     */
    private static MappingApi instance = new MappingApi();

    static MappingApi getInstance() {
        return instance;
    }

    //	Stores the passed in URL as the override (or erases it when empty) and creates a new instance
    static MappingApi getNewConfiguredInstance(String URL) {
		if(TextUtils.isEmpty(URL)) {
			OVERRIDDEN_URL.erase(DorleniaApp.getCurrentApplicationContext());
		} else {
			OVERRIDDEN_URL.put(URL);
		}

        return instance = new MappingApi();
    }

    //Always use the production URL
    private MappingApi() {
        currentUrl = PROD_DORLENIA_MAP_URL;
	}

    @Override
    public String getApiUrl() {
        return currentUrl;
    }

    @Override
    public String getEndpoint(String endpointUrl) {
        String trimmedServerUrl = getApiUrl();
        // A slash is added only when missing, so "query" and "/query" both give the current URL
        // followed by "/query".
        String trimmedEndpointUrl = endpointUrl.startsWith("/") ? endpointUrl : "/" + endpointUrl;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(trimmedServerUrl);
        stringBuilder.append(trimmedEndpointUrl);

        return stringBuilder.toString();
    }
}
