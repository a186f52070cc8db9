/*
 * POST request whose body is given as ready text or as a JSONObject; headers and parsing come from
 * ApiJsonRequest.
 */
package com.dorlenia.api.volley;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class PostApiJsonRequest extends ApiJsonRequest
{
	public PostApiJsonRequest(String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(Request.Method.POST, url, body, listener, errorListener);
	}

	public PostApiJsonRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		// A null JSONObject becomes a null body string, so the request goes out without a body.
		this(url, body == null ? null : body.toString(), listener, errorListener);
	}
}
