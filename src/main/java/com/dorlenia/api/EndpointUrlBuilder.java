/*
 * Assembles an endpoint URL from a base URL, one optional directory, slash-joined subdirectory
 * segments and encoded query parameters. The setters only record parts and return the builder for
 * chaining, while build, also used by toString, joins them. build reads the parts without changing
 * them, so it can be called any number of times.
 */
package com.dorlenia.api;

import com.dorlenia.app.workflows.DateTimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class EndpointUrlBuilder
{
	public static final String DATE_TIME_FORMAT = "";

	private String directory;
	private StringBuilder subDirectory;
	private StringBuilder params;

	private String apiUrl;

	public EndpointUrlBuilder(String apiUrl)
	{
		this.apiUrl = apiUrl;
		subDirectory = new StringBuilder();
		params = new StringBuilder();
	}

	public String build()
	{
		StringBuilder builder = new StringBuilder(apiUrl);
		builder.append('/');

		if(directory != null)
		{
			builder.append(directory);
			builder.append("/");
		}

		if(subDirectory.length() != 0)
		{
			builder.append(subDirectory.toString());
			builder.append("/");
		}

		if(params.length() != 0)
		{
			if(builder.charAt(builder.length() - 1) == '/')
				builder.setLength(builder.length() - 1);
			builder.append('?');
			builder.append(params.toString());
		}

		return builder.toString();
	}

	public EndpointUrlBuilder withDirectory(String path)
	{
		directory = path;
		return this;
	}

	public EndpointUrlBuilder appendSubDirectory(String resource)
	{
		if(subDirectory.length() != 0)
			subDirectory.append('/');

		subDirectory.append(resource);

		return this;
	}

	public EndpointUrlBuilder addParams(String key, String value)
	{
		if(params.length() != 0)
			params.append('&');

		try
		{
			// Only the value is URL-encoded as UTF-8; the key is appended as given.
			params.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			// Should not happen
		}

		return this;
	}

	public EndpointUrlBuilder addParams(String key, double value)
	{
		return addParams(key, Double.toString(value));
	}

	public EndpointUrlBuilder addParams(String key, int value)
	{
		return addParams(key, Integer.valueOf(value).toString());
	}

	public EndpointUrlBuilder addParams(String key, boolean value)
	{
		return addParams(key, Boolean.valueOf(value).toString());
	}

	public EndpointUrlBuilder addParams(String key, DateTime value)
	{
		return addParams(key, DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(value));
	}

	public EndpointUrlBuilder addParams(String key, LocalDate date)
	{
		return addParams(key, DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(date));
	}

	@Override
	public String toString()
	{
		return build();
	}
}
