/*
 * Keeps the PIN server base URL in one static field; the set*Environment methods overwrite it and
 * getHost reads it.
 */
package com.galdara.netconnect;

/**
 * The PIN server's base URL for each environment; Urls.HOST reads the one chosen last.
 */
public class NetConfig {
    private static final String TEST_HOST = "http://pin-test.example:9000/";
    private static final String UAT_HOST = "http://pin-uat.example:9000/";
    private static final String PROD_HOST = "http://pin.example:9000/";

    /**
     * Holds the test host until one of the setters below runs; after that, the setter called last
     * wins.
     */
    private static String host = TEST_HOST;

    public static void setTESTEnvironment() {
        host = TEST_HOST;
    }

    public static void setUATEnvironment() {
        host = UAT_HOST;
    }

    public static void setPRODEnvironment() {
        host = PROD_HOST;
    }

    public static String getHost() {
        return host;
    }
}
