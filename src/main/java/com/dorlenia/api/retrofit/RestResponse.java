package com.dorlenia.api.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every REST answer comes in: a success flag, the server's message and the result.
 */
public class RestResponse<T>
{
	@SerializedName("Success")
	public boolean success;

	@SerializedName("Message")
	public String message;

	@SerializedName("Result")
	public T result;
}
