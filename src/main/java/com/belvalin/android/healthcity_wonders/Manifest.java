package com.belvalin.android.healthcity_wonders;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name starts with this flavor's application ID, so it differs per flavor.
     */
    public static final String JPUSH_MESSAGE = "com.belvalin.android.healthcity_wonders.dongying.permission.JPUSH_MESSAGE";
  }
}
