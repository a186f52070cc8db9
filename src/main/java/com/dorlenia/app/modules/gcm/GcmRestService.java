package com.dorlenia.app.modules.gcm;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.retrofit.RestService;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service that registers the device's push token for the signed-in user (the session
 * token goes in the "Token" header). The instance is rebuilt when the API URL changes (admin URL
 * override), because RestService fixes its base URL when it is built.
 */
public class GcmRestService extends RestService {

    private static GcmRestService instance;
    private static String instanceApiUrl;

    private final GcmRestApi gcmRestApi;

    private GcmRestService() {
        httpClientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Token", AuthenticationManager.getInstance().getCurrentSession().getToken())
                .build()));
        gcmRestApi = getRetrofit().create(GcmRestApi.class);
    }

    public static synchronized GcmRestService getInstance() {
        String apiUrl = ServiceApiResolver.getDorleniaApi().getApiUrl();
        if (instance == null || !apiUrl.equals(instanceApiUrl)) {
            instance = new GcmRestService();
            instanceApiUrl = apiUrl;
        }
        return instance;
    }

    public GcmRestApi getGcmRestAPI() {
        return gcmRestApi;
    }

    public interface GcmRestApi {
        @POST("gcm/register")
        Call<RestResponse<Void>> registerGcmToken(@Query("token") String token);

        @POST("gcm/unregister")
        Call<RestResponse<Void>> unregisterGcmToken(@Query("token") String token);
    }
}
