/*
 * Stand-in for the AMap location SDK's AMapLocationListener, not the real library: the served SDK
 * asks AMap's cloud, which cannot be reached.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
