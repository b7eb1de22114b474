/*
 * Builds the NetApi proxy lazily on first use, with Gson parsing and the API base address, then
 * returns that same instance every time.
 */
package com.belvalin.android.healthcity_wonders.net;

import com.belvalin.android.healthcity_wonders.HtmlUrl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one NetApi on the app's API server.
 */
public class RetrofitClient {
    private static NetApi netService;

    /**
     * synchronized, so two threads arriving at the first use cannot build two proxies.
     */
    public static synchronized NetApi getNetService() {
        if (netService == null) {
            netService = new Retrofit.Builder()
                    .baseUrl(HtmlUrl.API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(NetApi.class);
        }
        return netService;
    }
}
