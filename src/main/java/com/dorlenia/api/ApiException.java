package com.dorlenia.api;

import org.json.JSONObject;

/**
 * The server answered but refused the request; the message is the server's own text.
 */
public class ApiException extends Exception
{
	public ApiException(String message)
	{
		super(message);
	}

	/**
	 * Takes the response's "Message", or the whole response when it has none.
	 */
	public ApiException(JSONObject response)
	{
		super(response == null ? null : response.optString("Message", response.toString()));
	}
}
