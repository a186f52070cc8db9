package com.dorlenia.app.modules.activitystream.model.api;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.retrofit.RestService;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the activity stream pages. The instance is rebuilt when the API URL
 * changes (admin URL override), because RestService fixes its base URL when it is built.
 */
public class ActivityStreamRestService extends RestService {

    private static ActivityStreamRestService instance;
    private static String instanceApiUrl;

    private final ActivityStreamApi activityStreamApi;

    private ActivityStreamRestService() {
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
