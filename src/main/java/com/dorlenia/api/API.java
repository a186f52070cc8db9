package com.dorlenia.api;

/**
 * A service the app talks to: its base URL and the URL of one of its resources.
 */
public interface API
{
	String getApiUrl();

	String getEndpoint(String resource);
}
