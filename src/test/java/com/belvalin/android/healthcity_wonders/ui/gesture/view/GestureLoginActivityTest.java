/*
 * Checks the gesture unlock screen against a running Backend. SPUtils supplies the saved account
 * and gesture flag, and each pattern is drawn as touch events on the lock view. A matching pattern
 * signs in with the saved credentials and replaces the old cookie. Wrong patterns or the forgot
 * link clear gestureEnable and the cookie, then hand over to NativeLoginActivity.
 */
package com.belvalin.android.healthcity_wonders.ui.gesture.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The gesture login against the saved gestureCode (default 1235789) and account. */
@RunWith(RobolectricTestRunner.class)
public class GestureLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void savedAccount() throws Exception {
        // The backend must be up before any screen is built, because a correct pattern signs in
        // with these saved values; the OLD cookie lets a test see whether it was replaced.
        Backend.start();
        SPUtils.put(app, "userName", "13800000000");
        SPUtils.put(app, "password", "123456");
        SPUtils.put(app, "gestureEnable", true);
        SPUtils.put(app, "cookie", "JSESSIONID=OLD");
    }

    @Test
    public void defaultPatternLogsInWithTheSavedAccount() {
        GestureLoginActivity activity = Robolectric.setupActivity(GestureLoginActivity.class);
        // The account line keeps the first three and last four digits and masks the middle four.
        assertEquals("138****0000", activity.tvAccount.getText().toString());
        draw(activity, "1235789");
        assertEquals(MainActivity.class.getName(), Await.nextStarted(activity).getComponent().getClassName());
        String cookie = (String) SPUtils.get(app, "cookie", "");
        // A successful sign-in stores a new session cookie in place of the saved one.
        assertTrue(cookie.startsWith("JSESSIONID=") && !cookie.contains("OLD"));
    }

    @Test
    public void refusedSavedAccountShowsTheServersMessage() {
        // The server refuses this saved password; its message shows as a toast while the screen
        // stays open.
        SPUtils.put(app, "password", "654321");
        GestureLoginActivity activity = Robolectric.setupActivity(GestureLoginActivity.class);
        draw(activity, "1235789");
        Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPatternsCountDownToNativeLogin() {
        GestureLoginActivity activity = Robolectric.setupActivity(GestureLoginActivity.class);
        draw(activity, "123");
        // One wrong pattern leaves a tip counting 4 tries; four more, five in all, send the user
        // to native login.
        assertTrue(activity.tvTips.getText().toString().contains("4"));
        for (int i = 0; i < 4; i++) {
            draw(activity, "123");
        }
        assertNativeLogin(activity);
    }

    @Test
    public void forgotGestureGoesToNativeLogin() {
        GestureLoginActivity activity = Robolectric.setupActivity(GestureLoginActivity.class);
        activity.tvForgetGesture.performClick();
        assertNativeLogin(activity);
    }

    private void assertNativeLogin(GestureLoginActivity activity) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the looper
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeLoginActivity.class.getName(), next.getComponent().getClassName());
        // The defaults (true, "-") differ from the expected values, so a missing key fails these
        // checks instead of passing.
        assertEquals(false, SPUtils.get(app, "gestureEnable", true));
        assertEquals("", SPUtils.get(app, "cookie", "-"));
        assertTrue(activity.isFinishing());
    }

    /** Draws the pattern (digits 1-9 of the 3x3 cells) on the lock. */
    private static void draw(GestureLoginActivity activity, String digits) {
        View lock = activity.flContainer.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < digits.length(); i++) {
            // Digit d maps to cell d - 1, in column cell % 3 and row cell / 3, and each touch
            // lands at that cell's centre; for 5, cell 4 sits at (width/2, height/2). The first
            // point is DOWN, the last UP and the rest MOVE, so a one-digit pattern sends only
            // DOWN.
            int cell = digits.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == digits.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    (cell % 3 + 0.5f) * lock.getWidth() / 3, (cell / 3 + 0.5f) * lock.getHeight() / 3, 0));
        }
    }
}
