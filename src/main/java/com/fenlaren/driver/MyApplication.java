/*
 * Sets up process-wide services when the app starts: network-change monitoring, a shared OkHttp
 * client, xUtils, Hawk storage backed by SQLite, the image loader and a default font. The instance
 * and application context are kept in static fields, so other classes reach them through
 * getInstance and getContext without a Context of their own. The network callbacks only matter
 * once the observer is built and registered, and disconnects surface as a short toast.
 */
package com.fenlaren.driver;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.fenlaren.driver.netstate.NetChangeObserver;
import com.fenlaren.driver.netstate.NetWorkUtil;
import com.fenlaren.driver.netstate.NetworkStateReceiver;
import com.fenlaren.driver.utils.ImageLoaderUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {
    private static MyApplication app;
    private static Context context;
    private NetChangeObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        // Order matters: initNetworkState registers the observer field, so initNetObserver must
        // create it first, or a null observer would be registered.
        initNetObserver();
        initNetworkState();
        // Both connect and read timeouts are 10000 ms; handing the client to OkHttpUtils gives its
        // later requests, such as the update download, these limits.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);


        x.Ext.init(this);

        // Hawk holds values such as the saved phone number and verification code that the splash
        // and welcome screens read, so it must be built here before those screens run.
        Hawk.init(this)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setStorage(HawkBuilder.newSqliteStorage(this))
                .setLogLevel(LogLevel.FULL)
                .build();


        // 加载图片缓存的配置文件
        ImageLoaderUtils.configGolbalImageLoader(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ltqhmeng.ttf")
                .setFontAttrId(R.attr.fontPath)

                .build());
    }

    public static MyApplication getInstance() {
        if (null == app) app = new MyApplication();
        return app;
    }

    public void initNetObserver() {
        observer = new NetChangeObserver() {
            @Override
            public void onConnect(NetWorkUtil.NetType type) {
                super.onConnect(type);
            }

            @Override
            public void onDisConnect() {
                super.onDisConnect();
                // Only losing the connection shows feedback; reconnecting just defers to the base
                // observer.
                MyApplication.this.showShortToast("网络连接异常，请检查网络");
            }
        };
    }


    public void initNetworkState() {
        NetworkStateReceiver.registerNetworkStateReceiver(this);
        NetworkStateReceiver.registerObserver(observer);
    }

    /**
     * Undoes initNetworkState in reverse: the observer is removed before the receiver is
     * unregistered.
     */
    public void removeNetworkReceiver() {
        NetworkStateReceiver.removeRegisterObserver(observer);
        NetworkStateReceiver.unRegisterNetworkStateReceiver(this);
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长吐司
     *
     * @param msg
     */
    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 全局上下文对象，主要用于需要上下文的地方直接调用
     *
     * @return 应用程序上下文对象
     */
    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }

}
