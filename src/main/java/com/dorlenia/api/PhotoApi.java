/*
 * Singleton holding the photo service's base URL, read from a stored preference when an instance
 * is created. getNewConfiguredInstance saves the given url, or erases the stored one when it is
 * null or empty, then swaps in a fresh instance. References already handed out keep the old URL.
 */
package com.dorlenia.api;

import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.persistence.preferences.PreferenceString;

public class PhotoApi implements API
{
	private static final PreferenceString OVERRIDDEN_URL = new PreferenceString("api_preferences", "overridden_photo_url", "https://photos.app.example");

	private static PhotoApi instance = new PhotoApi();

	private String currentUrl;

	private PhotoApi()
	{
		currentUrl = OVERRIDDEN_URL.get();
	}

	static PhotoApi getInstance()
	{
		return instance;
	}

	static PhotoApi getNewConfiguredInstance(String url)
	{
		if(TextUtils.isEmpty(url))
		{
			OVERRIDDEN_URL.erase(DorleniaApp.getCurrentApplicationContext());
		}
		else
		{
			OVERRIDDEN_URL.put(url);
		}

		instance = new PhotoApi();
		return instance;
	}

	@Override
	public String getApiUrl()
	{
		return currentUrl;
	}

	@Override
	public String getEndpoint(String resource)
	{
		return getApiUrl() + (resource.startsWith("/") ? resource : "/" + resource);
	}
}
