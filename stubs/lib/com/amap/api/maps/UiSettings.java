// Stand-in for the AMap map SDK's UiSettings (the map's own buttons; the stand-in map draws none).
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
