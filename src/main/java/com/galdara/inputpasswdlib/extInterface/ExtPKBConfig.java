/*
 * Process-wide singleton that records the chosen environment name and switches NetConfig to match.
 * The name defaults to "TEST", but NetConfig is changed only when setEnvironment is called.
 */
package com.galdara.inputpasswdlib.extInterface;

import com.galdara.netconnect.NetConfig;

public class ExtPKBConfig {

    public static ExtPKBConfig getInstance() {
        return instance;
    }

    private static ExtPKBConfig instance = new ExtPKBConfig();

    public void setEnvironment(String environment) {

        this.environment = environment;

        // Matching is case-sensitive; an unknown name is still stored but leaves NetConfig as it
        // was.
        if ("TEST".equals(environment)) {
            NetConfig.setTESTEnvironment();
        } else if ("PROD".equals(environment)) {
            NetConfig.setPRODEnvironment();
        } else if ("UAT".equals(environment)) {
            NetConfig.setUATEnvironment();
        }
    }

    public String getEnvironment() {
        return environment;
    }

    private String environment = "TEST";//环境

}
