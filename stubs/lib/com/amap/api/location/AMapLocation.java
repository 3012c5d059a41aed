// Stand-in for the AMap location SDK's AMapLocation (a fix, or the reason there is none).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String city;

    AMapLocation(int errorCode, double latitude, double longitude, String city) {
        super("amap");
        this.errorCode = errorCode;
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
