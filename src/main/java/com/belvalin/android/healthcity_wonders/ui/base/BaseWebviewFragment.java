/*
 * Hosts a JsBridge WebView page inside a swipe-back fragment and gives its JavaScript named
 * handlers for native features. onCreate reads the page URL and title-bar flag from the arguments.
 * onCreateView inflates a layout chosen by the build channel and configures the WebView, and
 * onActivityCreated loads the page and then registers the forward, setHeader, requestData,
 * nativePermission and refreshPage handlers, plus gotoHome on the login page. Page requests drive
 * fragment navigation, the native title bar, chat login, location, photos, payment and secure
 * keyboard input. Most asynchronous results return to the page through the JavaScript handler
 * whose name was last stored in callBackMethodStr. A refresh list shared through AppApplication
 * lets one page make another reload the next time it becomes visible.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.galdara.inputpasswdlib.activity.KeyBoardView;
import com.galdara.inputpasswdlib.extInterface.ExtPKBAPI;
import com.galdara.inputpasswdlib.extInterface.ExtPKBConfig;
import com.galdara.inputpasswdlib.extInterface.ExtPKBRequest;
import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.cons.ChannelConstants;
import com.belvalin.android.healthcity_wonders.entity.HeaderEntity;
import com.belvalin.android.healthcity_wonders.entity.RefreshPage;
import com.belvalin.android.healthcity_wonders.md.MdUtil;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyConversationListActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.utils.SharedPreferencesUtils;
import com.belvalin.android.healthcity_wonders.ui.jsbridgemethod.JsbridgeRegist;
import com.belvalin.android.healthcity_wonders.ui.login.LoginFragment;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.ui.map.DrugstoreMapFragment;
import com.belvalin.android.healthcity_wonders.ui.map.MapFragment;
import com.belvalin.android.healthcity_wonders.ui.view.BadgeView;
import com.belvalin.android.healthcity_wonders.ui.view.LoadProgress;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.healthcity_wonders.util.DrawableUtil;
import com.belvalin.android.healthcity_wonders.util.ImageOperation;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.PhoneUtil;
import com.belvalin.android.healthcity_wonders.util.PhotoUtils;
import com.belvalin.android.healthcity_wonders.util.ReflectUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.ToastUtil;
import com.belvalin.android.healthcity_wonders.util.YinlianNewUtil;
import com.belvalin.android.healthcity_wonders.util.YinlianUtil;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;

import homeland.wanda.com.kehulibrary.SDKMainActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SwipeBackLayout;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements UnifyPayListener so payment results arrive in onResult. It also implements the two
 * MainActivity callbacks, so the hosting activity can pass a payment result intent to
 * dongyYinlianPay and a keyboard result to onKeyboardResult. Those results go to whichever
 * instance registered itself with the activity most recently.
 */
public class BaseWebviewFragment extends BaseBackFragment implements UnifyPayListener, MainActivity.ActivityToFragmentCallback, MainActivity.KeyboardCallback {
    private static final String TAG = "BaseWebviewFragment";
    /**
     * Holds the fragment most recently created by the push branch of gotoWebView; elsewhere in
     * this class it is only read for logging.
     */
    private BaseWebviewFragment baseWebviewFragment;
    /**
     * Argument keys; the newInstance factories write URL, HasNavigation and LOGINOUT, and onCreate
     * reads them back.
     */
    public static final String URL = "URL";
    public static final String HasNavigation = "hasNavigation";
    public static final String LOGINOUT = "LOGINOUT";
    public static final String HXBUNDLE = "HXBUNDLE";
    public static final String JPUSHBUNDLE = "JPUSHBUNDLE";
    public static final String Animate = "animate";
    public static int CLICKMDWHAT = 547;
    public static int LOGINMDWHAT = 548;
    public static int LOGINOUTMDWHAT = 549;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;

