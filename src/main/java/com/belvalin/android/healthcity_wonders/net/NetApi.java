/*
 * Declares the API server's form-posted calls for Retrofit. The update check parses into
 * UpdateAppInfo. The three usage event posts return a raw ResponseBody, which MdUtil only logs.
 */
package com.belvalin.android.healthcity_wonders.net;

import com.belvalin.android.healthcity_wonders.entity.UpdateAppInfo;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NetApi {

    /**
     * Every field goes out as a form string, so callers must turn numeric version values into text
     * first.
     */
    @FormUrlEncoded
    @POST("app/check")
    Call<UpdateAppInfo> getUpdateAppInfo(@Field("_api_key") String apiKey, @Field("appKey") String appKey,
                                         @Field("buildVersion") String buildVersion,
                                         @Field("buildBuildVersion") String buildBuildVersion);

    /** 埋点: a login by userName, from a web view of userAgent. */
    @FormUrlEncoded
    @POST("app/md/login")
    Call<ResponseBody> loginMd(@Field("userName") String userName, @Field("userAgent") String userAgent);

    /** 埋点: a logout. */
    @FormUrlEncoded
    @POST("app/md/logout")
    Call<ResponseBody> logoutMd(@Field("userName") String userName, @Field("userAgent") String userAgent);

    /**
     * 埋点: the clicks counted since the last commit, JSON objects of tab name (clicks) and of
     * article label id (articles) to count.
     */
    @FormUrlEncoded
    @POST("app/md/click")
    Call<ResponseBody> clickMd(@Field("userName") String userName, @Field("userAgent") String userAgent,
                               @Field("clicks") String clicks, @Field("articles") String articles);
}
