// Stand-in for the AMap search SDK's GeocodeSearch (reverse geocoding answered by android.location.Geocoder).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This stub sends the point to the platform Geocoder instead of the SDK's service, so the
     * answer depends on the device, and an IOException or no match gives a null result.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(
                            query.point.getLatitude(), query.point.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        found = list.get(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final RegeocodeResult result = found == null ? null : new RegeocodeResult(new RegeocodeAddress(found));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, result == null ? 1800 : 1000);
                        }
                    }
                });
            }
        }).start();
    }
}
