// Stand-in for the AMap location SDK's AMapLocationClient (the fix is Android's last known location, the city from android.location.Geocoder).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Each start posts a lookup to the main thread that takes the first last-known fix from the GPS,
 * network or passive provider, finds the city through Geocoder on a worker thread, and delivers
 * the result on the main thread. A missing permission or fix gives error code 12 with zero
 * coordinates. The run counter drops results from a stopped or restarted run, and unless the
 * option asks for one fix the lookup repeats every interval.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    // bumped by every start and stop, so that a fix of an earlier run is dropped
    private int run;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            locate(run);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        run++;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        run++;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location lastKnownFix() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) {
                return fix;
            }
        }
        return null;
    }

    private void locate(final int myRun) {
        final Location fix = lastKnownFix();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = fix == null
                        ? new AMapLocation(12, 0, 0, "")
                        : new AMapLocation(0, fix.getLatitude(), fix.getLongitude(), cityOf(fix));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myRun != AMapLocationClient.this.run) {
                            return;
                        }
                        if (listener != null) {
                            listener.onLocationChanged(result);
                        }
                        if (myRun == AMapLocationClient.this.run && !option.isOnceLocation()) {
                            handler.postDelayed(locate, option.getInterval());
                        }
                    }
                });
            }
        }).start();
    }

    private String cityOf(Location fix) {
        try {
            List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                return city != null ? city : "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
