package com.belvalin.android.healthcity_wonders.net;

import android.os.Handler;
import android.os.Looper;

import com.belvalin.android.healthcity_wonders.HtmlUrl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one NetApi on the app's API server. Its callbacks run on the main thread, as Retrofit does
 * on Android (on this JVM host it cannot tell it runs on Android, so it is set here).
 */
public class RetrofitClient {
    private static NetApi netService;

    public static synchronized NetApi getNetService() {
        if (netService == null) {
            netService = new Retrofit.Builder()
                    .baseUrl(HtmlUrl.API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(NetApi.class);
        }
        return netService;
    }
}
