package com.belvalin.android.healthcity_wonders.net;

import com.belvalin.android.healthcity_wonders.entity.UpdateAppInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NetApi {

    @FormUrlEncoded
    @POST("app/check")
    Call<UpdateAppInfo> getUpdateAppInfo(@Field("_api_key") String apiKey, @Field("appKey") String appKey,
                                         @Field("buildVersion") String buildVersion,
                                         @Field("buildBuildVersion") String buildBuildVersion);
}