    /**
     * Builds a fragment whose arguments carry the page URL and whether the native title bar is
     * shown. LOGINOUT is not put, so onCreate's getBoolean yields false for isLoginOut.
     */
    public static BaseWebviewFragment newInstance(String url, boolean hasNavigation) {
        BaseWebviewFragment fragment = new BaseWebviewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putBoolean(HasNavigation, hasNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, but also stores the LOGINOUT flag, which onCreate copies
     * into isLoginOut.
     */
    public static BaseWebviewFragment newInstance(String url, boolean hasNavigation, boolean isLoginOut) {
        BaseWebviewFragment fragment = new BaseWebviewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putBoolean(HasNavigation, hasNavigation);
        args.putBoolean(LOGINOUT, isLoginOut);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * ButterKnife fills these fields in onCreateView from whichever layout was inflated, so both
     * layout variants need every bound id.
     */
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.txt_left)
    TextView txtLeft;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_title)
    protected TextView txtTitle;
    @BindView(R.id.ll_title)
    protected RelativeLayout llTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_et)
    protected RelativeLayout rlEt;
    @BindView(R.id.txt_hint)
    TextView txtHint;
    /**
     * Public so the pop branch of gotoWebView can load a URL into another instance's WebView.
     * destroyWebView sets it to null during onDestroy.
     */
    @BindView(R.id.webView)
    public BridgeWebView webView;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.img_default)
    ImageView imgDefault;
    @BindView(R.id.img_guide)
    protected ImageView imgGuide;
    @BindView(R.id.setting_imageview)
    protected ImageView settingImageview;
    /**
     * Full page URL. refresh, gotoWebView and popToTagByBackurl compare it by exact string
     * equality with HtmlUrl.hostIp plus a relative path, so pages only match when opened with that
     * absolute form.
     */
    public String url = "";
    /**
     * Overwritten in onCreate whenever arguments exist; getBoolean then yields false if the key is
     * missing.
     */
    public boolean hasNavigation = true;
    /**
     * Scratch state of the last forward request. doForward resets these (except backUrl) before
     * parsing each message. tryHxLtLogin reads params after its asynchronous login, so it sees
     * whatever the most recent forward stored.
     */
    private String type = "";
    private String toPage = "";
    private String refreshUrl;
    /**
     * Relative path that back navigation unwinds to. A forward request or the header's left item
     * sets it, and it is not reset between forward requests. onClick, onBackPressedSupport and the
     * swipe listener test it.
     */
    private String backUrl;
    private boolean hasNavigation_pre = true;
    private String animate = "";
    private JSONObject params;
    /**
     * Login values: initLoginInfo fills them from SPUtils for the login page, and saveLoginInfo
     * fills them from the gotoHome payload.
     */
    String username = "";
    String password = "";
    String isSavePass = "";
    String coverUrl = "";
    /**
     * Starts at 180000 (1000 * 60 * 3); saveLoginInfo replaces it with the payload's dysj value
     * and stores that in SPUtils.
     */
    int dysj = 1000 * 60 * 3;
    String isAutoLogin = "";
    /**
     * Base64 text of the image last decoded in onActivityResult; it is sent to the page behind a
     * data:image/png;base64, prefix.
     */
    private String baseStr;
    private boolean first = true;

    /**
     * Created in onActivityCreated. It carries the DWWHAT messages that poll for a location fix,
     * and onDestroy clears its queue; both a location request and onDestroy use it after
     * onActivityCreated has run.
     */
    private Handler handler = null;
    /**
     * Loading dialog created lazily and shared by chat login and native payment. The chat login
     * callbacks and YinlianUtil.pay are what dismiss it after it is shown.
     */
    LoadProgress loadProgress = null;

    /**
     * Copied from the LOGINOUT argument in onCreate.
     */
    protected boolean isLoginOut = false;
    /**
     * Never assigned in this class; gotoHome only logs them before calling the showHX and
     * showJPush hooks.
     */
    protected Bundle hxBundle;
    protected Bundle jpushBundle;
    /**
     * Limits parsed from a camera or photoLibrary request. maxBytes is passed to
     * ImageOperation.getBitmapFormUri when the picked or captured image is decoded. Both keep
     * their earlier values when a request has no params.
     */
    private int maxCount;
    private int maxBytes;
    /**
     * Chat account fields. Before each login, username and password are re-read from SPUtils.
     * easePhoto and easeNickname are filled only in gotoHome, so on other paths they can be null
     * and the copy into chat preferences is skipped.
     */
    private String easeUserName;
    private String easePassword;
    private String easePhoto;
    private String easeNickname;
    /**
     * Value of the SD meta-data entry, read in onCreateView. It selects the layout, forces
     * password saving in initLoginInfo and styles the header in setHeader.
     */
    public String channel;
    /**
     * Key under which onKeyboardResult returns the encrypted keyboard input; a dongyingKeyboard
     * request sets it.
     */
    public String mInputKey;
    CallBackFunction nativePermissionFunction;
    /**
     * Name of the JavaScript handler that receives asynchronous results: location, QR scan,
     * photos, payments and keyboard input. Only a nativePermission request that includes
     * callBackMethod changes it, so a newer request redirects the replies of an older pending one.
     */
    public String callBackMethodStr;

    /**
     * Copies the arguments before any view exists, so onCreateView and loadWebview see the
     * requested URL. Without arguments the defaults stay: an empty URL and a visible title bar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(URL);
            hasNavigation = args.getBoolean(HasNavigation);
            isLoginOut = args.getBoolean(LOGINOUT);
        }
    }

    /**
     * Last header description received by setHeader. onClick uses it to decide which JavaScript
     * handler a tap calls, and taps do nothing while it is null.
     */
    private HeaderEntity headerEntity;

    /**
     * Inflates the deqing layout only when the SD channel equals "deqing", binds views, applies
     * the title-bar flag and configures the WebView. Loading is deferred to onActivityCreated. The
     * returned view is wrapped by attachToSwipeBack so the swipe-back gesture works.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        channel = ChannelUtil.getAppMetaData(_mActivity, "SD");
        if (!TextUtils.isEmpty(channel) && ("deqing").equals(channel)) {
            LogUtil.i("dq===");
            view = inflater.inflate(R.layout.fragment_base_webview_dq, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_base_webview, container, false);
        }
        ButterKnife.bind(this, view);
        // mActivity is later used to decode images and to reach the UI thread from the chat login
        // error callback.
        mActivity = getActivity();

        LogUtil.i("hasNavigation", hasNavigation + "");
        setNavigation(hasNavigation);
        initWebview();
        String simpleName = getActivity().getClass().getSimpleName();
        LogUtil.i(TAG, "simpleName===" + simpleName);
        // The cast below is guarded by comparing simple class names, so only an activity whose
        // class is named MainActivity gets this fragment as its result callback. The last fragment
        // to register receives the forwarded results.
        if (simpleName.equals(MainActivity.class.getSimpleName())) {
            ((MainActivity) getActivity()).setActivityToFragmentCallback(this);
        }
        if (webView != null) {
            LogUtil.i(TAG, "webView HashCode===" + webView.hashCode());
        }
        return attachToSwipeBack(view);
    }

    /**
     * Order matters here. The handler must exist before a location request posts DWWHAT. loadUrl
     * returns before the page's scripts run, so registering the bridge handlers right after it
     * still comes before any JavaScript call into them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handler = new MapHandler(this);

        loadWebview();
        initJsBridgeMethod();
    }

    /**
     * Empty hook called from gotoHome after MainActivity has been started; being protected, it can
     * be overridden to act on hxBundle.
     */
    protected void showHX() {
    }

    /**
     * Empty hook called from gotoHome right after showHX; it can be overridden to act on
     * jpushBundle.
     */
    protected void showJPush() {
    }

    /**
     * Runs every time the fragment becomes visible. It first applies any pending refresh
     * registered for this URL, then notifies the page by calling its visibleRefresh handler with
     * an empty JSON object.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refresh();

        JSONObject jsonObject = new JSONObject();

        LogUtil.i("webview==", webView + "");
        // After onDestroy the WebView field is null, so the notification is skipped.
        if (webView != null) {
            webView.callHandler("visibleRefresh", jsonObject.toString(), null);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title bar also gives its space to the WebView.
     */
    public void setNavigation(boolean isview) {
        if (isview) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored URL. The pop branch of gotoWebView also calls it, with refreshUrl "*", to
     * reload the target fragment's own page.
     */
    public void loadWebview() {
        LogUtil.i("myurl", url);
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebview() {
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        Utils.userAgent = userAgent;
        userAgent = userAgent + " android_appName";
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        LogUtil.i("dddddddd=====", HtmlUrl.loginUrl + "," + url);
        // Every page except the login URL first gets the cookie saved at login passed to
        // CookieUtil.syncCookie, so later pages load with that session. initLoginInfo clears
        // session cookies for the login page instead.
        if (!HtmlUrl.loginUrl.equals(url)) {
            String cookie = (String) SPUtils.get(AppApplication.getContextObject(), "cookie", "");
            CookieUtil.syncCookie(AppApplication.getContextObject(), cookie);
        }

        webView.setDefaultHandler(new DefaultHandler());
        LogUtil.i("setWebChromeClient======");
        // Drives the progress bar from page load progress and hides it once progress reaches 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
        // BridgeWebViewClient is what intercepts the JsBridge message URLs; a plain WebViewClient
        // here would stop handler calls in both directions.
        webView.setWebViewClient(new BridgeWebViewClient(webView));
    }

    /**
     * Registers the handlers the page can call. Only the login URL gets gotoHome, and
     * initLoginInfo first pushes the stored credentials into that page.
     */
    private void initJsBridgeMethod() {
        if (HtmlUrl.loginUrl.equals(url)) {
            login();
        }
        doForward();
        setHeader();
        requestData();
        nativePermission();
        refreshPage();
    }

    /**
     * Scans the shared refresh list for entries whose hostIp plus pageUrl equals this page's URL.
     * Each match is removed and this WebView loads hostIp plus the entry's refreshUrl. Example: an
     * entry with pageUrl "a.html" and refreshUrl "b.html", seen by the page at hostIp+"a.html",
     * loads hostIp+"b.html" and is dropped. Entries for other pages stay in the list.
     */
    private void refresh() {

        List<RefreshPage> refreshPageList = AppApplication.getInstance().getRefreshPageList();
        LogUtil.i("refreshPageListsize", refreshPageList.size() + "");

        for (int i = 0; i < refreshPageList.size(); i++) {
            String pageUrl = refreshPageList.get(i).getPageUrl();
            String refreshUrl = refreshPageList.get(i).getRefreshUrl();
            String allUrl = HtmlUrl.hostIp + pageUrl;
            boolean needRe = url.equals(allUrl);
            LogUtil.i("needRe====", needRe + "===，" + url + "," + allUrl);
            if (url.equals(allUrl)) {
                // Decrementing i after the removal re-checks the element that shifts into index i.
                // With matches at 0 and 1, both are removed, and loadUrl is called twice in a row.
                AppApplication.getInstance().getRefreshPageList().remove(i--);
                webView.loadUrl(HtmlUrl.hostIp + refreshUrl);
            }
        }
    }

    /**
     * Pushes the saved credentials to the login page, then waits for the page to call gotoHome.
     * That handler stores the payload, saves the WebView cookie of the login URL for later pages,
     * starts chat login, opens MainActivity and finishes the current activity.
     */
    protected void login() {
        initLoginInfo();
        webView.registerHandler("gotoHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("=====gotoHome====");

                // Must run before the reads below. saveLoginInfo stores the new chat account, and
                // the reads take it back from SPUtils through R.string key names.
                saveLoginInfo(data);

                MdUtil.loginMd();//埋点
                MdUtil.clickCount("首页");

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // This cookie string is what initWebview later syncs into every non-login page and
                // what provideAged passes on to SDKMainActivity.
                String cookie = cookieManager.getCookie(HtmlUrl.loginUrl);
                LogUtil.i("cookie", cookie + "");
                SPUtils.put(AppApplication.getContextObject(), "cookie", cookie);

                easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
                easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
                easePhoto = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePhoto), "");
                easeNickname = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeNickname), "");
                LogUtil.i("easePhoto", easePhoto + "");
                LogUtil.i("easeNickname", easeNickname + "");
                // May only request the storage permission and return; in that case the login
                // resumes from onPermissionsGranted.
                emclientLogin();

                Intent intent = new Intent(AppApplication.getContextObject(), MainActivity.class);
                startActivity(intent);
                LogUtil.i("hxBundle", hxBundle + "");
                LogUtil.i("==JPush", jpushBundle + "");
                showHX();
                showJPush();
                // Finishes the login activity after MainActivity has been started, so back
                // navigation does not return to the login page.
                getActivity().finish();
                // Resets the isLoginHx marker that gotoNativePage tests before chat actions; a
                // successful hxLogin callback writes the chat user name into it.
                SPUtils.put(AppApplication.getContextObject(), "isLoginHx", "");
            }
        });
    }

    /**
     * Silent chat login with the stored account; it does nothing if either value is empty. On
     * success it records the user in isLoginHx and copies nickname and photo, when known, into the
     * chat preferences. On failure it calls logout so the client is left signed out, and isLoginHx
     * stays empty, so the next chat request from the page tries again.
     */
    private void hxLogin() {

        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
        LogUtil.i("hx======", easeUserName);
        if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
            EMClient.getInstance().login(easeUserName, easePassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "登录聊天服务器成功！");
                    SPUtils.put(AppApplication.getContextObject(), "isLoginHx", easeUserName);
                    if (!TextUtils.isEmpty(easeNickname)) {
                        SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userName", easeNickname);
                    }
                    if (!TextUtils.isEmpty(easePhoto)) {
                        SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userHeadImg", easePhoto);
                    }


                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String error) {
                    Log.i(TAG, "登录聊天服务器失败！" + error);
                    EMClient.getInstance().logout(false);
                }
            });
        }
    }

    /**
     * Login used when the page opens a chat while isLoginHx is empty; gotoNativePage has already
     * shown loadProgress. On success it records isLoginHx and opens the chat for params.docId, as
     * the easemob branch of gotoNativePage does. On failure it logs out, then dismisses the dialog
     * and shows the error on the UI thread.
     */
    private void tryHxLtLogin() {
        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");

        LogUtil.i("tryHxLtLogin", "在登录之后，环信没成功再次登录时");
        if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
            EMClient.getInstance().login(easeUserName, easePassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "登录聊天服务器成功！");
                    loadProgress.dismiss();

                    SPUtils.put(AppApplication.getContextObject(), "isLoginHx", easeUserName);

                    try {
                        // getString throws when docId or docName is missing, so no chat opens; the
                        // JSONException is only logged.
                        String docId = params.getString("docId");
                        String docName = params.getString("docName");
                        LogUtil.i("docid", docId + "");

                        // An empty docId shows a toast instead of opening a chat.
                        if (docId != null && !("").equals(docId)) {

                            if (!TextUtils.isEmpty(easeNickname)) {
                                SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userName", easeNickname);
                            }
                            if (!TextUtils.isEmpty(easePhoto)) {
                                SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userHeadImg", easePhoto);
                            }

                            Intent intent = new Intent(AppApplication.getContextObject(), MyChatActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("chatType", 1);
                            bundle.putString("userId", docId);
                            if (!TextUtils.isEmpty(docName)) {
                                bundle.putString("extraUserNike", docName);
                                // When docName is present it is also saved as the contact's
                                // nickname through DemoModel, and passed to the chat screen as
                                // extraUserNike.
                                DemoModel settingsModel = new DemoModel(AppApplication.getContextObject());
                                EaseUser user = new EaseUser(docId);
                                user.setNickname(docName);
                                settingsModel.saveContact(user);
                            }
                            // MyChatActivity receives its settings as a Bundle under the
                            // "conversation" extra: chatType 1 and the doctor id as userId.
                            intent.putExtra("conversation", bundle);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort("聊天账号不存在！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    EMClient.getInstance().logout(false);
                    Log.i(TAG, "登录聊天服务器失败！" + message);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadProgress.dismiss();
                            ToastUtil.showShort("登录聊天服务器失败：" + message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Login used when the page asks for the conversation list while isLoginHx is empty. Success
     * dismisses the dialog, records isLoginHx and goes through conversationList, which may still
     * ask for storage permissions. Failure dismisses the dialog, logs out and shows a toast on the
     * UI thread.
     */
    private void tryHxListLogin() {
        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");

        if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
            EMClient.getInstance().login(easeUserName, easePassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "登录聊天服务器成功！");
                    loadProgress.dismiss();

                    SPUtils.put(AppApplication.getContextObject(), "isLoginHx", easeUserName);

                    conversationList();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "登录聊天服务器失败！" + message);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadProgress.dismiss();
                            EMClient.getInstance().logout(false);
                            ToastUtil.showShort("登录聊天服务器失败：" + message);
                        }
                    });
                }
            });
        }
    }

    /**
     * On Android 6.0 and above, the list opens only when both storage permissions are held.
     * Otherwise they are requested under RC_HX_PERM, and onPermissionsGranted opens the list after
     * the user accepts. Older versions open it directly, since they grant permissions at install
     * time.
     */
    public void conversationList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), perms)) {
                startActivity(new Intent(AppApplication.getContextObject(), MyConversationListActivity.class));
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "需要读写存储的权限",
                        RC_HX_PERM, perms);
            }
        } else {
            startActivity(new Intent(AppApplication.getContextObject(), MyConversationListActivity.class));
        }
    }

    /**
     * Runs hxLogin only when write-storage permission is held. Otherwise it requests the
     * permission under RC_EMCLIENT_LOGIN, and onPermissionsGranted continues the login.
     */
    public void emclientLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), perms)) {
                hxLogin();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "需要读取存储的权限",
                        RC_EMCLIENT_LOGIN, perms);
            }
        } else {
            hxLogin();
        }
    }

    /**
     * Same permission gate as emclientLogin for tryHxLtLogin, continued under
     * RC_EMCLIENT_TRY_LT_LOGIN.
     */
    public void emclientTryLtLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), perms)) {
                tryHxLtLogin();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "需要读取存储的权限",
                        RC_EMCLIENT_TRY_LT_LOGIN, perms);
            }
        } else {
            tryHxLtLogin();
        }
    }

    /**
     * Same permission gate for tryHxListLogin, continued under RC_EMCLIENT_LIST_LOGIN.
     */
    public void emclientListLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), perms)) {
                tryHxListLogin();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "需要读取存储的权限",
                        RC_EMCLIENT_LIST_LOGIN, perms);
            }
        } else {
            tryHxListLogin();
        }
    }

    /**
     * The settings dialog is shown only if at least one permission was denied with "never ask
     * again"; returning from it is handled in onActivityResult under DEFAULT_SETTINGS_REQ_CODE.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Re-reads the stored chat account and resumes the flow whose request code was granted. The
     * three login variants run only when the account is complete, while RC_HX_PERM opens the
     * conversation list without it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
        switch (requestCode) {
            case RC_EMCLIENT_LOGIN:
                if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
                    hxLogin();
                }
                break;
            case RC_HX_PERM:
                startActivity(new Intent(AppApplication.getContextObject(), MyConversationListActivity.class));
                break;
            case RC_EMCLIENT_TRY_LT_LOGIN:
                if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
                    tryHxLtLogin();
                }
                break;
            case RC_EMCLIENT_LIST_LOGIN:
                if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
                    tryHxListLogin();
                }
                break;
        }
    }

    /**
     * Clears session cookies so the login page starts without a session, then sends the stored
     * name, password and flags to the page's initLoginInfo handler. For the deqing channel, an
     * empty or "false" isSavePass is sent as "true"; the stored preference itself is not changed
     * here.
     */
    protected void initLoginInfo() {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        username = (String) SPUtils.get(AppApplication.getContextObject(), "userName", "");
        password = (String) SPUtils.get(AppApplication.getContextObject(), "password", "");
        isAutoLogin = (String) SPUtils.get(AppApplication.getContextObject(), "isAutoLogin", "");
        isSavePass = (String) SPUtils.get(AppApplication.getContextObject(), "isSavePass", "");
        /** deqing 默认保存密码*/
        if (TextUtils.isEmpty(isSavePass) || "false".equals(isSavePass)) {
            if ("deqing".equals(channel)) {
                isSavePass = "true";
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", username);
            jsonObject.put("password", password);
            jsonObject.put("isAutoLogin", isAutoLogin);
            jsonObject.put("isSavePass", isSavePass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i("initLoginInfo", username + "," + isAutoLogin + "," + isSavePass);
        webView.callHandler("initLoginInfo", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

    }

    /**
     * Handles the page's forward requests. The JSON must have type and toPage, or a JSONException
     * ends the request with no navigation. refreshUrl, backUrl, hasNavigation, animate and params
     * are optional. Type "H5" moves between web pages through gotoWebView; any other type goes to
     * gotoNativePage, which routes by toPage.
     */
    private void doForward() {
        webView.registerHandler("forward", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("====doForward=====", data);

                // Resets the previous request's values so optional keys missing from this message
                // do not inherit old ones. backUrl is the exception.
                type = "";
                toPage = "";
                refreshUrl = "";
                animate = "";
                hasNavigation_pre = true;
                params = null;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    type = jsonObject.getString("type");
                    toPage = jsonObject.getString("toPage");
                    if (jsonObject.has("refreshUrl")) {
                        refreshUrl = jsonObject.getString("refreshUrl");
                    }
                    if (jsonObject.has("backUrl")) {
                        backUrl = jsonObject.getString("backUrl");
                    }
                    if (jsonObject.has("hasNavigation")) {
                        hasNavigation_pre = jsonObject.getBoolean("hasNavigation");
                    }
                    if (jsonObject.has("animate")) {
                        animate = jsonObject.getString("animate");
                    }
                    if (jsonObject.has("params")) {
                        params = jsonObject.getJSONObject("params");
                    }

                    if (type.equals("H5")) {
                        gotoWebView(toPage, refreshUrl, backUrl, hasNavigation_pre, animate, params);
                    } else {
                        gotoNativePage(toPage, hasNavigation_pre, animate, params);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * animate selects the mode. "pop" unwinds the back stack and can refresh the page left on top.
     * "present" loads the target into this WebView. Any other value, including empty, pushes a new
     * fragment for hostIp plus toPage. In every mode, an article click is then counted when params
     * has type "article" and a labelId.
     */
    public void gotoWebView(String toPage, String refreshUrl, String backUrl, boolean hasNavigation, String animate, JSONObject params) {
        if (animate.equals("pop")) {
            // i starts at the top fragment's index and ends as the index of the fragment that
            // receives the refresh.
            List<Fragment> list = getFragmentManager().getFragments();
            int i = list.size() - 1;
            LogUtil.i("fs==", list.size() + "");
            // With a toPage, fragments are popped from the top until one whose URL matches hostIp
            // plus toPage, ignoring the query string, is on top. Example: toPage "list.html?id=3"
            // matches a fragment at hostIp+"list.html?id=9", because only the parts before '?' are
            // compared.
            if (!"".equals(this.toPage)) {
                // Each mismatch pops immediately, which shrinks the list by one while position
                // also drops by one, so position keeps pointing at the current top fragment.
                for (int position = getFragmentManager().getFragments().size() - 1; position >= 0; position--) {

                    String toPageUrl = HtmlUrl.hostIp + this.toPage;
                    String[] toPageParts = toPageUrl.split("\\?");

                    // Index 0 goes through getFragmentByPosition to the visible tab's page; other
                    // indexes must hold BaseWebviewFragment instances.
                    String pageUrl = ((BaseWebviewFragment) getFragmentByPosition(position)).url;
                    String[] pageParts = pageUrl.split("\\?");
                    if (pageParts[0].equals(toPageParts[0])) {
                        i = position;
                        break;
                    }

                    getFragmentManager().popBackStackImmediate();
                }
            } else {
                // Without a toPage, one fragment is popped, and i moves to the fragment that was
                // beneath it.
                pop();
                i = i - 1;
            }
            LogUtil.i("fs1==", getFragmentManager().getFragments().size() + "," + i);
            // An empty refreshUrl refreshes nothing. "*" reloads the target fragment's own URL
            // through loadWebview. Any other value loads hostIp plus that path into the target's
            // WebView.
            if (!TextUtils.isEmpty(refreshUrl)) {
                if ("*".equals(refreshUrl)) {
                    LogUtil.i("fs*==", refreshUrl);
                    getFragmentByPosition(i).loadWebview();
                } else {
                    LogUtil.i("fsrefresh==", refreshUrl);
                    ((BaseWebviewFragment) getFragmentByPosition(i)).webView.loadUrl(HtmlUrl.hostIp + refreshUrl);
                }
            }
        } else if (animate.equals("present")) {
            // Loads in place without updating the url field, so refresh and backUrl matching still
            // see the URL this fragment was created with.
            webView.loadUrl(HtmlUrl.hostIp + toPage);
        } else {
            LogUtil.i("push====");
            // Keeps the new fragment in baseWebviewFragment and hands it to pushForward, which
            // picks the container.
            baseWebviewFragment = BaseWebviewFragment.newInstance(HtmlUrl.hostIp + toPage, hasNavigation);
            pushForward(baseWebviewFragment);
        }
        try {
            // A missing type leaves the click uncounted, and getString errors are only logged
            // after navigation has already happened.
            if (params != null && params.has("type")) {
                String type = params.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    if (params.has("labelId")) {
                        String labelId = params.getString("labelId");
                        if ("article".equals(type)) {
                            MdUtil.articleClickCount(labelId);//埋点
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an index in the FragmentManager list to the BaseWebviewFragment shown there. Index 0 is
     * the root: a LoginFragment is returned as it is; otherwise the root is cast to MainFragment
     * and the fragment of the selected bottom-bar tab is returned. Other indexes are cast
     * directly, so a different fragment type there throws ClassCastException.
     */
    private BaseWebviewFragment getFragmentByPosition(int index) {
        Fragment f = getFragmentManager().getFragments().get(index);
        BaseWebviewFragment baseWebviewFragment;
        if (index == 0) {
            if ("LoginFragment".equals(f.getClass().getSimpleName())) {
                baseWebviewFragment = (BaseWebviewFragment) f;
            } else {
                MainFragment mainFragment = (MainFragment) f;
                int currentItemPosition = mainFragment.mBottomBar.getCurrentItemPosition();
                baseWebviewFragment = ((BaseWebviewFragment) mainFragment.mFragments.get(currentItemPosition));
            }
        } else {
            baseWebviewFragment = (BaseWebviewFragment) f;
        }
        return baseWebviewFragment;

    }

    /**
     * With an empty back stack, this fragment is inside the root container, so the parent starts
     * the new page as a sibling. The parent is cast to LoginFragment or MainFragment according to
     * the first fragment's class name. Otherwise this fragment is itself on the back stack and
     * starts the new one directly.
     */
    private void pushForward(BaseWebviewFragment fragment) {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            Fragment rootFragment = getFragmentManager().getFragments().get(0);
            String simpleName = rootFragment.getClass().getSimpleName();
            if ("LoginFragment".equals(simpleName)) {
                ((LoginFragment) getParentFragment()).startBrotherFragment(fragment);
            } else {
                ((MainFragment) getParentFragment()).startBrotherFragment(fragment);
            }
        } else {

            start(fragment);
        }
    }

    /**
     * Routes native targets by toPage; unknown names do nothing. The map targets follow
     * pushForward's rule: with an empty back stack the parent MainFragment starts them as
     * siblings, otherwise this fragment starts them.
     */
    private void gotoNativePage(String toPage, boolean hasNavigation, String animate, JSONObject params) {
        double lat, lng;
        String title;
        switch (toPage) {
            // Logs out. It opens the native login screen, finishes this activity, and clears the
            // saved cookie and password so later pages and initLoginInfo no longer use them. The
            // stored user name and flags remain.
            case "login":
                LogUtil.i("logout===");
                Intent intent = new Intent(getContext(), NativeLoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();

                MdUtil.logoutMd();//埋点

                SPUtils.put(AppApplication.getContextObject(), "cookie", "");
                SPUtils.put(AppApplication.getContextObject(), "password", "");
                break;
            case "gotoMap":
                try {
                    // A missing longitude, latitude or hosName throws JSONException, and the map
                    // does not open.
                    lng = params.getDouble("longitude");
                    lat = params.getDouble("latitude");
                    title = params.getString("hosName");
                    if (getFragmentManager().getBackStackEntryCount() == 0) {
                        ((MainFragment) getParentFragment()).startBrotherFragment(MapFragment.newInstance(lat, lng, title));
                    } else {

                        start(MapFragment.newInstance(lat, lng, title));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "gotoDrugstoreMap":
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(DrugstoreMapFragment.newInstance("药店"));
                } else {

                    start(DrugstoreMapFragment.newInstance("药店"));
                }
                break;
            case "MedicalRecommendation":
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(DrugstoreMapFragment.newInstance("医院"));
                } else {
                    start(DrugstoreMapFragment.newInstance("医院"));
                }
                break;
            // If the isLoginHx marker is empty, the loading dialog is shown and login is retried
            // through the permission gate, after which tryHxLtLogin opens the chat. Otherwise the
            // chat opens at once with the same docId and docName handling.
            case "easemob":
                if (TextUtils.isEmpty((String) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), ""))) {
                    Log.i(TAG, "环信未登录！");
                    if (loadProgress == null) {
                        loadProgress = new LoadProgress(getContext(), R.style.LoadDialog);
                    }
                    loadProgress.show();
                    emclientTryLtLogin();
                } else {
                    Log.i(TAG, "环信已经登录！");
                    try {
                        String docId = params.getString("docId");
                        String docName = params.getString("docName");

                        if (docId != null && !("").equals(docId)) {

                            easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
                            if (!TextUtils.isEmpty(easeNickname)) {
                                SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userName", easeNickname);
                            }
                            if (!TextUtils.isEmpty(easePhoto)) {
                                SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userHeadImg", easePhoto);
                            }

                            Intent chatIntent = new Intent(AppApplication.getContextObject(), MyChatActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("chatType", 1);
                            bundle.putString("userId", docId);
                            if (!TextUtils.isEmpty(docName)) {
                                bundle.putString("extraUserNike", docName);
                                DemoModel settingsModel = new DemoModel(AppApplication.getContextObject());
                                EaseUser user = new EaseUser(docId);
                                user.setNickname(docName);
                                settingsModel.saveContact(user);
                            }
                            chatIntent.putExtra("conversation", bundle);
                            startActivity(chatIntent);
                        } else {
                            ToastUtil.showShort("医生聊天账号不存在！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same pattern for the conversation list: with isLoginHx empty it shows the dialog and
            // logs in through emclientListLogin first, otherwise it goes straight to
            // conversationList.
            case "getConversationList":
                if (TextUtils.isEmpty((String) SPUtils.get(AppApplication.getContextObject(), "isLoginHx", ""))) {
                    Log.i(TAG, "环信未登录！");
                    if (loadProgress == null) {
                        loadProgress = new LoadProgress(getContext(), R.style.LoadDialog);
                    }
                    loadProgress.show();
                    emclientListLogin();
                } else {
                    Log.i(TAG, "环信已经登录！");
                    conversationList();
                }
                break;
            // Hands identifyNum and the saved login cookie to SDKMainActivity; a missing
            // identifyNum throws JSONException and nothing starts.
            case "provideAged":
                String idCard = "";
                try {
                    idCard = params.getString("identifyNum");
                    String cookie = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.cookie), "");
                    Intent sdkIntent = new Intent(getContext(), SDKMainActivity.class);
                    LogUtil.i("idcard", idCard + "");
                    sdkIntent.putExtra("idCard", idCard);
                    sdkIntent.putExtra("cookie", cookie);
                    startActivity(sdkIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Rebuilds the native title bar from the page's JSON, which Gson parses into HeaderEntity. A
     * missing type counts as "update", which only changes the parts described. "init" first hides
     * every title widget, so only the parts described reappear. Left, right and title are applied
     * independently, and the entity is kept for onClick.
     */
    public void setHeader() {
        webView.registerHandler("setHeader", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("=====setHeader====", data + "");

                if (data != null) {
                    headerEntity = new Gson().fromJson(data, HeaderEntity.class);
                    if (headerEntity.getType() == null) {
                        headerEntity.setType("update");
                    }

                    if ("init".equals(headerEntity.getType())) {
                        imgLeft.setVisibility(View.GONE);
                        txtLeft.setVisibility(View.GONE);
                        imgRight.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.GONE);
                        txtRight.setVisibility(View.GONE);
                        rlEt.setVisibility(View.GONE);
                    }

                    HeaderEntity.LeftBean left = headerEntity.getLeft();
                    // With no left item, the back arrow is shown only when the back stack is not
                    // empty, that is, when there is a fragment to pop to.
                    if (left == null) {
                        if (getFragmentManager().getBackStackEntryCount() != 0) {
                            imgLeft.setVisibility(View.VISIBLE);
                        } else {
                            imgLeft.setVisibility(View.GONE);
                        }
                        imgLeft.setImageDrawable(DrawableUtil.tintDrawable(R.drawable.arrow_right, R.color.white));

                    }
                    // Left types: "title" shows non-empty text, and "back" shows the arrow.
                    // "image" shows the drawable named by imgName through ReflectUtil, then
                    // replaces it with imgUrl through Glide when that is given; imgUrl is
                    // considered only when imgName is present.
                    if (headerEntity.getLeft() != null) {
                        if ("title".equals(left.getType())) {
                            if (left.getTitle() != null && !"".equals(left.getTitle())) {
                                txtLeft.setVisibility(View.VISIBLE);
                                txtLeft.setText(left.getTitle());
                                imgLeft.setVisibility(View.GONE);
                            }
                        } else if ("image".equals(left.getType())) {
                            if (left.getImgName() != null && !"".equals(left.getImgName())) {
                                imgLeft.setVisibility(View.VISIBLE);
                                txtLeft.setVisibility(View.GONE);
                                LogUtil.i("leftimag", left.getImgName() + "");

                                imgLeft.setImageResource(ReflectUtil.getResourceByReflect(left.getImgName()));
                                if (left.getImgUrl() != null && !"".equals(left.getImgUrl())) {
                                    imgLeft.setVisibility(View.VISIBLE);
                                    txtLeft.setVisibility(View.GONE);
                                    Glide.with(AppApplication.getInstance()).load(left.getImgUrl()).into(imgLeft);
                                }
                            }
                        } else if ("back".equals(left.getType())) {
                            imgLeft.setVisibility(View.VISIBLE);
                            txtLeft.setVisibility(View.GONE);
                            imgLeft.setImageDrawable(DrawableUtil.tintDrawable(R.drawable.arrow_right, R.color.white));
                        }
                        // A left backUrl replaces the field and installs a swipe listener that
                        // unwinds to that page once a drag passes the threshold.
                        if (!TextUtils.isEmpty(left.getBackUrl())) {
                            backUrl = left.getBackUrl();
                            setMySwipeListener();
                        }
                        // Adds a text-less badge to the left image when mark is set.
                        if (left.isMark()) {
                            BadgeView badgeView = new BadgeView(AppApplication.getContextObject(), imgLeft);
                            badgeView.setText("");
                            badgeView.setTextSize(3);
                            badgeView.show();
                        }

                    }


                    // For the right item, imgName and imgUrl are checked separately, so an imgUrl
                    // alone still shows the image, unlike on the left.
                    if (headerEntity.getRight() != null) {
                        HeaderEntity.RightBean right = headerEntity.getRight();
                        if ("title".equals(right.getType()) && right.getTitle() != null && !"".equals(right.getTitle())) {
                            txtRight.setVisibility(View.VISIBLE);
                            txtRight.setText(right.getTitle());
                            imgRight.setVisibility(View.GONE);

                        }
                        if ("image".equals(right.getType())) {
                            if (right.getImgName() != null && !"".equals(right.getImgName())) {
                                imgRight.setVisibility(View.VISIBLE);
                                txtRight.setVisibility(View.GONE);
                                imgRight.setImageResource(ReflectUtil.getResourceByReflect(right.getImgName()));
                            }
                            if (right.getImgUrl() != null && !"".equals(right.getImgUrl())) {
                                imgRight.setVisibility(View.VISIBLE);
                                Glide.with(AppApplication.getInstance()).load(right.getImgUrl()).into(imgRight);
                            }

                        }

                        if (right.isMark()) {
                            BadgeView badgeView = new BadgeView(AppApplication.getContextObject(), imgRight);
                            badgeView.show();
                        }
                    }

                    Resources res = AppApplication.getContextObject().getResources();

                    // The yunnan channel also gets the bg_top background whenever a title view is
                    // described.
                    if (headerEntity.getTitleView() != null) {
                        if (ChannelConstants.CHANNAL.yunnan.toString().equals(channel)) {
                            llTitle.setBackgroundResource(R.drawable.bg_top);
                        }
                        HeaderEntity.TitleViewBean titleView = headerEntity.getTitleView();
                        if ("title".equals(titleView.getType())) {
                            txtTitle.setTextColor(res.getColor(R.color.white));
                            if (titleView.getTitle() != null && !"".equals(titleView.getTitle())) {
                                txtTitle.setVisibility(View.VISIBLE);
                                txtTitle.setText(titleView.getTitle());
                            }
                        }
                        if ("search".equals(titleView.getType())) {
                            if (titleView.getPlaceholder() != null && !"".equals(titleView.getPlaceholder())) {
                                rlEt.setVisibility(View.VISIBLE);
                                txtHint.setText(titleView.getPlaceholder());
                                // For channels listed in NEWVERSION and for deqing, the hint turns
                                // white and the search box background gets alpha 100 of 255, about
                                // 39% opacity.
                                if (Arrays.asList(ChannelConstants.NEWVERSION).contains(channel) || ChannelConstants.CHANNAL.deqing.toString().equals(channel)) {
                                    txtHint.setTextColor(getResources().getColor(R.color.white));
                                    rlEt.getBackground().setAlpha(100);
                                }
                            }
                            // A non-focusable EditText takes no typing, so the search box acts
                            // like a button: a tap reaches onClick, which sends the current text
                            // to callBackMethod.
                            if (titleView.getCallBackMethod() != null) {
                                etSearch.setFocusable(false);
                            }
                            if (titleView.getSearchMethods() != null) {
                                final HeaderEntity.TitleViewBean.SearchMethodsBean searchMethodsBean = titleView.getSearchMethods();
                                // Gaining focus hides llDefault and calls the page's
                                // editingdidbegin handler; losing focus calls editingdidend.
                                // Either call is skipped when its name is null.
                                etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (hasFocus) {//获得焦点
                                            llDefault.setVisibility(View.GONE);
                                            if (searchMethodsBean.getEditingdidbegin() != null) {
                                                webView.callHandler(searchMethodsBean.getEditingdidbegin(), "", null);
                                            }
                                        } else {//失去焦点
                                            if (searchMethodsBean.getEditingdidend() != null) {
                                                webView.callHandler(searchMethodsBean.getEditingdidend(), "", null);
                                            }
                                        }
                                    }
                                });
                                // The keyboard's search action sends the trimmed text as
                                // inputValue to the editingchanged handler. Returning false leaves
                                // the action unconsumed, so the default editor handling still
                                // runs.
                                etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                            if (searchMethodsBean.getEditingchanged() != null) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("inputValue", etSearch.getText().toString().trim());
                                                    webView.callHandler(searchMethodsBean.getEditingchanged(), jsonObject.toString(), null);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });

                            }
                        }
                    }
                }
            }
        });
    }

    private void requestData() {
        webView.registerHandler("requestData", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    String url = jsonObject.getString("url");
                    String params = jsonObject.getString("params");
                    String callBackMethod = jsonObject.getString("callBackMethod");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Payment mode passed to YinlianUtil.pay and used by dongyYinlianPay to read the result; it
     * stays "01" until a nativePay request sets it.
     */
    private String mMode = "01";
    private Handler mYLHandler = null;

    /**
     * Makes this fragment UnifyPayPlugin's listener, then serves nativePermission requests whose
     * type names a device feature. Each request stores its bridge callback and, if present,
     * callBackMethod as the reply target. The type checks are separate ifs, so only the matching
     * block runs, and an unknown type does nothing. Any exception, such as malformed JSON or a
     * missing key, is logged and the request gets no reply.
     */
    private void nativePermission() {
        UnifyPayPlugin.getInstance(getContext()).setListener(BaseWebviewFragment.this);
        webView.registerHandler("nativePermission", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("nativePermission======", data);
                nativePermissionFunction = function;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    String params = "";
                    String callBackMethod = "";
                    if (jsonObject.has("params")) {
                        params = jsonObject.getString("params");
                    }
                    if (jsonObject.has("callBackMethod")) {
                        callBackMethod = jsonObject.getString("callBackMethod");
                        callBackMethodStr = callBackMethod;
                    }
                    // Starts locating and answers at once if a fix already exists. Otherwise it
                    // posts DWWHAT, and MapHandler polls until curLatitude is non-zero. A latitude
                    // of exactly 0 is treated as no fix.
                    if ("location".equals(type)) {
                        location();
                        LogUtil.i("location", curLatitude + "," + curLongitude);
                        if (curLatitude == 0) {//没有定位到
                            handler.sendEmptyMessage(DWWHAT);
                        } else {
                            JSONObject answer = new JSONObject();
                            answer.put("latitude", curLatitude + "");
                            answer.put("longitude", curLongitude + "");
                            LogUtil.i("json==", answer.toString() + "");
                            if (callBackMethodStr != null) {
                                webView.callHandler(callBackMethodStr, answer.toString(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        LogUtil.i("location==", "" + data);
                                    }
                                });
                            }

                            // After an immediate answer, location updates stop and any polling
                            // message left from an earlier request is removed.
                            stopDW();
                            handler.removeMessages(DWWHAT);
                        }
                    }
                    if ("qrCodeScan".equals(type)) {
                        qrCodeScanTask();
                    }
                    if ("camera".equals(type)) {
                        // When params is present, maxCount and maxBytes are required; a missing
                        // key throws before cameraTask, so no capture starts.
                        if (jsonObject.has("params")) {
                            JSONObject paramsJson = new JSONObject(params);
                            maxCount = paramsJson.getInt("maxCount");
                            maxBytes = paramsJson.getInt("maxBytes");
                        }
                        cameraTask();
                    }
                    if ("photoLibrary".equals(type)) {
                        if (jsonObject.has("params")) {
                            JSONObject paramsJson = new JSONObject(params);
                            maxCount = paramsJson.getInt("maxCount");//最多可选图片的个数
                            maxBytes = paramsJson.getInt("maxBytes");//最多可选图片的最大字节数
                        }
                        albumTask();
                    }
                    if ("contacts".equals(type)) {
                    }
                    // JsbridgeRegist.getUnReaderMsgCount builds and sends the reply for the count,
                    // given the bridge, the reply handler name and the stored isLoginHx marker.
                    if ("getUnReadMsgCount".equals(type)) {

                        String isLoginHx = (String) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject()
                                .getString(R.string.isLoginHx), "");
                        JsbridgeRegist.getUnReaderMsgCount(webView, callBackMethod, isLoginHx);
                    }
                    // version and macAddress answer synchronously to this request's callBackMethod
                    // rather than the stored callBackMethodStr.
                    if ("version".equals(type)) {
                        String versionName = PhoneUtil.getAppVersionName(AppApplication.getContextObject());
                        JSONObject answer = new JSONObject();
                        answer.put("version", versionName);
                        webView.callHandler(callBackMethod, answer.toString(), null);
                    }
                    if ("macAddress".equals(type)) {
                        String adresseMAC = PhoneUtil.getAdresseMAC(getContext());
                        JSONObject answer = new JSONObject();
                        answer.put("macAddress", adresseMAC);
                        webView.callHandler(callBackMethod, answer.toString(), null);
                    }

                    // Only the "uppay" payment is handled. tn and mode come from the nested
                    // parameters JSON string. The dialog is shown before YinlianUtil.pay, and the
                    // fragment registers again as the activity callback so the payment result can
                    // be passed to this instance's dongyYinlianPay.
                    if ("nativePay".equals(type)) {
                        if (jsonObject.has("params")) {
                            JSONObject paramsJson = new JSONObject(params);
                            String payment = paramsJson.getString("payment");
                            if ("uppay".equals(payment)) {
                                String parameters = paramsJson.getString("parameters");
                                JSONObject parametersJson = new JSONObject(parameters);
                                String tn = parametersJson.getString("tn");
                                String mode = parametersJson.getString("mode");
                                mMode = mode;
                                LogUtil.i("tn==mode", tn + "," + mode);
                                if (loadProgress == null) {
                                    loadProgress = new LoadProgress(getContext(), R.style.LoadDialog);
                                }
                                loadProgress.show();
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).setActivityToFragmentCallback(BaseWebviewFragment.this);
                                }
                                YinlianUtil.pay(mYLHandler, loadProgress, getContext(), mMode, tn);
                            }
                        }
                    }
                    // Sets this instance as the listener again before paying, because the plugin
                    // instance is shared and a later fragment's nativePermission replaces the
                    // listener. The outcome arrives in onResult.
                    if ("dongyingUMSPosPay".equals(type)) {
                        Log.i(TAG, "parameters: " + "type: " + type + " , params:" + params);
                        if (jsonObject.has("params")) {
                            JSONObject paramsJson = new JSONObject(params);
                            String payment = paramsJson.getString("payment");
                            String parameters = paramsJson.getString("parameters");
                            UnifyPayPlugin.getInstance(getContext()).setListener(BaseWebviewFragment.this);
                            YinlianNewUtil.pay(getActivity(), payment, parameters);
                        }
                    }
                    // Registers as the activity's KeyboardCallback and builds an ExtPKBRequest for
                    // accountNo and username, signed through ExtPKBAPI. It then starts
                    // KeyBoardView with request code 1002; missing inputKey, accountNo or username
                    // throws first and nothing starts.
                    if ("dongyingKeyboard".equals(type)) {
                        if (getActivity().getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                            ((MainActivity) getActivity()).setKeyboardCallback(BaseWebviewFragment.this);
                        }
                        if (jsonObject.has("params")) {
                            JSONObject paramsJson = new JSONObject(params);
                            mInputKey = paramsJson.getString("inputKey");
                            LogUtil.e(TAG, "mInputKey getHashCode1===" + mInputKey.hashCode());
                            String accountNo = paramsJson.getString("accountNo");
                            String username = paramsJson.getString("username");
                            LogUtil.i(TAG, "nativePayParam===" + paramsJson.toString());
                            if (baseWebviewFragment != null) {
                                LogUtil.i(TAG, "baseWebviewFragment hashCode===" + baseWebviewFragment.hashCode());
                            }

                            try {
                                //键盘输入
                                ExtPKBConfig.getInstance().setEnvironment("UAT");
                                ExtPKBRequest request = new ExtPKBRequest();
                                request.userName = username;
                                request.accountNo = accountNo;
                                request.appid = "YOUR_APP_ID";
                                request.timeStamp = ExtPKBAPI.getDefaultTimeStamp();
                                request.saltVal = ExtPKBAPI.getDefaultSaltVal();
                                String origSecrect = "YOUR_APP_SECRET";
                                request.sign = ExtPKBAPI.getDefaultSign(request.appid, request.accountNo, request.timeStamp, request.saltVal, origSecrect);
                                //键盘调用
                                Intent intentExtPKB = new Intent(getActivity()
                                        , KeyBoardView.class);
                                intentExtPKB.putExtra("request_data", ExtPKBAPI.toPKBString(request));
                                // Started from the activity, so the result goes to the activity's
                                // onActivityResult and not this fragment's; it comes back through
                                // the KeyboardCallback registered above.
                                getActivity().startActivityForResult(intentExtPKB, 1002);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Adds the page's RefreshPage JSON to the application-wide list that refresh() uses when the
     * matching page next becomes visible. Gson returns null for empty input, so nothing is added
     * then. Duplicates are allowed, and refresh removes every match.
     */
    private void refreshPage() {
        webView.registerHandler("refreshPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("refreshPage====", data + "");
                RefreshPage refreshPage = new Gson().fromJson(data, RefreshPage.class);
                if (refreshPage != null) {
                    AppApplication.getInstance().getRefreshPageList().add(refreshPage);
                }
            }
        });
    }

    /**
     * Parses the gotoHome payload and stores it. username, password, cover_url, dysj and easemob,
     * with its username, password, photo and nickname, are required; isSavePass and isAutoLogin
     * are optional and keep their earlier values. Fields are assigned as they are read, but the
     * SPUtils writes come last, so nothing is stored unless every required key parses.
     */
    private void saveLoginInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            username = jsonObject.getString("username");
            password = jsonObject.getString("password");
            if (jsonObject.has("isSavePass"))
                isSavePass = jsonObject.getString("isSavePass");
            if (jsonObject.has("isAutoLogin"))
                isAutoLogin = jsonObject.getString("isAutoLogin");
            coverUrl = jsonObject.getString("cover_url");
            dysj = jsonObject.getInt("dysj");

            // getString accepts either a nested object or a string that holds JSON, since org.json
            // returns an object's JSON text. The chat values go into locals that shadow the
            // fields, and gotoHome reads them back from SPUtils.
            String easemob = jsonObject.getString("easemob");
            JSONObject easemobJson = new JSONObject(easemob);
            String easeUserName = easemobJson.getString("username");
            String easePass = easemobJson.getString("password");
            String easePhoto = easemobJson.getString("photo");
            String easeNick = easemobJson.getString("nickname");

            SPUtils.put(AppApplication.getContextObject(), "userName", username);
            SPUtils.put(AppApplication.getContextObject(), "password", password);
            SPUtils.put(AppApplication.getContextObject(), "isSavePass", isSavePass);
            SPUtils.put(AppApplication.getContextObject(), "isAutoLogin", isAutoLogin);
            SPUtils.put(AppApplication.getContextObject(), "cover_url", coverUrl);
            SPUtils.put(AppApplication.getContextObject(), "dysj", dysj);
            SPUtils.put(AppApplication.getContextObject(), "easeUserName", easeUserName);
            SPUtils.put(AppApplication.getContextObject(), "easePassword", easePass);
            SPUtils.put(AppApplication.getContextObject(), "easePhoto", easePhoto);
            SPUtils.put(AppApplication.getContextObject(), "easeNickname", easeNick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes title-bar taps to the page. The search box sends its text to callBackMethod when the
     * title is a search. The left image, for a "back" item, unwinds to backUrl or pops, and then
     * also calls callBackMethod if one is set. With no left item, either left widget pops and
     * hides the keyboard. The right items and the title only call their callBackMethod, the title
     * only for type "title".
     */
    @Override
    @OnClick({R.id.img_left, R.id.txt_left, R.id.img_right, R.id.txt_right, R.id.txt_title, R.id.et_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                LogUtil.i("et_search", "et_search");
                if (headerEntity != null && headerEntity.getTitleView() != null) {
                    HeaderEntity.TitleViewBean titleView = headerEntity.getTitleView();
                    if (titleView.getType() != null && "search".equals(titleView.getType()) && titleView.getCallBackMethod() != null && !"".equals(titleView.getCallBackMethod())) {
                        webView.callHandler(titleView.getCallBackMethod(), etSearch.getText().toString(), null);
                    }
                }
                break;
            case R.id.img_left:
                LogUtil.i("left====");
                if (headerEntity != null) {
                    if (headerEntity.getLeft() != null) {
                        HeaderEntity.LeftBean left = headerEntity.getLeft();
                        if (!TextUtils.isEmpty(left.getType()) && "back".equals(left.getType())) {
                            if (!TextUtils.isEmpty(backUrl)) {
                                LogUtil.i("backurl============");
                                // Passes true so the fragment directly above the backUrl page is
                                // popped too, leaving that page on top.
                                popToTagByBackurl(true);
                            } else {
                                pop();
                            }
                        }
                        if (left.getCallBackMethod() != null && !"".equals(left.getCallBackMethod())) {
                            // The callback gets null data because the tap carries no value.
                            webView.callHandler(left.getCallBackMethod(), null, null);
                        }
                    } else {
                        pop();
                        // Hides the soft keyboard using the clicked view's window token, in case
                        // the search box still had focus when leaving the page.
                        InputMethodManager service = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (service != null) {
                            service.hideSoftInputFromWindow(v.getWindowToken(),
                                    0);
                        }
                    }
                }
                break;
            case R.id.txt_left:
                if (headerEntity != null) {
                    if (headerEntity.getLeft() != null) {
                        HeaderEntity.LeftBean left = headerEntity.getLeft();
                        if (left.getCallBackMethod() != null && !"".equals(left.getCallBackMethod())) {
                            webView.callHandler(left.getCallBackMethod(), null, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    LogUtil.i("leftcallback", data + "");
                                }
                            });
                        }
                    } else {
                        pop();
                        InputMethodManager service = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (service != null) {
                            service.hideSoftInputFromWindow(v.getWindowToken(),
                                    0);
                        }
                    }
                }
                break;
            case R.id.img_right:

                if (headerEntity != null && headerEntity.getRight() != null) {
                    HeaderEntity.RightBean right = headerEntity.getRight();
                    if (right.getCallBackMethod() != null && !"".equals(right.getCallBackMethod())) {
                        webView.callHandler(right.getCallBackMethod(), null, null);
                    }
                }
                break;
            case R.id.txt_right:
                if (headerEntity != null && headerEntity.getRight() != null) {
                    HeaderEntity.RightBean right = headerEntity.getRight();
                    if (right.getCallBackMethod() != null && !"".equals(right.getCallBackMethod())) {
                        webView.callHandler(right.getCallBackMethod(), null, null);
                    }
                }
                break;
            case R.id.txt_title:
                if (headerEntity != null && headerEntity.getTitleView() != null) {
                    HeaderEntity.TitleViewBean titleViewBean = headerEntity.getTitleView();
                    if (titleViewBean.getCallBackMethod() != null && titleViewBean.getType() != null && titleViewBean.getType() != null && "title".equals(titleViewBean.getType()) && titleViewBean.getCallBackMethod() != null && !"".equals(titleViewBean.getCallBackMethod())) {
                        webView.callHandler(titleViewBean.getCallBackMethod(), null, null);
                    }
                }
                break;
        }
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (headerEntity != null && headerEntity.getTitleView() != null) {
            HeaderEntity.TitleViewBean titleView = headerEntity.getTitleView();
            if (titleView.getType() != null && "search".equals(titleView.getType()) && titleView.getSearchMethods() != null && !"".equals(titleView.getSearchMethods())) {
                webView.callHandler(titleView.getCallBackMethod(), etSearch.getText().toString(), null);
            }
        }
        return false;
    }

    /**
     * Handles the results of QR scans, album picks and camera captures. A result without an intent
     * is ignored, except for the camera, whose image is read from fileUri instead of the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult", "resultCode:-1,requestCode:292");
        LogUtil.i("onActivityResult1", "resultCode:" + resultCode + ",requestCode:" + requestCode);
        if (data == null && requestCode != OPEN_CAMERA_REQUEST_CODE) {
            return;
        }
        // QR code scan result
        if (requestCode == RC_EVM_PERM && data != null) {
            // The scanned text is returned as code to the reply handler stored by the last
            // nativePermission request.
            String scanResult = data.getExtras().getString("qr_scan_result");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", scanResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler(callBackMethodStr, jsonObject.toString(), null);
            return;
        }
        // Images are processed only when the result is RESULT_OK, so a cancelled pick or capture
        // sends no reply.
        if (resultCode == Activity.RESULT_OK && (requestCode == OPEN_ALBUM_REQUEST_CODE || requestCode == OPEN_CAMERA_REQUEST_CODE)) {
            // image picked from the album
            if (requestCode == OPEN_ALBUM_REQUEST_CODE) {

                imageUri = Uri.fromFile(fileUri);
                // PhotoUtils.getPath turns the picked content URI into a file path. On API 24 and
                // above that path becomes a content URI from this package's .fileprovider
                // authority before decoding.
                Uri uri = Uri.parse(PhotoUtils.getPath(getContext(), data.getData()));
                Uri curUri;

                if (Build.VERSION.SDK_INT >= 24) {
                    curUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", new File(uri.getPath()));
                } else {
                    curUri = uri;
                }

                try {
                    // maxBytes from the photoLibrary or camera request is passed to the decoder
                    // along with the URI.
                    Bitmap bitmap = ImageOperation.getBitmapFormUri(mActivity, curUri, maxBytes);
                    baseStr = ImageOperation.bitmapToBase64(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == OPEN_CAMERA_REQUEST_CODE) {
                LogUtil.i("====相机====");
                imageUri = Uri.fromFile(fileUri);
                try {
                    Bitmap bitmap = ImageOperation.getBitmapFormUri(mActivity, imageUri, maxBytes);

                    baseStr = ImageOperation.bitmapToBase64(bitmap);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                LogUtil.i("avatar", "data:image/png;base64," + baseStr);
                JSONObject jsonObject = new JSONObject();
                // The reply always uses a data:image/png;base64, prefix, whatever format the
                // source image had.
                jsonObject.put("avatar", "data:image/png;base64," + baseStr);
                if (callBackMethodStr != null) {
                    webView.callHandler(callBackMethodStr, jsonObject.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            LogUtil.i("location==", "" + data);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // returned from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(AppApplication.getContextObject(), R.string.returned_from_app_settings_to_activity, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Destroys the WebView, clears the shared UnifyPayPlugin listener, cancels pending location
     * polls and dismisses any open dialog. The handler call expects onActivityCreated to have
     * created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        UnifyPayPlugin.getInstance(getContext()).setListener(null);
        handler.removeCallbacksAndMessages(null);
        if (loadProgress != null) {
            if (loadProgress.isShowing()) {
                loadProgress.dismiss();
            }
        }

        if (mYLHandler != null) {
            mYLHandler.removeCallbacksAndMessages(null);
            mYLHandler = null;
        }
    }

    /**
     * Removes the WebView from its parent before destroy(), since destroy is meant for a view
     * already out of the hierarchy. JavaScript is disabled and loading stopped first so no script
     * runs during teardown. Any Throwable from destroy is logged, and the field is set to null
     * afterwards.
     */
    private void destroyWebView() {
        if (webView != null) {
            LogUtil.i("onDestroy===url", url);
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            webView = null;
        }
    }

    BackAndRefreshInterface backAndRefreshInterface;

    public void setBackAndRefreshInterface(BackAndRefreshInterface backAndRefreshInterface) {
        this.backAndRefreshInterface = backAndRefreshInterface;
    }

    public interface BackAndRefreshInterface {
        void backAndRefresh(String url, boolean isRefresh);
    }

    /**
     * Called by the activity with the payment result intent. Only when pay_result is present is it
     * converted by YinlianUtil, using the mode of the last request, and sent to callBackMethodStr.
     */
    @Override
    public void dongyYinlianPay(Intent data) {
        LogUtil.i("dongying===pay");
        if (data.getExtras().getString("pay_result") != null) {
            String result = YinlianUtil.onActivityResult(data, getContext(), mMode);
            webView.callHandler(callBackMethodStr, result, null);
        }
    }

    /**
     * A resultCode of 10010 is treated as success, and the encrypted value is returned under
     * mInputKey. For example, with inputKey "pwd" the page receives {"pwd": encry_data}. Any other
     * code returns error_Info as both errorCode and errorMsg. Gson turns the map into the JSON
     * string that is sent.
     */
    @Override
    public void onKeyboardResult(int resultCode, Intent data) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (resultCode == 10010) {
            String encryData = data.getExtras().getString("encry_data");
            LogUtil.e(TAG, "mInputKey getHashCode2===" + mInputKey.hashCode());
            //密码
            hashMap.put(mInputKey, encryData);
        } else {//错误信息
            String info = data.getExtras().getString("error_Info");
            hashMap.put("errorCode", info);
            hashMap.put("errorMsg", info);
        }

        if (baseWebviewFragment != null) {
            LogUtil.i(TAG, "baseWebviewFragment hashCode===" + baseWebviewFragment.hashCode());
        }
        String json = new Gson().toJson(hashMap);
        LogUtil.i(TAG, "dongYingKeyboard json === " + json);

        if (webView != null) {
            LogUtil.i(TAG, "mKeyboardWebView HashCode===" + webView.hashCode());
        }
        if (webView != null) {
            webView.callHandler(callBackMethodStr, json, null);
        }
    }

    /**
     * Converts the plugin's resultCode with YinlianNewUtil.onResult and sends it to
     * callBackMethodStr; errorMsg is only logged.
     */
    @Override
    public void onResult(String resultCode, String errorMsg) {
        Log.i(TAG, "onResult resultCode=" + resultCode + ", resultInfo=" + errorMsg);
        String result = YinlianNewUtil.onResult(resultCode);
        webView.callHandler(callBackMethodStr, result, null);
    }

    /**
     * When a swipe-back drag passes a scroll fraction of 0.3, the fragment unwinds to backUrl.
     * onDragScrolled fires repeatedly during one drag, and isAdded stops the unwinding once this
     * fragment has left its activity.
     */
    protected void setMySwipeListener() {
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {
            @Override
            public void onDragStateChange(int state) {
                LogUtil.i("onDragStateChange", state + "");
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onDragScrolled(float scrollPercent) {
                if (scrollPercent > 0.3 && isAdded()) {
                    popToTagByBackurl(true);
                }
            }
        });
    }

    /**
     * Walks down from the fragment below the top, checking index i while popping the one above it.
     * Example: stack [root, A, B, C] with backUrl A. At B there is no match, so C is popped; at A
     * there is a match, and with isPop true B is popped too, leaving A on top. With isPop false B
     * stays, so a later default back step can remove it. Reaching index 0 pops once more only when
     * isPop is true.
     */
    private void popToTagByBackurl(boolean isPop) {
        if (!TextUtils.isEmpty(backUrl)) {
            List<Fragment> allFragment = getFragmentManager().getFragments();
            for (int i = allFragment.size() - 2; i >= 0; i--) {
                if (i != 0) {
                    String allurl = ((BaseWebviewFragment) allFragment.get(i)).url;
                    String allBackUrl = HtmlUrl.hostIp + backUrl;
                    LogUtil.i("url===back", allBackUrl + "," + allurl);
                    if (allurl.equals(allBackUrl)) {
                        if (isPop) {
                            getFragmentManager().popBackStackImmediate();
                            break;
                        } else {
                            break;
                        }

                    } else {
                        getFragmentManager().popBackStackImmediate();
                    }
                } else {
                    if (isPop) {
                        getFragmentManager().popBackStackImmediate();
                    } else {
                        break;
                    }
                }
            }
        }

    }

    private void setTitleAlpha() {
    }

    /**
     * With a backUrl, pops until the fragment just above the target is on top, and the default
     * back handling in super removes that last one.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (!TextUtils.isEmpty(backUrl)) {
            popToTagByBackurl(false);
        }
        return super.onBackPressedSupport();
    }

    /**
     * Polls for a location fix after a location request found none. A message is dropped once the
     * fragment has been garbage-collected. Otherwise it sends latitude and longitude as strings to
     * callBackMethodStr as soon as curLatitude is non-zero, then stops location updates.
     */
    class MapHandler extends Handler {
        WeakReference<BaseWebviewFragment> mWeakReference;

        public MapHandler(BaseWebviewFragment baseWebviewFragment) {
            mWeakReference = new WeakReference<BaseWebviewFragment>(baseWebviewFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseWebviewFragment baseWebviewFragment = mWeakReference.get();
            if (baseWebviewFragment != null) {
                if (msg.what == DWWHAT) {
                    if (baseWebviewFragment.curLatitude == 0) {//没有定位到
                        // There is no limit on retries: polling continues every 500 ms until a fix
                        // arrives or onDestroy removes the messages.
                        baseWebviewFragment.handler.sendEmptyMessageDelayed(DWWHAT, 500);
                    } else {
                        try {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("latitude", baseWebviewFragment.curLatitude + "");
                            jsonObject.put("longitude", baseWebviewFragment.curLongitude + "");
                            LogUtil.i("json===", jsonObject.toString());
                            if (baseWebviewFragment.callBackMethodStr != null) {
                                baseWebviewFragment.webView.callHandler(baseWebviewFragment.callBackMethodStr, jsonObject.toString(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        LogUtil.i("location==", "" + data);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        baseWebviewFragment.stopDW();
                        // Removes any other DWWHAT messages still queued, so the page gets a
                        // single answer per fix.
                        baseWebviewFragment.handler.removeMessages(DWWHAT);

                    }
                }
            }
        }
    }
}
