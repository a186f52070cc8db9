/*
 * DELETE request to the REST service, with or without a JSON body; token header and JSON answer
 * parsing come from ApiJsonRequest.
 */
package com.dorlenia.api.volley;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class DeleteApiJsonRequest extends ApiJsonRequest
{
	public DeleteApiJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(Request.Method.DELETE, url, null, listener, errorListener);
	}

	public DeleteApiJsonRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		// A null JSONObject becomes a null body, the same as the first constructor.
		super(Request.Method.DELETE, url, body == null ? null : body.toString(), listener, errorListener);
	}
}
