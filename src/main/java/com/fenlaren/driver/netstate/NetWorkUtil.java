/*
 * Reads the active network from ConnectivityManager. It reports whether a connection exists and
 * sorts it into Wi-Fi, WAP mobile, other connected, or none.
 */
package com.fenlaren.driver.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    public enum NetType {
        wifi, CMNET, CMWAP, noneNet
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前的网络类型
     */
    public static NetType getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.noneNet;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.wifi;
        }
        // Only a mobile network whose extra info contains "wap", in any letter case, counts as
        // WAP. For example, extra info "CMWAP" lowercases to "cmwap" and matches.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
                && info.getExtraInfo().toLowerCase().contains("wap")) {
            return NetType.CMWAP;
        }
        // Every other connected network lands here, including mobile without a wap hint.
        return NetType.CMNET;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
