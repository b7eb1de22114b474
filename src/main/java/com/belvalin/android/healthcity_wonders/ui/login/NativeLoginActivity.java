/*
 * Native login screen. On creation it restores the saved account and password from SPUtils and,
 * when both are non-empty, logs in at once without waiting for a tap. A tap on the login button
 * reads the two fields and calls toLogin. toLogin posts the account and an MD5 of the password
 * through Retrofit's LoginApi; on a SUCCESS code it saves the credentials, passes the response
 * headers to CookieUtil and replaces itself with MainActivity. Error and exception codes, and
 * empty fields, are shown in a bottom popup while BrightnessManager dims the screen, and closing
 * the popup brightens it again. The forget-password and register links both open RegisterActivity
 * with a URL extra.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.entity.LoginEntity;
import com.belvalin.android.healthcity_wonders.net.LoginApi;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.BrightnessManager;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.healthcity_wonders.util.InputCleanLeakUtils;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.MD5Utils;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.ToastUtil;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用原生APP登录的登录页面
 */

public class NativeLoginActivity extends SupportActivity {
    private static final String TAG = NativeLoginActivity.class.getSimpleName();
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvForgetPass)
    TextView tvForgetPass;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Holds the last account and plain password, read from preferences or from the fields; toLogin
     * reads both, so they must be set before it runs.
     */
    private String mUserName;
    private String mPassword;

    /**
     * Created on the first showPopupWindow call and reused afterwards, together with popupView and
     * animation.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_login);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        // The settings icon, which opens SetServerActivity, is shown only when the SD meta-data is
        // city or newcity; for any other value, including a missing one, it keeps the visibility
        // set in the layout.
        String sd = ChannelUtil.getAppMetaData(this, "SD");
        if (!TextUtils.isEmpty(sd) && "city".equals(sd) || "newcity".equals(sd)) {
            ivSettings.setVisibility(View.VISIBLE);
            ivSettings.setOnClickListener(v -> startActivity(new Intent(NativeLoginActivity.this, SetServerActivity.class)));
        }

        // Both values default to empty, so on a first launch setSelection puts the cursor at 0;
        // with a stored name of length 5 it lands after the fifth character.
        mUserName = (String) SPUtils.get(AppApplication.getContextObject(), "userName", "");
        mPassword = (String) SPUtils.get(AppApplication.getContextObject(), "password", "");
        etAccount.setText(mUserName);
        etAccount.setSelection(mUserName.length());
        etPassword.setText(mPassword);

        // Auto-login: a successful login stores both values, so the next launch goes straight to
        // toLogin with the progress bar showing.
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
            toLogin();
        }
    }

    private void initListener() {

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text: it is visible for any non-empty content and
                // gone once the field is emptied, including when ivDelete empties it.
                if (s.length() > 0) ivDelete.setVisibility(View.VISIBLE);
                else ivDelete.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the account field hides the clear icon. Regaining focus brings it back
                // only when there is text, which the text watcher cannot do here because no text
                // changes.
                if (hasFocus) {
                    if (etAccount.getText().toString().length() > 0 && ivDelete.getVisibility() != View.VISIBLE) {
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick({R.id.ivDelete, R.id.btnLogin, R.id.tvForgetPass, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                etAccount.setText("");
                break;
            case R.id.btnLogin:
                // The fields are read again here, so any edits override the values restored in
                // initData.
                mUserName = etAccount.getText().toString();
                mPassword = etPassword.getText().toString();
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                    toLogin();
                } else {
                    // An empty account or password never reaches the network; the popup explains
                    // the problem and the screen stays dimmed until the popup is dismissed.
                    showPopupWindow(getString(R.string.phone_pwd_not_empty));
                    BrightnessManager.lightoff(this);
                }
                break;
            case R.id.tvForgetPass:
                // Both links go through the private startActivity(String) overload below and
                // differ only in the URL passed.
                startActivity(HtmlUrl.forgetPwdUrl);
                break;
            case R.id.tvRegister:
                startActivity(HtmlUrl.registerUrl);
                break;
        }
    }

    private void toLogin() {
        // Hidden again in both callbacks, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        // A new Retrofit and OkHttpClient are built on every login attempt, using the base URL
        // that is current at call time.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HtmlUrl.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build();

        // 获取接口实例
        LoginApi mLogin = retrofit.create(LoginApi.class);

        // Only the hash is sent; the plain password stays in mPassword, and that is what gets
        // saved on success.
        String md5Pwd = MD5Utils.MD5(mPassword);
        LogUtil.i(TAG, "md5Pwd computed");
        Call<LoginEntity> loginBeanCall = mLogin.login(mUserName, md5Pwd);
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so views are changed directly.
        loginBeanCall.enqueue(new Callback<LoginEntity>() {
            @Override
            public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {
                progressBar.setVisibility(View.GONE);
                // Retrofit leaves the body null for non-2xx responses; that case falls to the
                // toast below.
                LoginEntity loginBean = response.body();
                if (loginBean != null) {
                    String code = loginBean.getCode();
                    if ("SUCCESS".equals(code)) {
                        // Saving the name and password here is what lets initData log in
                        // automatically next time.
                        SPUtils.put(AppApplication.getContextObject(), "userName", mUserName);
                        SPUtils.put(AppApplication.getContextObject(), "password", mPassword);
                        SPUtils.put(AppApplication.getContextObject(), "isSavePass", "true");
                        SPUtils.put(AppApplication.getContextObject(), "isAutoLogin", "true");
                        // The headers are handed over before MainActivity starts; finish then
                        // removes this screen from the back stack.
                        CookieUtil.syncLoginCookie(response.headers());
                        Intent intent = new Intent(AppApplication.getContextObject(), MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (code.startsWith("ERROR")) {
                        String message = loginBean.getMessage();
                        showPopupWindow(message);
                        BrightnessManager.lightoff(NativeLoginActivity.this);
                    } else if (code.startsWith("EXCEPTION")) {
                        String message = loginBean.getMessage();
                        showPopupWindow(message);
                        BrightnessManager.lightoff(NativeLoginActivity.this);
                    }
                } else {
                    LogUtil.e(TAG, "loginBean == null!");
                    ToastUtil.showShort("联网请求失败！");
                }
            }

            @Override
            public void onFailure(Call<LoginEntity> call, Throwable t) {
                // On a network or conversion failure there is no popup, just a short toast, and
                // the screen stays as it was.
                progressBar.setVisibility(View.GONE);
                LogUtil.e(TAG, "联网请求失败！" + t.getMessage());
                ToastUtil.showShort("联网请求失败！");
            }
        });
    }

    /**
     * Overload of startActivity that takes a URL: it always opens RegisterActivity and passes the
     * URL under the extra key url.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(AppApplication.getContextObject(), RegisterActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showPopupWindow(String text) {
        // The popup, its listeners and the animation are built once; later calls only change the
        // text and show the popup again.
        if (null == popupWindow) {
            popupView = View.inflate(NativeLoginActivity.this, R.layout.popupwindow_login, null);

            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Brightens the screen whenever the popup closes, by a confirm tap or an outside
            // touch, undoing the lightoff that callers apply after showing it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BrightnessManager.lighton(NativeLoginActivity.this);
                }
            });
            // A background drawable together with outside-touchable lets a touch outside the
            // window dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置为true，使其能够获取到事件，不然弹出框内的控件无法获取到交互
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            //动画
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                    0f,
                    Animation.RELATIVE_TO_PARENT,
                    0,
                    Animation.RELATIVE_TO_PARENT,
                    1.0f,
                    Animation.RELATIVE_TO_PARENT,
                    0);

            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            popupView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    BrightnessManager.lighton(NativeLoginActivity.this);
                }
            });

        }
        // The text is set on every call, so a reused popup shows the newest message.
        TextView tvContent = popupView.findViewById(R.id.tvContent);
        tvContent.setText(text);
        // A popup that is already showing is closed first, so showAtLocation can place it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            BrightnessManager.lighton(NativeLoginActivity.this);
        }
        // Shows the full-screen popup anchored to the layout's root view at bottom centre, then
        // starts the slide animation.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_native_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes in this activity.
        InputCleanLeakUtils.fixInputMethodManagerLeak(this);
    }
}
