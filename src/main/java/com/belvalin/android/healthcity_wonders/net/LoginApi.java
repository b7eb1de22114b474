/*
 * Declares the form-posted login call; Retrofit parses its answer body into a LoginEntity.
 */
package com.belvalin.android.healthcity_wonders.net;

import com.belvalin.android.healthcity_wonders.entity.LoginEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * password is the MD5 of the plain password.
     */
    @FormUrlEncoded
    @POST("app/login")
    Call<LoginEntity> login(@Field("userName") String userName, @Field("password") String password);
}
