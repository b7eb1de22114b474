/*
 * Runs the login request that NativeLoginPresenter builds and reports the outcome to the attached
 * view. On SUCCESS, CookieUtil stores the session cookie from the response headers before the view
 * hears of it. Any other answer, a missing body or a network failure becomes an error message.
 */
package com.belvalin.android.healthcity_wonders.ui.gesture.presenter;

import com.belvalin.android.healthcity_wonders.entity.LoginEntity;
import com.belvalin.android.healthcity_wonders.ui.gesture.contract.GestureLoginContract;
import com.belvalin.android.healthcity_wonders.ui.login.presenter.NativeLoginPresenter;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.module.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with the saved credentials once the gesture is right: the session cookie is saved on
 * SUCCESS, any other answer shows its message.
 */
public class GestureLoginPresenter<V extends GestureLoginContract.GestureLoginView> extends BasePresenter<V> {

    /**
     * Asynchronous: the callbacks run later, and each one checks view first, so a view that has
     * gone null gets no answer.
     */
    public void login(String userName, String password) {
        NativeLoginPresenter.loginCall(userName, password).enqueue(new Callback<LoginEntity>() {
            @Override
            public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {
                LoginEntity loginBean = response.body();
                if (view == null) {
                    return;
                }
                // Retrofit gives a null body for a non-2xx status; that case shows the shared
                // network error text.
                if (loginBean == null) {
                    view.showError(NativeLoginPresenter.NET_ERROR);
                } else if ("SUCCESS".equals(loginBean.getCode())) {
                    // The cookie is saved before onLoginSuccess, so whatever the view does next
                    // already has the session.
                    CookieUtil.syncLoginCookie(response.headers());
                    view.onLoginSuccess();
                } else {
                    view.showError(loginBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginEntity> call, Throwable t) {
                if (view != null) {
                    view.showError(NativeLoginPresenter.NET_ERROR);
                }
            }
        });
    }
}
