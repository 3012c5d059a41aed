// Stand-in for the AMap map SDK's Polyline (a line drawn on the map).
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Polyline {
    private final List<Polyline> owner;
    private final View view;
    private final List<LatLng> points;

    public Polyline(List<Polyline> owner, View view, List<LatLng> points) {
        this.owner = owner;
        this.view = view;
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
