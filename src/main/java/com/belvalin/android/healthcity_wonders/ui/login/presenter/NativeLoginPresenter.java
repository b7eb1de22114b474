/*
 * Runs the login request for a NativeLoginView. login shows progress and enqueues the Retrofit
 * call built by loginCall. When the answer arrives it hides progress, then either stores the
 * account in SPUtils preferences and syncs the session cookie through CookieUtil before calling
 * onLoginSuccess, or shows an error. Both callbacks check the view field from BasePresenter for
 * null, so an answer that arrives when the view is null is dropped.
 */
package com.belvalin.android.healthcity_wonders.ui.login.presenter;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.entity.LoginEntity;
import com.belvalin.android.healthcity_wonders.net.LoginApi;
import com.belvalin.android.healthcity_wonders.ui.login.contract.NativeLoginContract;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.MD5Utils;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.module.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The native login of ui.login.NativeLoginActivity for the view version: on SUCCESS the
 * credentials and the session cookie are saved, any other answer shows its message.
 */
public class NativeLoginPresenter<V extends NativeLoginContract.NativeLoginView> extends BasePresenter<V> {
    private static final String TAG = "NativeLoginPresenter";
    /**
     * Shown both for a missing body and for a network failure, and used as the log prefix in
     * onFailure.
     */
    public static final String NET_ERROR = "联网请求失败！";

    public void login(String userName, String password) {
        // This call comes before any null check, so login needs an attached view.
        view.showProgress();
        loginCall(userName, password).enqueue(new Callback<LoginEntity>() {
            @Override
            public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {
                // The callback runs later; returning here skips every view call when view is null
                // by then.
                if (view == null) {
                    return;
                }
                view.hideProgress();
                LoginEntity loginBean = response.body();
                // A null body covers a response with no parsed body, such as a non-2xx answer, and
                // is shown as a network error.
                if (loginBean == null) {
                    LogUtil.e(TAG, "loginBean == null!");
                    view.showError(NET_ERROR);
                } else if ("SUCCESS".equals(loginBean.getCode())) {
                    // Only the exact code "SUCCESS" stores the account: userName and password as
                    // passed in, plus both flags as the text "true". Only the request carries the
                    // MD5 of the password.
                    SPUtils.put(AppApplication.getContextObject(), "userName", userName);
                    SPUtils.put(AppApplication.getContextObject(), "password", password);
                    SPUtils.put(AppApplication.getContextObject(), "isSavePass", "true");
                    SPUtils.put(AppApplication.getContextObject(), "isAutoLogin", "true");
                    // The cookie is taken from this response's headers before onLoginSuccess, so
                    // it is in place when the view reacts to success.
                    CookieUtil.syncLoginCookie(response.headers());
                    view.onLoginSuccess();
                } else {
                    // Any other code shows the server's own message.
                    view.showError(loginBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginEntity> call, Throwable t) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                LogUtil.e(TAG, NET_ERROR + t.getMessage());
                view.showError(NET_ERROR);
            }
        });
    }

    /**
     * The login request on the API server, with the MD5 of the password.
     */
    public static Call<LoginEntity> loginCall(String userName, String password) {
        // A new Retrofit instance and LoginApi are built for each call; the server receives
        // userName as given and MD5Utils.MD5 of the password.
        return new Retrofit.Builder()
                .baseUrl(HtmlUrl.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LoginApi.class)
                .login(userName, MD5Utils.MD5(password));
    }
}
