package com.belvalin.android.healthcity_wonders;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvalin.android.healthcity_wonders.dongying";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dongying";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "0.3";

  public static final boolean NEED_PRINT_LOG = false;
  public static final String SSDQ = "东营";
  public static final String HOST_IP ="http://health-city.example";
}
