/*
 * Builds one shared Retrofit client for the map marker endpoints and hands out its MapDataApi.
 * getInstance compares the current API URL with the one the instance was built for and replaces
 * the instance when they differ. Callers should therefore fetch the service through getInstance
 * each time rather than keep a reference. Each request passes through an interceptor that adds the
 * current session token. The response classes map the server's capitalised JSON keys onto marker
 * fields.
 */
package com.dorlenia.app.modules.map.model.api;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.retrofit.RestService;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the map's catch and spot markers within a box (the session token goes in
 * the "Token" header). The instance is rebuilt when the API URL changes (admin URL override),
 * because RestService fixes its base URL when it is built.
 */
public class MapRestService extends RestService {

    private static MapRestService instance;
    /**
     * The API URL the current instance was built with, compared on every getInstance call.
     */
    private static String instanceApiUrl;

    private final MapDataApi mapDataApi;

    private MapRestService() {
        // The session token tells the server whose private markers the caller may see.
        httpClientBuilder.addInterceptor(chain -> {
            // The token is read per request, not at build time, so a sign-in or sign-out after the
            // service is built shows in later calls.
            String token = AuthenticationManager.getInstance().getCurrentSession().getToken();
            // Without a token the request goes out unchanged, with no Token header at all.
            return chain.proceed(token == null ? chain.request() : chain.request().newBuilder().header("Token", token).build());
        });
        mapDataApi = getRetrofit().create(MapDataApi.class);
    }

    /**
     * Synchronized so concurrent callers cannot build two instances or see instance and
     * instanceApiUrl out of step.
     */
    public static synchronized MapRestService getInstance() {
        String apiUrl = ServiceApiResolver.getDorleniaApi().getApiUrl();
        if (instance == null || !apiUrl.equals(instanceApiUrl)) {
            instance = new MapRestService();
            instanceApiUrl = apiUrl;
        }
        return instance;
    }

    public MapDataApi getMapDataApiAPI() {
        return mapDataApi;
    }

    public interface MapDataApi {
        /**
         * Catch markers as raw rows ("Result" array), filtered by privacy, species and dates; null
         * filters are left out.
         */
        @GET("map/markers/catches")
        Single<ResponseBody> listCatchMarkers(@Query("privacy") int privacy,
                                              @Query("south") String south,
                                              @Query("west") String west,
                                              @Query("north") String north,
                                              @Query("east") String east,
                                              @Query("species") List<String> species,
                                              @Query("startDate") String startDate,
                                              @Query("endDate") String endDate);

        /**
         * Same as the raw catch call, but without species or date filters.
         */
        @GET("map/markers/spots")
        Single<ResponseBody> listSpotMarkers(@Query("privacy") int privacy,
                                             @Query("south") String south,
                                             @Query("west") String west,
                                             @Query("north") String north,
                                             @Query("east") String east);

        /**
         * Typed variants without privacy or filters: Gson parses the body straight into the
         * response classes below, and the Call can be executed or enqueued.
         */
        @GET("map/markers/catches")
        Call<CatchesMarkerResponse> listCatchMarkers(@Query("south") String south,
                                                     @Query("west") String west,
                                                     @Query("north") String north,
                                                     @Query("east") String east);

        @GET("map/markers/spots")
        Call<SpotsMarkerResponse> listSpotMarkers(@Query("south") String south,
                                                  @Query("west") String west,
                                                  @Query("north") String north,
                                                  @Query("east") String east);
    }

    /**
     * The parsed shape of the typed catches call: a RestResponse carrying a list of catch rows.
     */
    public static class CatchesMarkerResponse extends RestResponse<List<CatchMapMarkerResponse>> {
    }

    public static class SpotsMarkerResponse extends RestResponse<List<SpotMapMarkerResponse>> {
    }

    public static class CatchMapMarkerResponse {
        @SerializedName("CatchId")
        public String catchId;

        /**
         * Primitive doubles, so a missing Latitude or Longitude reads as 0.0.
         */
        @SerializedName("Latitude")
        public double latitude;

        @SerializedName("Longitude")
        public double longitude;

        @SerializedName("SpeciesId")
        public String speciesId;

        @SerializedName("SpeciesName")
        public String speciesName;

        @SerializedName("UserId")
        public String userId;

        @SerializedName("UserName")
        public String userName;

        /**
         * Integer rather than int, so a missing PrivacyType stays null instead of reading as 0.
         */
        @SerializedName("PrivacyType")
        public Integer privacyType;

        @SerializedName("CatchDateTime")
        public String catchDateTime;
    }

    public static class SpotMapMarkerResponse {
        @SerializedName("SpotId")
        public String spotId;

        @SerializedName("Latitude")
        public double latitude;

        @SerializedName("Longitude")
        public double longitude;

        @SerializedName("Name")
        public String name;

        @SerializedName("SpotDateTime")
        public String spotDateTime;

        @SerializedName("PrivacyType")
        public Integer privacyType;

        /**
         * Boxed like PrivacyType, so an absent symbol stays null.
         */
        @SerializedName("PrivateWaypointSymbol")
        public Integer privateWaypointSymbol;

        @SerializedName("PublicWaypointSymbol")
        public Integer publicWaypointSymbol;
    }
}
