/*
 * Holds one eagerly created instance that configures the shared HttpRequestManager. init takes the
 * caller's OkHttpClient as is. defaultInit builds a client with a signing interceptor, timeouts
 * from httpWaitingTime in milliseconds and SSL settings from SslConfig. Both paths set no caching,
 * a cache time of -1 and zero retries, and add logging and header interceptors to the manager.
 */
package com.galdara.netconnect.manager;

import android.app.Application;

import com.galdara.inputpasswdlib.shrink.CacheMode;
import com.galdara.inputpasswdlib.shrink.HeaderInterceptor;
import com.galdara.inputpasswdlib.shrink.HttpRequestManager;
import com.galdara.inputpasswdlib.shrink.LoggingInterceptor;
import com.galdara.inputpasswdlib.shrink.SignInterceptor;
import com.galdara.inputpasswdlib.shrink.SslConfig;
import com.galdara.netconnect.para.Parameter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络设置
 */
public class NetConnectManager {


    //http 超时时长，默认
    private static final Parameter<Integer> httpWaitingTime = new
            Parameter<>(60*1000,
            30 * 1000);

    //http 超时 时间单位，默认
    private static final TimeUnit waitingTimeUnit = TimeUnit.MILLISECONDS;

    //单例
    private static NetConnectManager instance = new NetConnectManager();

    private NetConnectManager() {

    }

    /**
     * The instance is built at class load, so the lock only guards a plain read.
     */
    public synchronized static NetConnectManager getInstance() {
        return instance;
    }

    //使用者应用初始化调用 http 设置
    public void init(Application application, OkHttpClient okHttpClient) {
        // The client is used unchanged, so its timeouts and SSL setup are the caller's; only the
        // logging and header interceptors are added, through the manager.
        HttpRequestManager.getInstance()
                .init(application)
                .setOkHttpClient(okHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(0)
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new HeaderInterceptor());
    }

    //使用者应用默认初始化调用 http 设置
    public void defaultInit(Application application) {
        LoggingInterceptor loggingInterceptor=new LoggingInterceptor();
        HeaderInterceptor headerInterceptor=new HeaderInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // SignInterceptor goes on the OkHttp client itself, while the logging and header
        // interceptors are handed to the manager below.
        builder.addInterceptor(new SignInterceptor());
        // The same httpWaitingTime value serves as the read, write and connect timeout, in
        // milliseconds; 60*1000 is 60 s and 30*1000 is 30 s.
        builder.readTimeout(httpWaitingTime.value(),waitingTimeUnit);
        builder.writeTimeout(httpWaitingTime.value(),waitingTimeUnit);
        builder.connectTimeout(httpWaitingTime.value(),waitingTimeUnit);
        // The socket factory and trust manager are taken from one SslSettings object, so the pair
        // passed to sslSocketFactory always matches.
        SslConfig.SslSettings sslSettings= SslConfig.getSslSettings();
        builder.sslSocketFactory(sslSettings.sslSocketFactory, sslSettings.trustManager);
        HttpRequestManager.getInstance()
                .init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(0)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor);
    }

}
