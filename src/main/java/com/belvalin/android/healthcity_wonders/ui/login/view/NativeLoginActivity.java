/*
 * Password login screen. Setup loads the saved account name and password from preferences, fills
 * in the account field, keeps any "JPush" bundle from the launching intent, and attaches listeners
 * for account text, account focus and the password-visibility toggle. Pressing login checks both
 * fields and calls presenter.login; the presenter answers through showProgress, hideProgress,
 * showError (a dialog) and onLoginSuccess, which opens MainActivity with the kept bundle. The
 * forgot-password and register links open RegisterActivity with a URL, and a settings icon leading
 * to SetServerActivity appears only for certain channel values.
 */
package com.belvalin.android.healthcity_wonders.ui.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.utils.ActivityStack;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.login.SetServerActivity;
import com.belvalin.android.healthcity_wonders.ui.login.contract.NativeLoginContract;
import com.belvalin.android.healthcity_wonders.ui.login.presenter.NativeLoginPresenter;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.SystemBarTintManager;
import com.belvalin.android.module.base.MvpBaseActivity;

public class NativeLoginActivity extends MvpBaseActivity<
        NativeLoginContract.NativeLoginView, NativeLoginPresenter<NativeLoginContract.NativeLoginView>>
        implements NativeLoginContract.NativeLoginView {
    private static final String TAG = "NativeLoginActivity";
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.tvForgetPass)
    TextView tvForgetPass;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * onActivityResult logs in only for a result with this request code and RESULT_OK.
     */
    private static final int verifyRequestCode = 521;

    /**
     * userName is overwritten with the typed text on each login press, while password comes only
     * from preferences or saved state, and that stored value is what onActivityResult submits.
     */
    private String userName;
    private String password;

    private static final String USER_NAME_KEY = "userName";
    private static final String PASSWORD_KEY = "password";
    /**
     * Read once in loadSavedAccount and passed unchanged to MainActivity on success; null when the
     * intent has no such extra.
     */
    private Bundle jpushBundle;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;

    @Override
    protected void initView() {

        new SystemBarTintManager(this);
        setContentView(R.layout.activity_native_login);
        ButterKnife.bind(this);

        // 设置按钮可见状态
        String cityCode = ChannelUtil.getAppMetaData(this, "SD");
        // Comparing against the constant first means a null channel value counts as no match; only
        // "city" or "newcity" shows the icon, and any other value leaves the layout's visibility.
        boolean isAlertAddress = "city".equals(cityCode) || "newcity".equals(cityCode);// 地址可编辑
        if (isAlertAddress) {// 显示
            ivSettings.setVisibility(View.VISIBLE);
            ivSettings.setOnClickListener(v -> {
                startActivity(new Intent(NativeLoginActivity.this, SetServerActivity.class));
            });
        }

        // Runs before bindListeners, so the setText inside it happens before AccountTextWatcher is
        // attached and does not reach it.
        loadSavedAccount();

        bindListeners();

    }

    @Override
    protected NativeLoginPresenter<NativeLoginContract.NativeLoginView> createPresenter() {

        return new NativeLoginPresenter<>();
    }

    private void showAlert(String message) {

        // Not cancelable, so Back or an outside touch does not close it; only the dialog button
        // does.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton("", null)
                .show();
    }

    /**
     * Both links open RegisterActivity and pass the address as the "url" extra.
     */
    private void openWebPage(String url) {

        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void loadSavedAccount() {

        userName = (String) SPUtils.get(AppApplication.getContextObject(), USER_NAME_KEY, "");
        password = (String) SPUtils.get(AppApplication.getContextObject(), PASSWORD_KEY, "");


        etAccount.setText(userName);
        // Puts the cursor after the prefilled text; an 11-character name puts it at index 11, and
        // an empty one at 0.
        etAccount.setSelection(userName.length());

        Intent intent = getIntent();

        // A missing intent or extra both leave jpushBundle null.
        jpushBundle = intent != null ? intent.getBundleExtra("JPush") : null;
    }

    private void bindListeners() {

        etAccount.addTextChangedListener(new AccountTextWatcher(this));

        // Checked shows the password as plain text, and unchecked masks it again.
        togglePwd.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                //显示密码
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 切换后将EditText光标置于末尾
            int pos = etPassword.getText().length();
            // Skipped when the text is empty, since the cursor can only be at 0 then.
            if (pos > 0) {
                etPassword.setSelection(pos);
            }
        });

        // On gaining focus, the delete icon appears only if the account has text; losing focus
        // always hides it.
        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                String account = etAccount.getText().toString();
                if (account.length() > 0) {
                    if (ivDelete.getVisibility() != View.VISIBLE) {
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                ivDelete.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showError(String message) {

        showAlert(message);
    }

    @Override
    public void showProgress() {

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoginSuccess() {

        LogUtil.e(TAG, "onLoginSuccess()");

        Intent intent = new Intent(this, MainActivity.class);

        // The extra is added only when a bundle was received, so MainActivity gets no "JPush" key
        // otherwise.
        if (jpushBundle != null) {
            intent.putExtra("JPush", jpushBundle);
        }

        startActivity(intent);

        // finish() keeps login off the back stack, so Back from MainActivity does not return here.
        finish();
    }

    @OnClick({R.id.tvForgetPass, R.id.tvRegister, R.id.btnLogin, R.id.ivDelete})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.ivDelete:
                // Clearing the text also notifies AccountTextWatcher, because it was attached in
                // bindListeners.
                etAccount.setText("");
                break;
            case R.id.tvForgetPass://忘记密码

                String url = HtmlUrl.forgetPwdUrl;
                openWebPage(url);
                break;

            case R.id.tvRegister:// 注册

                url = HtmlUrl.registerUrl;
                openWebPage(url);
                break;

            case R.id.btnLogin://登录

                // The typed account is stored in the field so onSaveInstanceState and
                // onActivityResult see it; the typed password stays in the local pwd and is not
                // copied into password.
                userName = etAccount.getText().toString();

                String pwd = etPassword.getText().toString();

                // If either field is empty, a dialog appears and the presenter is not called.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {

                    showAlert(getString(R.string.phone_pwd_not_empty));
                    return;
                } else {
                    presenter.login(userName, pwd);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no Intent is ignored whatever its codes.
        if (data == null) {
            return;
        }

        // The else branch covers every other pair of codes, including RESULT_OK with another
        // request code; there a true "keycodeBack" closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == verifyRequestCode) {

            boolean verifyResult = data.getBooleanExtra("verifyResult", false);
            if (verifyResult) {//验证通过才登录
                presenter.login(userName, password);
            }
        } else {

            boolean isBack = data.getBooleanExtra("keycodeBack", false);
            if (isBack) {
                this.finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Android calls this only when a saved Bundle exists, so savedInstanceState is non-null;
        // it restores the two values written in onSaveInstanceState.
        userName = savedInstanceState.getString(USER_NAME_KEY);
        password = savedInstanceState.getString(PASSWORD_KEY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(USER_NAME_KEY, userName);
        outState.putString(PASSWORD_KEY, password);
    }
}
