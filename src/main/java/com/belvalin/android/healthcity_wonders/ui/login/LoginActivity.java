/*
 * Entry screen that resolves the server address and then loads a LoginFragment as the root. It
 * passes along any chat or push bundle the launching intent carried, so the fragment can later
 * forward to that target.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.util.InputCleanLeakUtils;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.PhoneUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class LoginActivity extends SupportActivity {

    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Order matters: initData sets HtmlUrl.loginUrl before loadFragment passes it as the
        // fragment's URL argument.
        initData();
        loadFragment();
    }

    private void initData() {
        //初始化数据
        HtmlUrl.hostIp = (String) SPUtils.get(AppApplication.getContextObject(), "serverUrl", HtmlUrl.hostIp);
        HtmlUrl.loginUrl = HtmlUrl.hostIp + getString(R.string.loginPath);
        LogUtil.i(TAG, HtmlUrl.hostIp);
        LogUtil.i(TAG, HtmlUrl.loginUrl);

        //获取Mac地址
        LogUtil.i(TAG, "macAddress==" + PhoneUtil.getAdresseMAC(getApplicationContext()));
    }

    private void loadFragment() {
        LoginFragment fragment;
        // isLogout defaults to false, which lets the splash image show. A "conversation" bundle
        // wins over a "JPush" bundle when both are present, and with neither the plain factory is
        // used.
        final boolean isLogout = getIntent().getBooleanExtra("isLogout", false);
        final Bundle bundle = getIntent().getBundleExtra("conversation");
        final Bundle myBundle = getIntent().getBundleExtra("JPush");
        if(bundle!=null){
            fragment = LoginFragment.newInstanceHX(HtmlUrl.loginUrl, false, isLogout,bundle);
        }else if(myBundle!=null){
            LogUtil.i(TAG,"myBundle===LOGIN"+myBundle);
            fragment = LoginFragment.newInstanceJpush(HtmlUrl.loginUrl,false,isLogout,myBundle);
        }
        else {
            fragment = LoginFragment.newInstance(HtmlUrl.loginUrl, false, isLogout);
        }
        LogUtil.i(TAG,"HtmlUrl.loginUrl==="+HtmlUrl.loginUrl);
        // Loaded on every onCreate here, without a savedInstanceState check.
        loadRootFragment(R.id.fl_container, fragment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputCleanLeakUtils.fixInputMethodManagerLeak(this);
    }
}
