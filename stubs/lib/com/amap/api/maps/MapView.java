// Stand-in for the AMap map SDK's MapView (a plain view: background, route lines and markers as dots; no tiles).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onCreate, onResume, onPause and onSaveInstanceState do nothing in this stub, unlike the
     * SDK's MapView, which needs them forwarded from its host for the map to work.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    public AMap getMap() {
        return map;
    }

    // degrees of latitude/longitude per pixel at the camera's zoom
    private double scale() {
        return 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2f + (p.longitude - map.getCameraPosition().target.longitude) / scale());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2f - (p.latitude - map.getCameraPosition().target.latitude) / scale());
    }

    /**
     * In this stub every ACTION_UP becomes a map click at the touched point, even after a drag,
     * and there is no pan or pinch zoom, unlike the SDK's map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LatLng target = map.getCameraPosition().target;
            map.click(new LatLng(target.latitude - (event.getY() - getHeight() / 2f) * scale(),
                    target.longitude + (event.getX() - getWidth() / 2f) * scale()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        paint.setColor(0xFFDDD8CC);
        paint.setStrokeWidth(2);
        for (int i = 0; i < Math.max(getWidth(), getHeight()); i += 80) {
            canvas.drawLine(i, 0, i, getHeight(), paint);
            canvas.drawLine(0, i, getWidth(), i, paint);
        }
        paint.setColor(0xFF2E7DFF);
        paint.setStrokeWidth(8);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
            }
        }
        paint.setTextSize(28);
        for (Marker marker : map.markers) {
            paint.setColor(0xFFE53935);
            canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 12, paint);
            if (marker.getTitle() != null) {
                paint.setColor(0xFF333333);
                canvas.drawText(marker.getTitle(), x(marker.getPosition()) + 16, y(marker.getPosition()) + 10, paint);
            }
        }
        CameraPosition camera = map.getCameraPosition();
        paint.setColor(0xFF888888);
        paint.setTextSize(22);
        canvas.drawText(String.format("%.5f, %.5f", camera.target.latitude, camera.target.longitude), 12, getHeight() - 12, paint);
    }
}
