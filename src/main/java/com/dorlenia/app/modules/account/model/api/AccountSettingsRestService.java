package com.dorlenia.app.modules.account.model.api;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.retrofit.RestService;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for the account settings calls. The instance is rebuilt when the API URL
 * changes (admin URL override), because RestService fixes its base URL when it is built.
 */
public class AccountSettingsRestService extends RestService {

    private static AccountSettingsRestService instance;
    private static String instanceApiUrl;

    private final AccountSettingsApi accountSettingsApi;

    private AccountSettingsRestService() {
        accountSettingsApi = getRetrofit().create(AccountSettingsApi.class);
    }

    public static synchronized AccountSettingsRestService getInstance() {
        String apiUrl = ServiceApiResolver.getDorleniaApi().getApiUrl();
        if (instance == null || !apiUrl.equals(instanceApiUrl)) {
            instance = new AccountSettingsRestService();
            instanceApiUrl = apiUrl;
        }
        return instance;
    }

    public AccountSettingsApi getAccountSettingsApi() {
        return accountSettingsApi;
    }

    public interface AccountSettingsApi {
        @POST("account/deleteaccount")
        Call<RestResponse> deleteAccount(@Query("userId") String userId, @Header("Token") String token);

        @GET("account/getmostrecentstore")
        Call<MostRecentStoreResponse> getMostRecentStore(@Query("userId") String storeId);
    }

    /**
     * The store the user last bought premium in: Web, WebStripe, Android, AndroidPro, RevenueCat
     * or Apple.
     */
    public static class MostRecentStoreResponse extends RestResponse<Object> {
        @SerializedName("Store")
        private String store;

        public String getStore() {
            return store;
        }
    }
}
