package com.dorlenia.api.volley;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the app's REST service: a JSON (or no) body, a JSON object answer, the
 * headers its callers add, and the session's "Token" header (when signed in) that tells the server who asks.
 */
abstract class ApiJsonRequest extends JsonRequest<JSONObject>
{
	private final Map<String, String> headers = new HashMap<>();

	ApiJsonRequest(int method, String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(method, url, body, listener, errorListener);
	}

	public void addHeader(String name, String value)
	{
		headers.put(name, value);
	}

	@Override
	public Map<String, String> getHeaders()
	{
		Map<String, String> requestHeaders = new HashMap<>(headers);
		String token = AuthenticationManager.getInstance().getCurrentSession().getToken();
		if(!TextUtils.isEmpty(token))
		{
			requestHeaders.put("Token", token);
		}
		return requestHeaders;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch(UnsupportedEncodingException | JSONException e)
		{
			return Response.error(new ParseError(e));
		}
	}
}
