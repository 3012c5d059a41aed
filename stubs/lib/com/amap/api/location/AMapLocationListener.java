// Stand-in for the AMap location SDK's AMapLocationListener (receives fixes from the stand-in client).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
