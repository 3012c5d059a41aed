// Stand-in for the AMap map SDK's OfflineMapManager (no map data is fetched: the download of a city is reported in steps).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

public class OfflineMapManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineMapDownloadListener listener;

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    /**
     * This stub ignores the context.
     */
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * This stub accepts any non-empty name, while the SDK throws for a city it has no offline map
     * for.
     */
    public void downloadByCityName(final String cityName) throws AMapException {
        if (cityName == null || cityName.length() == 0) {
            throw new AMapException("无效的城市名");
        }
        for (int i = 0; i <= 4; i++) {
            final int progress = i * 25;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onDownload(progress < 100 ? OfflineMapStatus.LOADING : OfflineMapStatus.SUCCESS, progress, cityName);
                }
            }, 300 * (i + 1));
        }
    }
}
