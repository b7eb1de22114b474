/*
 * Repeats the login checks on the view package's NativeLoginActivity against Backend. A correct
 * login opens MainActivity with the JPush bundle the screen was started with, and saves the
 * password and cookie. Errors appear in an AlertDialog and hide the progress bar.
 */
package com.belvalin.android.healthcity_wonders.ui.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.Backend;

/** The same login through the view version's screen and presenter. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void loginOpensMainWithThePushBundle() {
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.EXTRA", "{}");
        // The push bundle goes in under the JPush extra and must reach MainActivity's intent
        // unchanged.
        Intent intent = new Intent(app, NativeLoginActivity.class).putExtra("JPush", push);
        NativeLoginActivity activity = Robolectric.buildActivity(NativeLoginActivity.class, intent).setup().get();
        activity.etAccount.setText("13800000000");
        activity.etPassword.setText("123456");
        activity.btnLogin.performClick();
        Intent next = Await.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{}", next.getBundleExtra("JPush").getString("cn.jpush.android.EXTRA"));
        assertEquals("123456", SPUtils.get(app, "password", ""));
        assertTrue(((String) SPUtils.get(app, "cookie", "")).startsWith("JSESSIONID="));
    }

    @Test
    public void errorsShowInTheAlert() {
        NativeLoginActivity activity = Robolectric.setupActivity(NativeLoginActivity.class);
        activity.btnLogin.performClick();
        assertEquals(activity.getString(R.string.phone_pwd_not_empty), alertMessage());
        // An unknown account is refused with the server's message; the looper is idled first so
        // the second click is handled.
        activity.etAccount.setText("13900000000");
        activity.etPassword.setText("123456");
        shadowOf(Looper.getMainLooper()).idle();
        activity.btnLogin.performClick();
        Await.until(() -> "用户不存在".equals(alertMessage()));
        // After an error the progress bar is hidden again.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    /**
     * Reads the latest AlertDialog's message, or null when none has been shown; String.valueOf
     * turns a null message into the text "null".
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
