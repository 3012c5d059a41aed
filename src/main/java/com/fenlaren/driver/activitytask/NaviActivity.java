/*
 * Draws a driving route between two points passed in the launching intent. onCreate reads the
 * start from extra "1" and the end from extra "2", then starts an asynchronous drive route search.
 * onDriveRouteSearched later draws the first returned path on the map. The MapView receives each
 * lifecycle callback of the activity, so the map keeps pace with the screen.
 */
package com.fenlaren.driver.activitytask;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;

/**
 * 导航：规划起点（"1"）到终点（"2"）的驾车路线并显示在地图上
 */
public class NaviActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        initTitle();
        if (null != changeTitle) changeTitle.setText("导航");
        mapView = (MapView) findViewById(R.id.naviMapView);
        // MapView.onCreate is forwarded here. It pairs with the onResume, onPause,
        // onSaveInstanceState and onDestroy forwards below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLonPoint from = getIntent().getParcelableExtra("1");
        LatLonPoint to = getIntent().getParcelableExtra("2");
        // If either point is missing, no search starts and only a toast is shown.
        if (from != null && to != null) {
            RouteSearch routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    new RouteSearch.FromAndTo(from, to), 2, null, null, "");
            // The result arrives in onDriveRouteSearched through the listener set above.
            routeSearch.calculateDriveRouteAsyn(query);
        } else {
            MyApplication.getInstance().showShortToast("无法规划路径");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only code 1000 with a non-empty path list is drawn. A null result, a null or empty path
        // list, or any other code all end in the failure toast.
        if (rCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            // Only the first path is drawn. Its start and end markers come from the result, and
            // the node icons for each step are hidden.
            DrivePath drivePath = result.getPaths().get(0);
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(this, aMap, drivePath,
                    result.getStartPos(), result.getTargetPos());
            overlay.setNodeIconVisibility(false);
            overlay.removeFromMap();
            overlay.addToMap();
            // zoomToSpan moves the camera so the whole route fits on screen.
            overlay.zoomToSpan();
        } else {
            MyApplication.getInstance().showShortToast("路径规划失败");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
