package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.belvalin.android.healthcity_wonders.HtmlUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Headers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CookieUtilTest {

    @Test
    public void loginCookieFromHeadersGoesToTheWebHostAndIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        CookieUtil.syncLoginCookie(new Headers.Builder()
                .add("Set-Cookie", "JSESSIONID=abc123; Path=/").add("Content-Type", "application/json").build());

        assertEquals("JSESSIONID=abc123", CookieManager.getInstance().getCookie(HtmlUrl.hostIp));
        assertEquals("JSESSIONID=abc123", SPUtils.get(context, "cookie", ""));

        CookieManager.getInstance().removeAllCookies(null);
        CookieUtil.syncCookie(context, "JSESSIONID=abc123; uid=7");
        assertEquals("JSESSIONID=abc123; uid=7", CookieManager.getInstance().getCookie(HtmlUrl.hostIp + "/html/gzd/index.html"));
    }
}
