/*
 * Splash screen that races a five-second timer against a one-shot location fix to decide which
 * screen comes next. The timer sends message 1 on first launch, after writing the isFirst
 * preference false, or message 2 otherwise; the handler sends first-time users to the welcome
 * pages and others to the main or login screen, depending on whether a phone number and
 * verification code are saved in Hawk. A location result stores the city and coordinates in
 * AppConstant and calls intentTo, which logs in again before opening the main screen. The two
 * boolean flags record which path has already acted so the other backs off.
 */
package com.fenlaren.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MainActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginActivity;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.utils.AppConstant;
import com.orhanobut.hawk.Hawk;

import me.xiaopan.android.preference.PreferencesUtils;

public class SpalshActivity extends BaseActivity implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    //是否完成定位
    private boolean isLocationIntent = true;
    //定时任务满足跳转设置
    private boolean isPostDelayIntent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        postManager();
        findLocationPermision();
    }


    /**
     * 开始定位
     */
    public void startLocations() {
        // Single-shot, high-accuracy mode with address lookup, so onLocationChanged is called once
        // with the city filled in; this activity is the listener.
        mLocationClient = new AMapLocationClient(SpalshActivity.this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 设置定时任务
     */
    public void postManager() {
        // After 5000 ms this picks message 1 for the first launch and 2 afterwards. Because
        // isFirst is written false only here, intentTo cannot act on the first launch: before the
        // timer isFirst is still true, and after it isPostDelayIntent is already false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                boolean isFirst = PreferencesUtils.getBoolean(SpalshActivity.this, "isFirst", true);
                if (isFirst) {
                    message.what = 1;
                    PreferencesUtils.putBoolean(SpalshActivity.this, "isFirst", false);
                } else {
                    message.what = 2;
                }
                handler.sendMessage(message);
            }
        }, 5000);
    }

    /**
     * Called for every location result, success or failure. Clearing isLocationIntent first makes
     * the handler ignore a later message 2. It navigates only if the timer has not acted yet and
     * this is not the first launch; with saved credentials it calls LoginUtils.loginOwn and opens
     * the main screen only from the success callback, otherwise it opens login straight away.
     */
    public void intentTo() {
        isLocationIntent = false;
        if (isPostDelayIntent && !PreferencesUtils.getBoolean(SpalshActivity.this, "isFirst", true)) {
            String phone = Hawk.get("phoneNumber");
            String code = Hawk.get("loginVerifyCode");
            if (phone != null && code != null) {
                LoginUtils.loginOwn(SpalshActivity.this, new LoginUtils.LoginSuccess() {
                    @Override
                    public void loginSuccess(String sessionId) {
                        Intent intent = new Intent(SpalshActivity.this, MainActivity.class);
                        startActivity(intent);
                        SpalshActivity.this.onBackPressed();
                    }
                });
            } else {
                Intent intent = new Intent(SpalshActivity.this, LoginActivity.class);
                startActivity(intent);
                SpalshActivity.this.onBackPressed();
            }
        }
    }

    /**
     * Message 1 always goes to the welcome pages; message 2 is dropped when intentTo has already
     * run. Otherwise it claims navigation by clearing isPostDelayIntent, then chooses main or
     * login from the saved Hawk values alone, without a login call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && !isLocationIntent) {
                return;
            }
            isPostDelayIntent = false;
            if (msg.what == 1) {
                startActivity(new Intent(SpalshActivity.this, WelcomeActivity.class));
                SpalshActivity.this.onBackPressed();
                return;
            }
            String phone = Hawk.get("phoneNumber");
            String code = Hawk.get("loginVerifyCode");
            if (phone != null && code != null) {
                Intent intent = new Intent(SpalshActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SpalshActivity.this, LoginActivity.class);
                startActivity(intent);
            }


            SpalshActivity.this.onBackPressed();
        }
    };

    /**
     * 检查位置权限
     */
    public void findLocationPermision() {
        // On Android 6.0 and later the permission is requested at once and locating starts only
        // from onRequestPermissionsResult; on earlier versions locating starts directly when the
        // check already passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(SpalshActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        } else {
            if (ContextCompat.checkSelfPermission(SpalshActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocations();
            } else {
                ActivityCompat.requestPermissions(SpalshActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 111:
                // Code 111 matches the request in findLocationPermision. A denial or an empty
                // result, as when the dialog is dismissed, starts no location, leaving the timer
                // to decide navigation.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许
                    startLocations();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or a non-zero error code shows a toast but still calls intentTo, so a
        // failed fix follows the same path as a successful one apart from the stored location.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Error code 0 means success; the city and coordinates go into static AppConstant
                // fields for other screens.
                AppConstant.LocationCity = aMapLocation.getCity();
                AppConstant.LocationPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                intentTo();
            } else {
                MyApplication.getInstance().showShortToast("定位失败");
                //定位失败
                intentTo();
            }
        } else {
            MyApplication.getInstance().showShortToast("定位失败");
            intentTo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when locating never started, for example when the permission was denied.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }
}
