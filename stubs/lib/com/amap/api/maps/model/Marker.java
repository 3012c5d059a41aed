// Stand-in for the AMap map SDK's Marker (a point shown on the map).
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/**
 * Position and title are fixed here, while the SDK's Marker changes them with setPosition and
 * setTitle.
 */
public class Marker {
    private final List<Marker> owner;
    private final View view;
    private final LatLng position;
    private final String title;

    public Marker(List<Marker> owner, View view, MarkerOptions options) {
        this.owner = owner;
        this.view = view;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
