/*
 * Holds the update check answer: an int status code and a DataBean. The DataBean carries the
 * newest build's download address, its build number and its description text.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * The answer of the update check: code 0 and the newest build.
 */
public class UpdateAppInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String downloadURL;
        /**
         * An int, so a caller can compare it numerically with its own build number.
         */
        private int buildVersionNo;
        private String buildUpdateDescription;

        public String getDownloadURL() {
            return downloadURL;
        }

        public int getBuildVersionNo() {
            return buildVersionNo;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }
    }
}
