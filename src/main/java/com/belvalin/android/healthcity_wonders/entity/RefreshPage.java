/*
 * Holds a pair of page addresses: the page to watch and the page to load instead. Both are null
 * until filled.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * The page's refreshPage request: when pageUrl is shown again, load refreshUrl instead.
 */
public class RefreshPage {
    private String pageUrl;
    private String refreshUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }
}
