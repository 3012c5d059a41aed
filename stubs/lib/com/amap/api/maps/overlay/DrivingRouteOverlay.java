// Stand-in for the AMap map SDK's DrivingRouteOverlay (puts a planned drive route on the stand-in map).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline line;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this(context, aMap, path, start, end, null);
    }

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.path = path;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    /**
     * Does nothing here, while in the SDK's overlay it shows or hides the icons at the route's
     * nodes.
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint p : path.getPolyline()) {
            points.add(latLng(p));
        }
        line = aMap.addPolyline(points);
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng(start)).title("起点")));
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(latLng(p)).title("途经点")));
            }
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng(end)).title("终点")));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLonPoint p : path.getPolyline()) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        // zoom at which the span fills about 240 px of the stand-in map (see MapView's scale)
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.0005);
        float zoom = (float) Math.max(3, Math.min(18, Math.log(360 * 240 / (256 * span)) / Math.log(2)));
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom)));
    }
}
