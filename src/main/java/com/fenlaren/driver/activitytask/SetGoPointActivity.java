/*
 * Lets the user pick a point on a map and returns it as a LatLng result. Each time the camera
 * stops moving, the centre is stored in storeLatLon and sent for an asynchronous reverse-geocode.
 * Until the answer arrives, the label shows the loading text and isSearchSuccess is false. A
 * usable answer writes a shortened address and sets the flag, and only then does the confirm
 * button hand back the stored point and close the screen. Map taps only recentre the camera, so
 * the selection follows the map centre rather than a marker.
 */
package com.fenlaren.driver.activitytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.utils.AppConstant;

public class SetGoPointActivity extends BaseActivity implements AMap.OnMapClickListener, View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;

    private TextView showMoveAddress;
    /**
     * Doubles as a sentinel: onClick compares the label with this text to tell a pending lookup
     * from a real address.
     */
    private String loading = "加载中..";
    private GeocodeSearch geocoderSearch;
    /**
     * Cleared at the start of every camera move and set only by a usable reverse-geocode result.
     * It keeps storeLatLon from being returned for a point whose address has not resolved.
     */
    private boolean isSearchSuccess;
    private LatLonPoint storeLatLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_go_point);
        initTitle();
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        changeTitle.setText("设置终点");
        changeRightText.setText("确定");
        changeRightText.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        showMoveAddress = (TextView) findViewById(R.id.showMoveAddress);
        if (mapView != null){
            mapView.onCreate(savedInstanceState);
        }
        setUpMap();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clears any overlays, then recentres. The camera move is what leads onCameraChangeFinish
        // to look up the tapped point.
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.changeRightText:
                // All three checks must pass: a finished lookup, a non-empty label, and a label
                // that is not the loading text.
                if (isSearchSuccess && showMoveAddress.length()>0 && !showMoveAddress.getText().toString().equals(loading)) {
                    Intent intent = new Intent();
                    // storeLatLon is the centre captured when the last camera move ended, which is
                    // the point the shown address belongs to.
                    intent.putExtra("latLngIntent", new LatLng(storeLatLon.getLatitude(), storeLatLon.getLongitude()));
                    setResult(AppConstant.SetPointSuccessRequest, intent);
                    onBackPressed();
                }else{
                    MyApplication.getInstance().showLongToast("无地址");
                }
                break;
        }
    }

    private void setUpMap() {
        // The null check makes this setup run once per activity, even if it is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Zoom is applied first and the optional start point from the "locationPoint" extra
            // second. Without that extra, the camera keeps the map's starting centre at zoom level
            // 16.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.setOnMapClickListener(this);
            aMap.setOnCameraChangeListener(this);
            Intent intent = getIntent();
            if (intent !=null){
                LatLonPoint locationPoint = intent.getParcelableExtra("locationPoint");
                if (locationPoint != null) {
                    LatLng mlatlng = new LatLng(locationPoint.getLatitude(),locationPoint.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(mlatlng));

                }
            }
        }
    }



    @Override
    protected void onResume() {
        // MapView depends on each activity lifecycle call being passed on to it; the same
        // forwarding is repeated in onPause, onSaveInstanceState and onDestroy.
        super.onResume();
        if (mapView != null){
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null){
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null){
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null){
            mapView.onDestroy();
        }
    }

    public void geoSearch(LatLonPoint latLonPoint) {
        // A new GeocodeSearch with this activity as listener is made for each lookup, and the
        // answer arrives later in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Asks for the address near the point within a radius of 200, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Resetting the flag and label first means a confirm tap during the lookup is refused with
        // the no-address toast.
        isSearchSuccess = false;
        showMoveAddress.setText(loading);
        LatLng latLng = cameraPosition.target;
        if (latLng != null) {
            storeLatLon = new LatLonPoint(latLng.latitude, latLng.longitude);
            geoSearch(storeLatLon);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 with a non-null formatted address updates the label. Any other
        // outcome leaves the loading text and a false flag, so confirmation stays blocked.
        if (rCode == 1000) {
            if (regeocodeResult != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult
                        .getRegeocodeAddress();
                if (regeocodeAddress != null && regeocodeAddress.getFormatAddress() != null) {
                    // Strips province, city and district as one joined string, so an address
                    // "ProvXCityYDistZ 5 Road" shows as "5 Road". If the formatted address does
                    // not contain that exact joined text, it is shown unchanged.
                    String address = regeocodeAddress.getFormatAddress().replace(regeocodeAddress.getProvince()+regeocodeAddress.getCity()+regeocodeAddress.getDistrict(), "");
                    showMoveAddress.setText(address);
                    isSearchSuccess = true;
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
