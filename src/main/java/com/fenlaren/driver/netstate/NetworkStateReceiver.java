/*
 * Keeps process-wide network state in static fields and pushes changes to registered observers.
 * registerNetworkStateReceiver reads the state once and registers a single receiver on the
 * application context. Each connectivity broadcast then refreshes the state and calls onConnect
 * with the type, or onDisConnect, on every observer. isNetworkAvailable() only returns the cached
 * flag, so it reads false until registration has run.
 */
package com.fenlaren.driver.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * 网络状态监听：网络变化时通知已注册的观察者
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver receiver;
    private static boolean isNetAvailable = false;
    private static NetWorkUtil.NetType netType;
    private static ArrayList<NetChangeObserver> netChangeObserverArrayList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checkNetState(context);
            notifyObserver();
        }
    }

    private static void checkNetState(Context context) {
        isNetAvailable = NetWorkUtil.isNetworkAvailable(context);
        netType = NetWorkUtil.getAPNType(context);
    }

    /**
     * 注册网络状态广播
     */
    public static void registerNetworkStateReceiver(Context context) {
        // The null check makes repeated registration do nothing, so only one receiver is
        // registered at a time.
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
            checkNetState(context);
            // Registering on the application context keeps the receiver alive beyond any single
            // activity. Unregistering uses the same application context.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 注销网络状态广播
     */
    public static void unRegisterNetworkStateReceiver(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        return isNetAvailable;
    }

    public static void registerObserver(NetChangeObserver observer) {
        // Null and already registered observers are ignored, so each observer is called once per
        // change.
        if (observer != null && !netChangeObserverArrayList.contains(observer)) {
            netChangeObserverArrayList.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        netChangeObserverArrayList.remove(observer);
    }

    private void notifyObserver() {
        for (NetChangeObserver observer : netChangeObserverArrayList) {
            if (isNetAvailable) {
                observer.onConnect(netType);
            } else {
                observer.onDisConnect();
            }
        }
    }
}
