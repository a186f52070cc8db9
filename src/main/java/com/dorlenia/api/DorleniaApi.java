/*
 * Singleton holding the main API's base URL, read from a stored preference when an instance is
 * built. getNewConfiguredInstance stores the given url, or erases the stored one for a null or
 * empty url, then replaces the singleton. Only later getInstance calls see the change.
 */
package com.dorlenia.api;

import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.persistence.preferences.PreferenceString;

public class DorleniaApi implements API
{
	private static final PreferenceString OVERRIDDEN_URL = new PreferenceString("api_preferences", "overridden_dorlenia_api_url", "https://www.app.example/api/v3");

	private static DorleniaApi instance = new DorleniaApi();

	private String url;

	private DorleniaApi()
	{
		url = OVERRIDDEN_URL.get();
	}

	static DorleniaApi getInstance()
	{
		return instance;
	}

	static DorleniaApi getNewConfiguredInstance(String url)
	{
		if(TextUtils.isEmpty(url))
		{
			OVERRIDDEN_URL.erase(DorleniaApp.getCurrentApplicationContext());
		}
		else
		{
			OVERRIDDEN_URL.put(url);
		}

		instance = new DorleniaApi();
		return instance;
	}

	@Override
	public String getApiUrl()
	{
		return url;
	}

	@Override
	public String getEndpoint(String resource)
	{
		// Adds a slash only when resource lacks one: "users" and "/users" both give base +
		// "/users".
		return getApiUrl() + (resource.startsWith("/") ? resource : "/" + resource);
	}
}
