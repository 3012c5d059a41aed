// Stand-in for the AMap map SDK's offline map status codes (the values MainActivity.onDownload switches on).
package com.amap.api.maps.offlinemap;

public class OfflineMapStatus {
    public static final int ERROR = -1;
    public static final int LOADING = 2;
    public static final int SUCCESS = 4;
    public static final int EXCEPTION_NETWORK_LOADING = 101;
    public static final int EXCEPTION_AMAP = 102;
    public static final int EXCEPTION_SDCARD = 103;
}
