/*
 * Shows a gesture-pattern unlock screen for a returning user. Setup reads the stored pattern,
 * account name and password from preferences through SPUtils, masks the account for display, and
 * builds a GestureLockView inside flContainer, with gesture events passed to a GestureListener
 * built from this activity. The presenter reports back through the view contract: onLoginSuccess
 * marks the login as current and opens MainActivity, while showError shows a toast. Both text
 * links send the user to password login, after gesture login is switched off and the stored cookie
 * is blanked.
 */
package com.belvalin.android.healthcity_wonders.ui.gesture.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.gesture.contract.GestureLoginContract;
import com.belvalin.android.healthcity_wonders.ui.gesture.presenter.GestureLoginPresenter;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.SystemBarTintManager;
import com.belvalin.android.healthcity_wonders.util.ToastUtil;
import com.belvalin.android.module.base.MvpBaseActivity;
import com.xpf.gesturelock.library.widget.GestureDrawLine;
import com.xpf.gesturelock.library.widget.GestureLockView;

public class GestureLoginActivity
        extends MvpBaseActivity<GestureLoginContract.GestureLoginView, GestureLoginPresenter<GestureLoginContract.GestureLoginView>>
        implements GestureLoginContract.GestureLoginView {

    private static final String TAG = "GestureLoginActivity";

    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.tvForgetGesture)
    TextView tvForgetGesture;
    @BindView(R.id.tvOtherAccount)
    TextView tvOtherAccount;

    /**
     * Filled from preferences in initGestureLock; each is an empty string when nothing is stored.
     */
    String userName;
    String password;

    GestureLockView gestureLockView;

    int errorCount = 0;
    int maxErrorCount = 4;

    private static final int maxAttempts = 5;

    /**
     * Built when the field is initialized, so it already exists when initGestureLock passes it to
     * the builder; it is handed this activity.
     */
    private GestureDrawLine.GestureCallBack gestureListener = new GestureListener(this);

    /**
     * Must run after ButterKnife.bind, because it writes to tvAccount and hands flContainer to the
     * lock view, and both are null before binding.
     */
    private void initGestureLock() {

        String gestureCode = (String) SPUtils.get(AppApplication.getContextObject(),
                "gestureCode", "1235789");
        userName = (String) SPUtils.get(AppApplication.getContextObject(),
                "userName", "");
        password = (String) SPUtils.get(AppApplication.getContextObject(),
                "password", "");
        // Mask the middle digits of an 11-digit phone number
        if (!TextUtils.isEmpty(userName) && userName.length() == 11) {
            // Keeps indexes 0–2 and 7–10, so "12345678901" becomes "123****8901"; the length check
            // keeps substring(7, 11) in range, and any other length leaves tvAccount with its
            // layout text.
            String account = userName
                    .substring(0, 3) + "****" + userName
                    .substring(7, 11);
            tvAccount.setText(account);
        }

        LogUtil.e(TAG, "gestureCode loaded");

        // The stored pattern is set as the one to match and the drawn trail is kept visible;
        // initView then attaches the lock view to flContainer.
        gestureLockView = new GestureLockView.Builder(this)
                .setGestureVisible(true)
                .setLockedPattern(gestureCode)
                .setGestureListener(gestureListener)
                .create();
        gestureLockView.initView(flContainer);
    }

    @Override
    protected void initView() {

        new SystemBarTintManager(this);
        // The order is layout, then binding, then the lock setup, because initGestureLock needs
        // the bound views.
        setContentView(R.layout.activity_gesture_login);
        ButterKnife.bind(this);
        initGestureLock();
    }

    @Override
    protected GestureLoginPresenter<GestureLoginContract.GestureLoginView> createPresenter() {
        return new GestureLoginPresenter<>();
    }


    /**
     * Both preference writes happen before the new screen starts; finish() drops this screen so
     * Back from password login does not return here.
     */
    final void gotoNativeLogin() {

        SPUtils.put(AppApplication.getContextObject(), "gestureEnable", false);//关闭手势登录
        SPUtils.put(AppApplication.getContextObject(), "cookie", "");
        startActivity(new Intent(this, NativeLoginActivity.class));
        finish();
    }

    @Override
    public void showError(String message) {

        ToastUtil.showShort(message);
    }

    @Override
    public void onLoginSuccess() {

        SPUtils.put(AppApplication.getContextObject(), "loginTimeout", false); //登录正常使用
        // finish() keeps the unlock screen off the back stack once MainActivity opens.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @OnClick({R.id.tvForgetGesture, R.id.tvOtherAccount})
    public void onViewClicked(View view) {
        // Both links share one branch by falling through, so they behave identically.
        switch (view.getId()) {
            case R.id.tvForgetGesture:// 忘记手势密码
            case R.id.tvOtherAccount: // 使用其他手机号
                gotoNativeLogin();
                break;
        }
    }
}
