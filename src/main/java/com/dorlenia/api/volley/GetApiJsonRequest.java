/*
 * GET request with no body; the token header and JSON answer parsing come from ApiJsonRequest.
 */
package com.dorlenia.api.volley;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class GetApiJsonRequest extends ApiJsonRequest
{
	public GetApiJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(Request.Method.GET, url, null, listener, errorListener);
	}
}
