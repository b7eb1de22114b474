/*
 * Writes cookies into the WebView's CookieManager for HtmlUrl.hostIp. syncCookie puts back a saved
 * cookie string pair by pair. syncLoginCookie stores each Set-Cookie header of the login response
 * and keeps the resulting cookie string in the "cookie" preference, in the form syncCookie reads.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;

import okhttp3.Headers;

/**
 * Keeps the session cookie of the web host in the WebView's CookieManager.
 */
public class CookieUtil {

    /**
     * Puts the saved cookie ("name=value; name2=value2", as CookieManager gives it) back for the
     * web host.
     */
    public static void syncCookie(Context context, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookie != null) {
            // setCookie takes one cookie at a time, so "a=1; b=2" is split and trimmed into "a=1"
            // and "b=2"; blank pieces, such as the one after a trailing ";", are skipped.
            for (String pair : cookie.split(";")) {
                if (!pair.trim().isEmpty()) {
                    cookieManager.setCookie(HtmlUrl.hostIp, pair.trim());
                }
            }
        }
        // flush writes the cookies to storage so they persist beyond memory.
        cookieManager.flush();
    }

    /**
     * Takes the Set-Cookie headers of the login answer for the web host and saves the host's
     * cookie as the "cookie" preference.
     */
    public static void syncLoginCookie(Headers headers) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String setCookie : headers.values("Set-Cookie")) {
            cookieManager.setCookie(HtmlUrl.hostIp, setCookie);
        }
        cookieManager.flush();
        // getCookie returns every cookie for the host joined by "; ", not just the ones from this
        // login.
        SPUtils.put(AppApplication.getContextObject(), "cookie", cookieManager.getCookie(HtmlUrl.hostIp));
    }
}
