/*
 * Web page addresses the app opens, each made by joining the build's host with a fixed path. Every
 * URL is computed once, when the class is initialized, from the field values at that moment.
 * Reassigning hostIp or a path later does not change the URLs already built.
 */
package com.belvalin.android.healthcity_wonders;

public class HtmlUrl {

    /**
     * Taken from BuildConfig.HOST_IP, so each build flavor can point at its own server.
     */
    public static String hostIp = BuildConfig.HOST_IP;

    public static String loginPath = "/html/gzd/login/login.html";
    public static String homePath = "/html/gzd/index.html";
    public static String treatPath = "/html/gzd/treatment.html";
    public static String healthPath = "/html/gzd/measurement.html";
    public static String tzPath = "/html/gzd/measurement/selfTest/selfTest_mobile.html";
    public static String personPath = "/html/gzd/selfCenter.html";
    public static String forgetPwdPath="/html/gzd/login/forgetPwd.html";
    public static String registerPath ="/html/gzd/login/register.html";

    public static String loginUrl = hostIp+loginPath;
    public static String homeUrl = hostIp+homePath;
    public static String treatUrl = hostIp+treatPath;
    public static String healthUrl = hostIp+healthPath;
    public static String tzUrl = hostIp+tzPath;
    public static String personUrl = hostIp+personPath;
    public static String forgetPwdUrl = hostIp+forgetPwdPath;
    public static String registerUrl = hostIp+ registerPath;

    /**
     * A second set of pages under the navigation folder. The login and measurement addresses are
     * the same as loginUrl and healthUrl.
     */
    public static String DONGYING_LOGIN = HtmlUrl.hostIp + "/html/gzd/login/login.html";
    public static String DONGYING_INDEX = HtmlUrl.hostIp + "/html/gzd/navigation/index.html";
    public static String DONGYING_TREATMENT = HtmlUrl.hostIp + "/html/gzd/navigation/treatment.html";
    public static String DONGYING_MEASUREMENT = HtmlUrl.hostIp + "/html/gzd/measurement.html";
    public static String DONGYING_PERSONAL = HtmlUrl.hostIp + "/html/gzd/navigation/personal.html";
    public static String DONGYING_SELFTEST_MOBILE = HtmlUrl.hostIp + "/html/gzd/measurement/selfTest_mobile.html";
    public static final String API_BASE_URL = HtmlUrl.hostIp + ":9000";


}
