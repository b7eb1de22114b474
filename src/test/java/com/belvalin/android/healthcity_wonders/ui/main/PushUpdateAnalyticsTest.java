/*
 * Drives the app under Robolectric and checks what reaches JPushServer, UpdateCheck and Analytics
 * from the real activities. Where behaviour depends on the channel, a test picks it through
 * AppSettings before building any activity, and it waits with Await for work that finishes off the
 * main thread. The private helpers share one path: login plays the login page's gotoHome call,
 * webFragment and mainFragment read an activity's first fragment, and startedActivity drains the
 * intents Robolectric recorded on the application.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushServer;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.BuildConfig;
import com.belvalin.android.healthcity_wonders.download.DownLoadService;
import com.belvalin.android.healthcity_wonders.testing.AppSettings;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.testing.Page;
import com.belvalin.android.healthcity_wonders.testing.PlatformState;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.jpushui.JpushActivity;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.Analytics;
import standin.backend.Backend;
import standin.backend.UpdateCheck;

/** Push (channel yunnan), app update (channel yantai), analytics. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateAnalyticsTest {
    /**
     * All shadow queries below (started activities and services, granted permissions) go through
     * this one object, taken from AppApplication rather than from Robolectric.
     */
    private final Application app = (Application) AppApplication.getContextObject();

    @Before
    public void setUp() throws Exception {
        // Runs before each test and ahead of any activity build, so the backend is up before the
        // app's first request.
        Backend.start();
        PlatformState.freshFileProviderRoots();
    }

    @Test
    public void yunnanMainActivityInitsPushSetsAliasToSavedUserAndTakesCustomMessagesUntilDestroyed() {
        AppSettings.channel("yunnan");
        // The saved user name is the alias the push below is sent to, so that push only lands if
        // setup passed this name to setAlias.
        SPUtils.put(app, "userName", "push-user");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The JPushInterface stub gives an empty id until init has run, so a non-empty id shows
        // that setup called init.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(app);
        // sendBroadcast returns true only when some registered receiver matches, and at this point
        // only the activity's own receiver can.
        assertTrue("MessageReceiver registered", local.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
        final List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        local.registerReceiver(receiver, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        // pushMessage returns false unless the device's last alias is push-user; otherwise it
        // broadcasts the JPush intent, which the app relays as the local action caught above.
        assertTrue(JPushServer.pushMessage("push-user", "hello", "{\"k\":1}"));
        Await.until(() -> !got.isEmpty());
        assertEquals("hello", got.get(0).getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"k\":1}", got.get(0).getStringExtra(MainActivity.KEY_EXTRAS));

        // The test's receiver goes first; left registered, it would still match and make the final
        // sendBroadcast true after the activity dropped its own.
        local.unregisterReceiver(receiver);
        main.pause().stop().destroy();
        assertFalse("MessageReceiver unregistered", local.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
    }

    @Test
    public void openedNotificationOpensItsUrlInJpushActivityAfterLogin() {
        // No MainActivity is built here: the device is registered and aliased directly, so the
        // notification reaches the app while no activity runs.
        JPushInterface.init(app);
        JPushInterface.setAlias(app, 1, "push-user");
        String url = "http://health-city.example/html/news.html";
        // The URL sits two levels deep, as params.url inside a JSON string that is itself the
        // value of the outer object, hence the doubled escaping.
        String extras = "{\"androidNotification extras key\":\"{\\\"params\\\":{\\\"url\\\":\\\"" + url + "\\\"}}\"}";
        assertTrue(JPushServer.openNotification("push-user", "news", extras));
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        // With no logged-in user, the opened notification leads to LoginActivity first; that
        // intent is passed to login so gotoHome can go on to the notification's target.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        login(login, "push-user");
        // Login may start other activities first, and startedActivity skips them until the
        // JpushActivity intent.
        Intent open = startedActivity(JpushActivity.class);
        AppCompatActivity jpush = Robolectric.buildActivity(JpushActivity.class, open).setup().get();
        assertEquals(url, shadowOf(webFragment(jpush).webView).getLastLoadedUrl());
    }

    @Test
    public void yantaiNewerVersionShowsDialogAndUpdateDownloadsAndOffersTheApk() {
        AppSettings.channel("yantai");
        // A version code one above the build's own makes the served update newer, which is the
        // case that shows the dialog.
        UpdateCheck.serve(BuildConfig.VERSION_CODE + 1, "新版本");
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog only appears after the update check has answered, hence the wait.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the install intent and the file
        // both exist once it returns.
        Robolectric.buildIntentService(DownLoadService.class, service).create().handleIntent();
        // A null type takes the very next started activity, which must be the view intent with the
        // APK MIME type.
        Intent install = startedActivity(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "healthyantai.apk").length() > 0);
    }

    @Test
    public void yantaiSameVersionShowsNoDialog() {
        AppSettings.channel("yantai");
        UpdateCheck.serve(BuildConfig.VERSION_CODE, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment's url only serves as a sign that startup has run, so the missing dialog is
        // checked after that point rather than before it.
        Await.until(() -> mainFragment(main).url != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginAndTabClickReachAnalyticsWithTheSavedUserAndCounts() {
        login(new Intent(app, LoginActivity.class), "md-user");
        Await.until(() -> Analytics.counts("md-user").containsKey("login"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the bottom bar is the second tab, and its click is the key asserted to be
        // counted exactly once.
        mainFragment(main).mBottomBar.getChildAt(1).performClick();
        // Moves the main looper's clock on by three minutes, the same 180000 ms that login sends
        // as dysj, so work delayed by up to that much runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Await.until(() -> Analytics.counts("md-user").containsKey("click:就诊"));
        Map<String, Integer> counts = Analytics.counts("md-user");
        assertEquals(1, (int) counts.get("login"));
        assertEquals(1, (int) counts.get("click:就诊"));
        assertTrue(counts.get("click:首页") >= 1);
        assertEquals(Utils.userAgent, Analytics.userAgent("md-user"));
    }


    /** Starts LoginActivity with intent and plays the login page's gotoHome for user. */
    private void login(Intent intent, String user) {
        AppCompatActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The login JSON carries the name and password, an empty cover_url, dysj of 180000 and an
        // easemob block that repeats the user.
        Page.of(webFragment(activity).webView).send("gotoHome", "{\"username\":\"" + user + "\",\"password\":\"p\","
                + "\"cover_url\":\"\",\"dysj\":180000,\"easemob\":{\"username\":\"" + user + "\",\"password\":\"p\","
                + "\"photo\":\"\",\"nickname\":\"n\"}}");
        // Idling runs what the login posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseWebviewFragment webFragment(AppCompatActivity activity) {
        // Assumes the first fragment is the web view fragment; any other type fails with a
        // ClassCastException.
        return (BaseWebviewFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static MainFragment mainFragment(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** The next started activity of that class (any class for null), skipping others. */
    private Intent startedActivity(Class<?> type) {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent it returns, so skipped intents are gone
            // for any later call.
            intent = shadowOf(app).getNextStartedActivity();
        } while (type != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
