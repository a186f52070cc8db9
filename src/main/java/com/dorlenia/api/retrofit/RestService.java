/*
 * Base for REST clients: a Retrofit builder aimed at the main API with Gson conversion and RxJava
 * 2 call adapters, plus an HTTP client builder with a five-minute read and fifteen-second connect
 * timeout. getRetrofit builds a new client and a new Retrofit on every call, so changes made to
 * either builder beforehand are picked up.
 */
package com.dorlenia.api.retrofit;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.app.logger.AppLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestService
{
	private Retrofit retrofit;
	protected Retrofit.Builder retrofitBuilder;
	protected OkHttpClient.Builder httpClientBuilder;

	protected RestService()
	{
		retrofitBuilder = new Retrofit.Builder();

		httpClientBuilder = new OkHttpClient.Builder()
				.readTimeout(5, TimeUnit.MINUTES)
				.connectTimeout(15, TimeUnit.SECONDS);

		// Runs before any subclass constructor body, so an override of init cannot rely on
		// subclass fields being set.
		init(retrofitBuilder);
	}

	// Logs each request and the response code or failure.
	private static Response logRequest(Interceptor.Chain chain) throws IOException
	{
		Request request = chain.request();

		AppLogger.getDefault("Retrofit").debug("--> " + request.method() + " " + request.url().toString());

		try
		{
			Response response = chain.proceed(request);

			AppLogger.getDefault("Retrofit").debug("<-- " + response.code() + " " + request.url().toString());

			return response;
		}
		catch(IOException e)
		{
			AppLogger.getDefault("Retrofit").debug("<-- Failed " + request.url().toString() + e.getMessage());

			throw e;
		}
	}

	protected void init(Retrofit.Builder builder)
	{
		String url = ServiceApiResolver.getDorleniaApi().getApiUrl();
		// Retrofit rejects a base URL whose path lacks a trailing slash, so one is added when
		// missing.
		url = url.endsWith("/") ? url : url + "/";

		retrofitBuilder.baseUrl(url)
				.addConverterFactory(GsonConverterFactory.create(DorleniaApp.getGson()))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	protected Retrofit getRetrofit()
	{
		retrofit = retrofitBuilder
				.client(httpClientBuilder.build())
				.build();

		return retrofit;
	}
}
