// Stand-in for the AMap map SDK's offline map status codes (the values MainActivity.onDownload switches on).
package com.amap.api.maps.offlinemap;

public class OfflineMapStatus {
    public static final int LOADING = 2;
    public static final int SUCCESS = 4;
}
