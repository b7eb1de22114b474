/*
 * Runs the native login screen against Backend. Typed or saved credentials sign in and open
 * MainActivity, storing the user name, password and a session cookie in SPUtils. Failures show
 * their message in a popup. The links open RegisterActivity with the forgot-password or register
 * URL. On the city channel the settings icon opens SetServerActivity, whose saved address rebuilds
 * HtmlUrl's pages.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.AppSettings;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/** The native login against the backend stand-in; the server setting it opens. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppSettings settings = new AppSettings();

    @Before
    public void startBackend() throws Exception {
        // Backend must run before any screen is built, since the saved-credentials test signs in
        // as soon as the screen opens.
        Backend.start();
    }

    @Test
    public void knownAccountOpensMainAndSavesTheSession() {
        NativeLoginActivity activity = Robolectric.setupActivity(NativeLoginActivity.class);
        activity.etAccount.setText("13800000000");
        activity.etPassword.setText("123456");
        activity.btnLogin.performClick();
        assertEquals(MainActivity.class.getName(), Await.nextStarted(activity).getComponent().getClassName());
        assertEquals("13800000000", SPUtils.get(app, "userName", ""));
        assertEquals("123456", SPUtils.get(app, "password", ""));
        // Only the cookie's session prefix is checked, as its value comes from the backend.
        assertTrue(((String) SPUtils.get(app, "cookie", "")).startsWith("JSESSIONID="));
    }

    @Test
    public void savedCredentialsLogInOnOpen() {
        SPUtils.put(app, "userName", "13800000000");
        SPUtils.put(app, "password", "123456");
        // With both values saved, the screen signs in by itself and no click is made.
        NativeLoginActivity activity = Robolectric.setupActivity(NativeLoginActivity.class);
        assertEquals(MainActivity.class.getName(), Await.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowThePopup() {
        NativeLoginActivity activity = Robolectric.setupActivity(NativeLoginActivity.class);
        // An empty form gets the phone_pwd_not_empty popup at once, without waiting.
        activity.btnLogin.performClick();
        assertEquals(activity.getString(R.string.phone_pwd_not_empty), popupText());
        activity.etAccount.setText("13800000000");
        activity.etPassword.setText("654321");
        // Idling between the two clicks lets the first click's debounce end, so the second click
        // is handled.
        shadowOf(Looper.getMainLooper()).idle();
        activity.btnLogin.performClick();
        Await.until(() -> "密码错误".equals(popupText()));
        // A refused password starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAndRegisterOpenTheirPages() {
        NativeLoginActivity activity = Robolectric.setupActivity(NativeLoginActivity.class);
        activity.tvForgetPass.performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        activity.tvRegister.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debounce for the next test
        Intent register = shadowOf(activity).getNextStartedActivity();
        // The forgot link starts RegisterActivity with the forgot-password URL; the register link
        // is told apart by its url extra.
        assertEquals(RegisterActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(HtmlUrl.forgetPwdUrl, forgot.getStringExtra("url"));
        assertEquals(HtmlUrl.registerUrl, register.getStringExtra("url"));
    }

    @Test
    public void cityChannelSettingsSaveANewServer() {
        AppSettings.channel("city");
        NativeLoginActivity login = Robolectric.setupActivity(NativeLoginActivity.class);
        login.ivSettings.performClick();
        Intent setting = shadowOf(login).getNextStartedActivity();
        assertEquals(SetServerActivity.class.getName(), setting.getComponent().getClassName());

        SetServerActivity activity = Robolectric.buildActivity(SetServerActivity.class, setting).setup().get();
        ((EditText) activity.findViewById(R.id.setserver_edittext)).setText(" http://other-server.example:8080 ");
        activity.findViewById(R.id.setserver_btn).performClick();
        assertEquals("http://other-server.example:8080", SPUtils.get(app, "serverUrl", ""));
        assertEquals("http://other-server.example:8080/html/gzd/login/login.html", HtmlUrl.loginUrl);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null when no popup exists or it is closed, otherwise the text of its tvContent view,
     * so Await.until can poll it.
     */
    private String popupText() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null
                : ((TextView) popup.getContentView().findViewById(R.id.tvContent)).getText().toString();
    }
}
