/*
 * Keys for Intent extras passed between screens.
 */
package com.belvalin.android.healthcity_wonders.cons;

public class IntentName {
    public static final String URL = "url";
    public static final String IS_LOGOUT = "isLogout";//是否是在退出登录的webview页面返回到登录页面
}
