/*
 * Tests the app's web-based screens in Robolectric by acting as the pages inside them. Each test
 * launches LoginActivity, MainActivity or RegisterActivity, sends bridge calls through Page and
 * drains the main looper so posted work runs. It then checks the fragment stack, loaded URLs,
 * SPUtils values and started activities. The private helpers at the end keep this pattern short,
 * and the AppSettings rule keeps a URL changed in one test from carrying into the next.
 */
package com.belvalin.android.healthcity_wonders.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.AppSettings;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.testing.Page;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.jpushui.JpushActivity;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;
import com.belvalin.android.healthcity_wonders.ui.login.LoginFragment;
import com.belvalin.android.healthcity_wonders.ui.main.HomeFragment;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.ui.view.BadgeView;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hyphenate.chat.EMClient;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The web shell: launch, web login, main tabs, and the bridge's navigation and header handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    /**
     * Robolectric gives each test a fresh sandbox application, so values written through SPUtils
     * start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit needs a rule field to be public; its before and after wrap every test in this class.
     */
    @Rule
    public final AppSettings settings = new AppSettings();

    /**
     * Checks what application start-up installed. Then checks that starting MainActivity marks the
     * app as in the foreground, and that a screen-off broadcast marks it as in the background and
     * blanks the saved cookie.
     */
    @Test
    public void startUpInstallsTheAppChatClientAndCrashReport() {
        assertSame(app, AppApplication.getInstance());
        assertSame(app, AppApplication.getContextObject());
        assertNotNull(EMClient.getInstance().chatManager());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());

        SPUtils.put(app, "cookie", "JSESSIONID=x");
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(((AppApplication) app).isBackground());
        // The broadcast is only queued; idling the main looper delivers it before the assertions
        // run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((AppApplication) app).isBackground());
        // The default "?" would show if the key had been removed, so an empty string proves the
        // cookie was overwritten with one.
        assertEquals("", SPUtils.get(app, "cookie", "?"));
    }

    /**
     * Seeds a saved server and login, launches the app the way the launcher does and checks three
     * things. The login page URL is built from the saved server, the guide image covers the page
     * until three seconds pass, and the page then receives initLoginInfo with the saved fields.
     */
    @Test
    public void launchShowsTheSplashOverTheSavedServersLoginPageAndGivesItTheSavedLogin() throws Exception {
        SPUtils.put(app, "serverUrl", "http://saved.example");
        SPUtils.put(app, "userName", "13800000000");
        SPUtils.put(app, "password", "123456");
        SPUtils.put(app, "isAutoLogin", "true");
        // The login activity holds a single fragment, the LoginFragment, at index 0.
        LoginFragment login = (LoginFragment) launchLogin(new Intent()).getSupportFragmentManager().getFragments().get(0);

        // The expected URL is the saved serverUrl followed by the login page path, so a change to
        // either shows up here.
        assertEquals("http://saved.example/html/gzd/login/login.html", shadowOf(login.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.img_guide).getVisibility());
        // Moves the paused looper's clock forward three seconds so the delayed hide of the guide
        // image runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, login.getView().findViewById(R.id.img_guide).getVisibility());
        JSONObject info = new JSONObject(Page.of(login.webView).sent("initLoginInfo").get(0));
        assertEquals("13800000000", info.getString("userName"));
        assertEquals("123456", info.getString("password"));
        assertEquals("true", info.getString("isAutoLogin"));
        // isSavePass was never saved, so the page must receive it as an empty string; getString
        // would throw if the key were missing.
        assertEquals("", info.getString("isSavePass"));
    }

    /**
     * Plays the login page's gotoHome call for three launch intents: a plain one, one carrying a
     * conversation bundle and one carrying a push bundle. Each run must finish the login screen,
     * start MainActivity (then the chat or push screen for the last two) and copy the WebView
     * cookie for the login URL into the saved cookie.
     */
    @Test
    public void webLoginKeepsTheLoginSignsIntoChatOpensMainThenThePendingScreen() throws Exception {
        // Storage permission is granted up front, so nothing on the login path stops to ask for
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gotoHome payload: credentials, the save flag, dysj as a JSON number and the easemob
        // account used for the chat sign-in.
        String login = "{\"username\":\"13800000000\",\"password\":\"123456\",\"isSavePass\":\"true\",\"cover_url\":\"c\","
                + "\"dysj\":60000,\"easemob\":{\"username\":\"hx13800000000\",\"password\":\"p\",\"photo\":\"f\",\"nickname\":\"n\"}}";
        Bundle conversation = new Bundle();
        conversation.putString("toUserId", "hx13800000000");
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.EXTRA", "{}");
        List<Intent> launches = Arrays.asList(new Intent(), new Intent().putExtra("conversation", conversation),
                new Intent().putExtra("JPush", push));
        // Expected start order for each launch, matched by index with launches; started returns
        // names oldest first.
        List<List<String>> opened = Arrays.asList(Arrays.asList(MainActivity.class.getName()),
                Arrays.asList(MainActivity.class.getName(), MyChatActivity.class.getName()),
                Arrays.asList(MainActivity.class.getName(), JpushActivity.class.getName()));
        for (int i = 0; i < launches.size(); i++) {
            FragmentActivity activity = launchLogin(launches.get(i));
            // A cookie unique to each run (JSESSIONID=s0, s1 or s2) shows that the saved cookie is
            // refreshed on every login and not kept from the first one.
            CookieManager.getInstance().setCookie(HtmlUrl.loginUrl, "JSESSIONID=s" + i);
            webView(activity).send("gotoHome", login);

            assertTrue(activity.isFinishing());
            assertEquals(opened.get(i), started(activity));
            // contains rather than equals allows other cookies stored for the login URL to sit
            // around this one.
            assertTrue(((String) SPUtils.get(app, "cookie", "")).contains("JSESSIONID=s" + i));
        }
        // After the loop these values come from the last run; all three runs send the same
        // payload, so any run would give them.
        assertEquals("13800000000", SPUtils.get(app, "userName", ""));
        assertEquals("true", SPUtils.get(app, "isSavePass", ""));
        // The expected 60000 boxes to Integer and is compared with equals, so the stored value
        // must come back as an Integer.
        assertEquals(60000, SPUtils.get(app, "dysj", 0));
        assertEquals("p", SPUtils.get(app, "easePassword", ""));
        // The chat sign-in finishes on another thread, so the test polls until isLoginHx holds the
        // chat user name before checking the chat client.
        Await.until(() -> "hx13800000000".equals(SPUtils.get(app, "isLoginHx", "")));
        assertEquals("hx13800000000", EMClient.getInstance().getCurrentUser());
    }

    /**
     * MainFragment builds a bottom bar of four tabs, each a web fragment for one HtmlUrl page.
     * Clicking the third tab shows its fragment and hides the first, and back from the tab screen
     * finishes the activity.
     */
    @Test
    public void mainScreenShowsFourTabPagesSwitchesThemAndBackFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(4, main.mBottomBar.getChildCount());
        assertEquals(Arrays.asList(HtmlUrl.DONGYING_INDEX, HtmlUrl.DONGYING_TREATMENT, HtmlUrl.DONGYING_SELFTEST_MOBILE,
                HtmlUrl.DONGYING_PERSONAL), Arrays.asList(url(main, 0), url(main, 1), url(main, 2), url(main, 3)));
        assertEquals(Arrays.asList("首页", "就诊", "体征", "个人"), main.bottomName);

        // The click only posts the switch; the idle below runs it before the assertions.
        main.mBottomBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.mBottomBar.getCurrentItemPosition());
        // Index 2 is the third tab, 体征 in the name list above.
        assertTrue(main.mBottomBar.getChildAt(2).isSelected() && !main.mBottomBar.getChildAt(0).isSelected());
        assertFalse(main.mFragments.get(2).isHidden());
        assertTrue(main.mFragments.get(0).isHidden());

        // With only the tab screen shown, back must finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * With the SD channel set to yantai, the bar drops the 就诊 tab, so the self-test page moves
     * from index 2 to index 1.
     */
    @Test
    public void yantaiHasThreeTabs() {
        // Set before the activity is built, so its start-up already sees the new channel.
        AppSettings.channel("yantai");
        MainFragment main = (MainFragment) Robolectric.setupActivity(MainActivity.class).getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, main.mBottomBar.getChildCount());
        assertEquals(Arrays.asList("首页", "体征", "个人"), main.bottomName);
        assertEquals(HtmlUrl.DONGYING_SELFTEST_MOBILE, url(main, 1));
    }

    /**
     * Scrolling the home page past 500 px paints the title bar in colorPrimary; scrolling back to
     * 100 px makes it fully transparent, with colour value 0.
     */
    @Test
    public void homeTitleBarTurnsPrimaryAfter500pxOfScrolling() {
        MainFragment main = (MainFragment) Robolectric.setupActivity(MainActivity.class).getSupportFragmentManager().getFragments().get(0);
        HomeFragment home = (HomeFragment) main.mFragments.get(0);
        View title = home.getView().findViewById(R.id.ll_title);
        // 600 lies above the 500 px threshold and 100 below it, so the two scrolls test both
        // sides.
        home.webView.scrollTo(0, 600);
        assertEquals(app.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) title.getBackground()).getColor());
        home.webView.scrollTo(0, 100);
        assertEquals(0, ((ColorDrawable) title.getBackground()).getColor());
    }

    /**
     * Navigation through the forward handler: a plain forward pushes a new page fragment, present
     * loads the page into the current WebView, pop with a toPage unwinds to that page, and pop
     * with refreshUrl reloads the page it lands on.
     */
    @Test
    public void forwardPushesPresentsAndPopsPagesWithTheirRefresh() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Starts from the home tab's page. Each forward call idles the looper, so the fragment
        // transaction has committed before top reads the stack.
        forward((BaseWebviewFragment) main.mFragments.get(0), "{\"type\":\"H5\",\"toPage\":\"/a.html\"}");
        BaseWebviewFragment a = top(activity);
        // toPage is relative and gets hostIp put in front, so /a.html becomes hostIp followed by
        // /a.html.
        assertEquals(HtmlUrl.hostIp + "/a.html", a.url);
        forward(a, "{\"type\":\"H5\",\"toPage\":\"/b.html\",\"animate\":\"present\"}");
        // With present, /b.html is loaded into a's own WebView and no fragment is added.
        assertEquals(HtmlUrl.hostIp + "/b.html", shadowOf(a.webView).getLastLoadedUrl());
        forward(a, "{\"type\":\"H5\",\"toPage\":\"/c.html\"}");
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"/d.html\"}");

        // The stack is now a, c, d, since b went into a's WebView. A pop to /a.html removes d and
        // c, and refreshUrl * reloads a from its own url, bringing back /a.html in place of
        // /b.html.
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"/a.html\",\"animate\":\"pop\",\"refreshUrl\":\"*\"}");
        assertSame(a, top(activity));
        assertEquals(HtmlUrl.hostIp + "/a.html", shadowOf(a.webView).getLastLoadedUrl());
        forward(a, "{\"type\":\"H5\",\"toPage\":\"/e.html\"}");
        // Pop with an empty toPage lands on a here, one page below e, and refreshUrl names what to
        // load there, /f.html.
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"\",\"animate\":\"pop\",\"refreshUrl\":\"/f.html\"}");
        assertSame(a, top(activity));
        assertEquals(HtmlUrl.hostIp + "/f.html", shadowOf(a.webView).getLastLoadedUrl());
    }

    /**
     * Three ways of leaving /c.html must all follow the backUrl set through setHeader and land on
     * a, skipping /b.html: the system back key, the header's left image and a swipe across the
     * page.
     */
    @Test
    public void backWithABackUrlReturnsToThatPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        forward((BaseWebviewFragment) main.mFragments.get(0), "{\"type\":\"H5\",\"toPage\":\"/a.html\"}");
        BaseWebviewFragment a = top(activity);
        forward(a, "{\"type\":\"H5\",\"toPage\":\"/b.html\"}");
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"/c.html\"}");
        // A left header item of type back with backUrl /a.html sets where going back from this
        // page leads.
        Page.of(top(activity).webView).send("setHeader", "{\"left\":{\"type\":\"back\",\"backUrl\":\"/a.html\"}}");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, top(activity));

        forward(a, "{\"type\":\"H5\",\"toPage\":\"/b.html\"}");
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"/c.html\"}");
        Page.of(top(activity).webView).send("setHeader", "{\"left\":{\"type\":\"back\",\"backUrl\":\"/a.html\"}}");
        top(activity).getView().findViewById(R.id.img_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, top(activity));

        forward(a, "{\"type\":\"H5\",\"toPage\":\"/b.html\"}");
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"/c.html\"}");
        // Setting the same header twice must still leave a single back target, /a.html.
        for (int i = 0; i < 2; i++) {
            Page.of(top(activity).webView).send("setHeader", "{\"left\":{\"type\":\"back\",\"backUrl\":\"/a.html\"}}");
        }
        View swiped = top(activity).getView();
        // All events share the time t, so the gesture takes no time at all; only the positions
        // differ.
        long t = SystemClock.uptimeMillis();
        // Touches down at x = 1, at the left edge, then moves right in tenths of the width up to
        // half of it; on a 480 px wide view the moves land at 48, 96, 144, 192 and 240.
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 100, 0));
        for (int tenths = 1; tenths <= 5; tenths++) {
            swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, swiped.getWidth() * tenths / 10, 100, 0));
        }
        // The gesture ends with CANCEL at x = 0 rather than UP, so half a width of travel must
        // already be enough for the swipe to go back.
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, top(activity));
    }

    /**
     * On the login screen, after the register and agreement pages are pushed, a pop to the login
     * path returns to the original login fragment.
     */
    @Test
    public void forwardPopsToTheLoginPageOnTheLoginScreen() {
        FragmentActivity activity = launchLogin(new Intent());
        BaseWebviewFragment login = top(activity);
        // registerPath and loginPath come from HtmlUrl, so the test follows whatever paths it
        // holds.
        forward(login, "{\"type\":\"H5\",\"toPage\":\"" + HtmlUrl.registerPath + "\"}");
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"/agreement.html\"}");
        forward(top(activity), "{\"type\":\"H5\",\"toPage\":\"" + HtmlUrl.loginPath + "\",\"animate\":\"pop\"}");
        assertSame(login, top(activity));
    }

    /**
     * A native forward to login blanks the saved cookie and password, opens NativeLoginActivity
     * and finishes the main screen.
     */
    @Test
    public void logoutClearsCookieAndPasswordAndOpensNativeLogin() {
        SPUtils.put(app, "cookie", "JSESSIONID=x; uid=7");
        SPUtils.put(app, "password", "123456");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Checked before logout: start-up has put the saved cookie, both name=value pairs, into
        // the CookieManager for the home URL.
        assertEquals("JSESSIONID=x; uid=7", CookieManager.getInstance().getCookie(HtmlUrl.homeUrl));
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Sent from the fourth tab, the 个人 page; type native with toPage login leaves the web page
        // stack.
        forward((BaseWebviewFragment) main.mFragments.get(3), "{\"type\":\"native\",\"toPage\":\"login\"}");

        assertEquals(com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default "?" tells a blanked value apart from a removed one.
        assertEquals("", SPUtils.get(app, "cookie", "?"));
        assertEquals("", SPUtils.get(app, "password", "?"));
    }

    /**
     * setHeader with type init fills the left, title and right items, and each click calls the
     * item's callBackMethod on the page. A search title view sends the typed text through its
     * editingchanged method when the search key is pressed.
     */
    @Test
    public void setHeaderShowsTheBarAndItsClicksCallThePageBack() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        BaseWebviewFragment tab = (BaseWebviewFragment) main.mFragments.get(1);
        Page page = Page.of(tab.webView);
        page.send("setHeader", "{\"type\":\"init\",\"left\":{\"type\":\"title\",\"title\":\"返回\",\"callBackMethod\":\"onLeft\"},"
                + "\"titleView\":{\"type\":\"title\",\"title\":\"就诊\",\"callBackMethod\":\"onTitle\"},"
                + "\"right\":{\"type\":\"title\",\"title\":\"保存\",\"callBackMethod\":\"onRight\",\"mark\":true}}");
        View view = tab.getView();
        // mark true adds a BadgeView next to the right image, as the second child of its parent.
        assertTrue(((ViewGroup) view.findViewById(R.id.img_right).getParent()).getChildAt(1) instanceof BadgeView);
        assertEquals("就诊", text(view, R.id.txt_title));
        assertEquals("返回", text(view, R.id.txt_left));
        assertEquals("保存", text(view, R.id.txt_right));
        // Idling after every click lets whatever that click posted run before the next click.
        for (int id : new int[]{R.id.txt_left, R.id.txt_title, R.id.txt_right}) {
            view.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message per handler: no click reached a neighbour's callback, and none fired
        // twice.
        assertEquals(1, page.sent("onLeft").size());
        assertEquals(1, page.sent("onTitle").size());
        assertEquals(1, page.sent("onRight").size());

        page.send("setHeader", "{\"titleView\":{\"type\":\"search\",\"placeholder\":\"搜索医生\","
                + "\"searchMethods\":{\"editingchanged\":\"onSearch\"}}}");
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_et).getVisibility());
        assertEquals("搜索医生", text(view, R.id.txt_hint));
        android.widget.EditText search = view.findViewById(R.id.et_search);
        search.setText("王医生");
        // The search action makes the app call the editingchanged method, onSearch, with the
        // field's text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The data arrives as a JSON string, so it is parsed before inputValue is read.
        assertEquals("王医生", new JSONObject(page.sent("onSearch").get(0)).optString("inputValue"));
    }

    /**
     * A refreshPage call queues a reload for /a.html that runs when a becomes visible again. After
     * back from b, a loads /a.html?fresh, its page gets one more visibleRefresh, and the
     * application's refresh list is empty again. A requestData call before that must leave the
     * stack and b's URL as they were.
     */
    @Test
    public void aPageAskedToRefreshReloadsWhenVisibleAgainAndRequestDataChangesNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        forward((BaseWebviewFragment) main.mFragments.get(0), "{\"type\":\"H5\",\"toPage\":\"/a.html\"}");
        BaseWebviewFragment a = top(activity);
        forward(a, "{\"type\":\"H5\",\"toPage\":\"/b.html\"}");
        BaseWebviewFragment b = top(activity);
        // The params value is itself a JSON string nested inside the JSON.
        Page.of(b.webView).send("requestData", "{\"type\":\"get\",\"url\":\"/x\",\"params\":\"{}\",\"callBackMethod\":\"cb\"}");
        assertSame(b, top(activity));
        assertEquals(HtmlUrl.hostIp + "/b.html", shadowOf(b.webView).getLastLoadedUrl());
        Page.of(b.webView).send("refreshPage", "{\"pageUrl\":\"/a.html\",\"refreshUrl\":\"/a.html?fresh\"}");
        // Counts the visibleRefresh messages a already has, so the check below needs exactly one
        // more, however many a's first showing sent.
        int visible = Page.of(a.webView).sent("visibleRefresh").size();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, top(activity));
        assertEquals(HtmlUrl.hostIp + "/a.html?fresh", shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(visible + 1, Page.of(a.webView).sent("visibleRefresh").size());
        // The pending refresh is used up when it is applied, so the application's list ends empty.
        assertTrue(AppApplication.getInstance().getRefreshPageList().isEmpty());
    }

    /**
     * RegisterActivity given a url extra loads that URL in its page and keeps the title bar
     * visible.
     */
    @Test
    public void registerScreenShowsItsPage() {
        FragmentActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("url", HtmlUrl.registerUrl)).setup().get();
        BaseWebviewFragment page = top(register);
        assertEquals(HtmlUrl.registerUrl, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_title).getVisibility());
    }

    /**
     * Builds the manifest's launch intent, as the launcher would, and adds the given intent's
     * extras; an empty new Intent adds none.
     */
    private FragmentActivity launchLogin(Intent extras) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** The activities started from this one, in the order they were started. */
    private static List<String> started(FragmentActivity activity) {
        List<String> names = new java.util.ArrayList<>();
        // getNextStartedActivity hands back the most recent start first and removes it, so
        // inserting each name at index 0 restores start order. Main then MyChat come out as
        // MyChat, Main and are stored as Main, MyChat.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Assumes the activity's first fragment is its web page, as in LoginActivity.
     */
    private static Page webView(FragmentActivity activity) {
        return Page.of(((BaseWebviewFragment) activity.getSupportFragmentManager().getFragments().get(0)).webView);
    }

    private static void forward(BaseWebviewFragment from, String json) {
        Page.of(from.webView).send("forward", json);
        // Idles so the navigation the handler posted, fragment transactions included, has run by
        // the time forward returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last fragment the support manager lists counts as the page on top; the cast fails if it
     * is not a web page fragment.
     */
    private static BaseWebviewFragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (BaseWebviewFragment) fragments.get(fragments.size() - 1);
    }

    /**
     * Reads the url field the tab fragment was given, not what its WebView last loaded.
     */
    private static String url(MainFragment main, int tab) {
        return ((BaseWebviewFragment) main.mFragments.get(tab)).url;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

}
