/*
 * Splash and login screen built on a WebView base fragment. The factory methods pack the login
 * url, flags and an optional chat or push bundle into arguments, and onCreate unpacks them into
 * inherited fields. onCreateView shows the splash image, recomputes every HtmlUrl page address
 * from the saved server and wires the settings button. A three-second timer hides the splash, and
 * onDestroy cancels it and leaves the activity-scoped event bus joined in onCreateView. The showHX
 * and showJPush overrides forward a stored bundle to the chat or push activity.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.jpushui.JpushActivity;
import com.belvalin.android.healthcity_wonders.util.DrawableUtil;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 闪屏页
 */
public class LoginFragment extends BaseWebviewFragment {

    private static final String TAG = "LoginFragment";
    private ObjectAnimator animator;
    /**
     * Created in loadSplashPager and cancelled in onDestroy, so onFinish cannot touch imgGuide
     * after the fragment is gone.
     */
    CountDownTimer countDownTimer;

    /**
     * All three factories write the same "URL", "hasNavigation" and "LOGINOUT" keys. LOGINOUT true
     * keeps the splash image from being shown.
     */
    public static LoginFragment newInstance(String url, boolean hasNavigation, boolean LOGINOUT) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("hasNavigation", hasNavigation);
        bundle.putBoolean("LOGINOUT", LOGINOUT);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginFragment newInstanceHX(String url, boolean hasNavigation, boolean LOGINOUT, Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putBoolean("hasNavigation", hasNavigation);
        args.putBoolean("LOGINOUT", LOGINOUT);
        // Stored under "HXBUNDLE" for showHX, which opens the chat only when this bundle's
        // toUserId matches the saved user name.
        args.putBundle("HXBUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    public static LoginFragment newInstanceJpush(String url, boolean hasNavigation, boolean LOGINOUT,Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        Bundle myBundle = new Bundle();
        myBundle.putString("URL", url);
        myBundle.putBoolean("hasNavigation", hasNavigation);
        myBundle.putBoolean("LOGINOUT", LOGINOUT);
        // Stored under "JPUSHBUNDLE" for showJPush to pass on to JpushActivity.
        myBundle.putBundle("JPUSHBUNDLE", bundle);
        fragment.setArguments(myBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("URL");
            hasNavigation = getArguments().getBoolean("hasNavigation");
            isLoginOut = getArguments().getBoolean("LOGINOUT");
            // getBundle returns null for whichever bundle the chosen factory did not add, and
            // missing boolean keys read as false.
            jpushBundle= getArguments().getBundle("JPUSHBUNDLE");
            hxBundle = getArguments().getBundle("HXBUNDLE");
            LogUtil.i(TAG,"myBundle===loginFragment==="+jpushBundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pairs with unregister in onDestroy. While registered, startBrotherFragment receives
        // fragments posted on this activity's bus.
        EventBusActivityScope.getDefault(_mActivity).register(this);
        loadSplashPager();
        //设置初始化服务器
        setServiceUrl();
        //设置按钮状态
        setSettingButtonState();
        setSwipeBackEnable(false);
        return view;
    }

    /**
     * 设置webView代理，控制界面显示的进度
     * 当100%时隐藏启动图
     */
    private void setWebViewClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    Animation animation = AnimationUtils.loadAnimation(AppApplication.getContextObject(), R.anim.translate_out_from_right);
                    imgGuide.setAnimation(animation);
                    imgGuide.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setSettingButtonState() {
        // Java groups this as (not empty and "city") or "newcity", so the button appears when
        // channel equals "city" or "newcity". Any other value, including empty, leaves it
        // untouched.
        if (!TextUtils.isEmpty(channel) && "city".equals(channel) || "newcity".equals(channel)) {
            settingImageview.setVisibility(View.VISIBLE);
            settingImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, "setting======");
                    start(SetServerFragment.newInstance());
                }
            });
        }
    }

    /**
     * 加载启动页
     */
    private void loadSplashPager() {
        //加载启动画面
        if (!isLoginOut) {
            // After a logout the guide image is not made visible here, but the timer below still
            // runs and hides it.
            imgGuide.setVisibility(View.VISIBLE);
            DrawableUtil.scaleImage(getActivity(), imgGuide, R.drawable.guide);
        }

        //设置倒计时
        countDownTimer = new CountDownTimer(1000 * 3, 1000 * 3) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                Animation animation = AnimationUtils.loadAnimation(AppApplication.getContextObject(), R.anim.translate_out_from_right);
                imgGuide.setAnimation(animation);
                imgGuide.setVisibility(View.GONE);

            }
        };
        countDownTimer.start();

    }


    @Override
    public void loadWebview() {
        LogUtil.i(TAG, "login====loadWebView" + HtmlUrl.loginUrl);
        // Loads the static HtmlUrl.loginUrl rather than the "URL" argument. The two match as long
        // as both were built from the same saved server address.
        webView.loadUrl(HtmlUrl.loginUrl);
    }


    /**
     * 设置服务器的地址
     */
    private void setServiceUrl() {
        // The default is the current hostIp, so with nothing saved the host is unchanged. Each
        // page url below is hostIp followed by its path resource: host "H" and path "P" give "HP".
        HtmlUrl.hostIp = (String) SPUtils.get(AppApplication.getContextObject(), "serverUrl", HtmlUrl.hostIp);
        HtmlUrl.loginUrl = HtmlUrl.hostIp + getString(R.string.loginPath);
        LogUtil.i(TAG, "login====setServiceUrl" + HtmlUrl.loginUrl);
        HtmlUrl.homeUrl = HtmlUrl.hostIp + getString(R.string.homePath);
        HtmlUrl.treatUrl = HtmlUrl.hostIp + getString(R.string.treatPath);
        HtmlUrl.healthUrl = HtmlUrl.hostIp + getString(R.string.healthPath);
        HtmlUrl.tzUrl = HtmlUrl.hostIp + getString(R.string.tzPath);
        HtmlUrl.personUrl = HtmlUrl.hostIp + getString(R.string.personPath);
    }

    @Subscribe
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
        // countDownTimer is null only if onCreateView never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    protected void showHX() {
        super.showHX();
        if (hxBundle != null) {
            String toUserId = hxBundle.getString("toUserId");
            // The "" default keeps easeUserName non-null, so equals cannot throw. A missing
            // toUserId simply fails the match, and no chat opens.
            String easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
            LogUtil.i("hxBundle==", toUserId + "dddd" + easeUserName);
            if (easeUserName.equals(toUserId)) {
                Intent hxIntent = new Intent(AppApplication.getContextObject(), MyChatActivity.class);
                hxIntent.putExtra("conversation", hxBundle);
                startActivity(hxIntent);
            }
        }
    }

    @Override
    protected void showJPush() {
        super.showJPush();
        if (jpushBundle != null) {
            Intent jpushIntent = new Intent(AppApplication.getContextObject(), JpushActivity.class);
            // "JPush" is the key JpushActivity reads with getBundleExtra.
            jpushIntent.putExtra("JPush", jpushBundle);
            startActivity(jpushIntent);
        }
    }

    @Override
    protected void login() {
        super.login();
    }
}
