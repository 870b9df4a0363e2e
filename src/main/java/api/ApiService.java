/*
 * Declares the Retrofit calls. Each relative path is resolved against the base URL given to
 * ApiClient.createService, and registerToken posts its two values as a form body.
 */
package api;

import model.AppListResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The calls each base address (splash/, exit/, custom/, store/) answers.
 */
public interface ApiService {

    @GET("config")
    Call<AppListResponse> getAppConfig(@Query("code") String code);

    @GET("apps")
    Call<AppListResponse> getApps(@Query("code") String code);

    @FormUrlEncoded
    @POST("register")
    Call<ResponseBody> registerToken(@Field("code") String code, @Field("app_name") String appName);
}
