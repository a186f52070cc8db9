package com.dorlenia.api;

import android.text.TextUtils;

import com.dorlenia.persistence.preferences.PreferenceBoolean;

/**
 * Hands out the current service configurations. The admin screen may point the REST and photo
 * services at other URLs; each API stores its own override and reads it back when rebuilt.
 */
public class ServiceApiResolver
{
	private static final PreferenceBoolean USE_OVERRIDDEN_CONFIGURATION = new PreferenceBoolean("api_preferences", "use_overridden_configuration", false);

	public static DorleniaApi getDorleniaApi()
	{
		return DorleniaApi.getInstance();
	}

	public static PhotoApi getPhotoApi()
	{
		return PhotoApi.getInstance();
	}

	public static boolean isUsingOverriddenConfiguration()
	{
		return USE_OVERRIDDEN_CONFIGURATION.get();
	}

	/**
	 * With use false both overrides are erased and the default URLs come back. Returns whether the
	 * URLs in use changed.
	 */
	public static boolean setOverriddenConfiguration(boolean use, String apiUrl, String photoUrl)
	{
		String oldApiUrl = getDorleniaApi().getApiUrl();
		String oldPhotoUrl = getPhotoApi().getApiUrl();

		USE_OVERRIDDEN_CONFIGURATION.put(use);
		DorleniaApi.getNewConfiguredInstance(use ? apiUrl : null);
		PhotoApi.getNewConfiguredInstance(use ? photoUrl : null);

		return !TextUtils.equals(oldApiUrl, getDorleniaApi().getApiUrl())
				|| !TextUtils.equals(oldPhotoUrl, getPhotoApi().getApiUrl());
	}
}
