package com.dorlenia.app.modules.activitystream.model.api;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.retrofit.RestService;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the activity stream pages (the session token goes in the "Token" header,
 * so the server knows whose Followed stream to send). The instance is rebuilt when the API URL
 * changes (admin URL override), because RestService fixes its base URL when it is built.
 */
public class ActivityStreamRestService extends RestService {

    private static ActivityStreamRestService instance;
    private static String instanceApiUrl;

    private final ActivityStreamApi activityStreamApi;

    private ActivityStreamRestService() {
        httpClientBuilder.addInterceptor(chain -> {
            String token = AuthenticationManager.getInstance().getCurrentSession().getToken();
            return chain.proceed(token == null ? chain.request() : chain.request().newBuilder().header("Token", token).build());
        });
        activityStreamApi = getRetrofit().create(ActivityStreamApi.class);
    }

    public static synchronized ActivityStreamRestService getInstance() {
        String apiUrl = ServiceApiResolver.getDorleniaApi().getApiUrl();
        if (instance == null || !apiUrl.equals(instanceApiUrl)) {
            instance = new ActivityStreamRestService();
            instanceApiUrl = apiUrl;
        }
        return instance;
    }

    public ActivityStreamApi getActivityStreamAPI() {
        return activityStreamApi;
    }

    public interface ActivityStreamApi {
        /**
         * Posts of the entity (user, waterway) dated before the given ISO time, newest first.
         */
        @GET("feed/activitystream")
        Single<RestResponse<List<ActivityPost>>> listActivityStream(@Query("entityId") String entityId,
                                                                    @Query("source") int source,
                                                                    @Query("timeStamp") String isoTime);
    }
}
