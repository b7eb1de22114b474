/*
 * Sends usage events to the API server through NetApi without waiting for the answer. Logins and
 * logouts go out at once. Tab and article clicks accumulate in two static count maps under the
 * class lock until clickMdCommit turns both maps into JSON, sends them and clears them.
 * clickMdCommit schedules the next run through the caller's Handler, so the handler must call it
 * again on message what to keep the cycle going. Responses are only logged.
 */
package com.belvalin.android.healthcity_wonders.md;

import android.os.Handler;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.net.RetrofitClient;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 埋点: logins and logouts are sent at once; tab and article clicks are counted here and sent
 * together by clickMdCommit. Each goes with the saved user and the web view's user agent.
 */
public class MdUtil {
    private static final String TAG = "MdUtil";
    /**
     * LinkedHashMap keeps the JSON in the order of first click. Both maps are guarded by the class
     * lock.
     */
    private static final Map<String, Integer> clickCounts = new LinkedHashMap<>();
    private static final Map<String, Integer> articleCounts = new LinkedHashMap<>();

    public static void loginMd() {
        send(RetrofitClient.getNetService().loginMd(userName(), Utils.userAgent));
    }

    public static void logoutMd() {
        send(RetrofitClient.getNetService().logoutMd(userName(), Utils.userAgent));
    }

    public static synchronized void clickCount(String name) {
        // merge adds one to an existing count or starts it at 1; three clicks on "home" give
        // {"home":3}.
        clickCounts.merge(name, 1, Integer::sum);
    }

    public static synchronized void articleClickCount(String labelId) {
        articleCounts.merge(labelId, 1, Integer::sum);
    }

    /**
     * Sends the counts gathered since the last commit, if any, and has handler call again (message
     * what) after delay ms.
     */
    public static void clickMdCommit(Handler handler, int what, int delay) {
        synchronized (MdUtil.class) {
            // Nothing is sent when both maps are empty, but the next run is still scheduled below.
            if (!clickCounts.isEmpty() || !articleCounts.isEmpty()) {
                Gson gson = new Gson();
                // Both JSON strings are built as arguments before clear runs, so clearing does not
                // change the request. The counts are cleared whether or not the request later
                // succeeds, so they are never sent twice.
                send(RetrofitClient.getNetService().clickMd(userName(), Utils.userAgent,
                        gson.toJson(clickCounts), gson.toJson(articleCounts)));
                clickCounts.clear();
                articleCounts.clear();
            }
        }
        // Runs outside the lock on every call, including calls that sent nothing.
        handler.sendEmptyMessageDelayed(what, delay);
    }

    private static String userName() {
        // Falls back to an empty string when no user is saved under "userName".
        return (String) SPUtils.get(AppApplication.getContextObject(), "userName", "");
    }

    private static void send(Call<ResponseBody> call) {
        // Asynchronous: the callbacks only log the request URL with the HTTP code or the error.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.i(TAG, call.request().url() + "===" + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e(TAG, call.request().url() + "===" + t);
            }
        });
    }
}
