/*
 * Runs the driver's main screen: three tab fragments, a toolbar whose widgets change with the tab,
 * and an AMap map that draws the route of the currently opened dispatch task. A task arrives as an
 * EventBus MyTaskBean.DataListBean event. attemperForTask loads it into taskBean and the start,
 * end and waypoint fields, and routeSearch then asks RouteSearch for a drive route that
 * onDriveRouteSearched draws. The step button moves the task through its seqNo stages via
 * updatePoint, fillAmount or signOrder, reloading the task after each step and ending in
 * finishAttemper. Alongside, location fixes are uploaded through addGprsInfo, and the push alias,
 * driver verification, city codes and offline maps are handled separately.
 */
package com.fenlaren.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.activityperson.DriverIdentifyActivity;
import com.fenlaren.driver.activitytask.NaviActivity;
import com.fenlaren.driver.activitytask.OrderFilishActivity;
import com.fenlaren.driver.activitytask.SetGoPointActivity;
import com.fenlaren.driver.adapter.OrderStateAdapter;
import com.fenlaren.driver.bean.AttempForTaskBean;
import com.fenlaren.driver.bean.AttemptTaskTimeBean;
import com.fenlaren.driver.bean.CityCodeBean;
import com.fenlaren.driver.bean.DriverInfoBean;
import com.fenlaren.driver.bean.MyTaskBean;
import com.fenlaren.driver.bean.ZhiPaiOrderBean;
import com.fenlaren.driver.fragments.MineFragment;
import com.fenlaren.driver.fragments.OrderTaskFragment;
import com.fenlaren.driver.fragments.ReceiveOrderFragment;
import com.fenlaren.driver.popup.fillamount.FillAmountPopup;
import com.fenlaren.driver.popup.pushorderpopup.PushOrderPopup;
import com.fenlaren.driver.popup.selectcontactpopup.SelectContactPopup;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.AppManager;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.utils.FragmentTabUtils;
import com.fenlaren.driver.widget.MyGridView;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements tab-change, location-source, location, route-search, click and offline-download
 * callbacks, so all of them land on this one instance and share its fields and the static flags in
 * AppConstant.
 */
public class MainActivity extends BaseActivity implements FragmentTabUtils.OnRgsExtraCheckedChangedListener, LocationSource,
        AMapLocationListener, RouteSearch.OnRouteSearchListener, View.OnClickListener, OfflineMapManager.OfflineMapDownloadListener {
    private RadioGroup fragmentRgs;
    /**
     * Waypoints between start and end. attemperForTask rebuilds them from up to four consignee
     * coordinates, and the same list goes to both the route query and the route overlay.
     */
    private List<LatLonPoint> tujinPoints = new ArrayList<>();
    /**
     * Waypoint address labels. Each is shown only when the matching consignee address is
     * non-empty.
     */
    private TextView tujing1, tujing2, tujing3, tujing4;
    private TextView startAddr, endAddr;
    private FragmentTabUtils tabUtils;    //  fragment帮助类
    /**
     * Filled once by addFragments in tab order: receive-order, order-task, mine. The index
     * reported to OnRgsExtraCheckedChanged follows this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();    // fragments集合
    private TextView homeTitle, diaoDuNumber, startTime;
    private SwitchView switchState;    // 开关
    private TextView textState;
    private LinearLayout mapTaskLl;
    private Button startNavi, setEndPoint, updatePointBtn;
    private ImageView backImg, callPhone, downloadMap;
    private ProgressDialog loadProgDialog;
    private ProgressDialog progDialog;
    /**
     * Time in milliseconds of the last back press that did not exit; onBackPressed compares
     * against it for the double-press exit. It starts at 0, so the first press never exits.
     */
    private Long time = 0L;
    /**
     * Latest good fix from the map's location client. It is the navigation origin below seqNo 4
     * and is handed to SetGoPointActivity; it stays null until a fix arrives.
     */
    private LatLonPoint locationPoint;
    /**
     * Point picked in SetGoPointActivity. When set, it replaces the task point as the navigation
     * target; routeSearch clears it for each new route.
     */
    private LatLonPoint storeSetPoint;
    /**
     * Selected tab, 0 to 2 as reported by FragmentTabUtils. Back handling only closes the task
     * view when this is 1.
     */
    private int tabIndex;
    private MyGridView stateGrid;
    /**
     * Holds at most one parsed city-code reply; onStart asks again only while it is empty.
     */
    private ArrayList<CityCodeBean> codeBeen = new ArrayList<>();
    /**
     * Currently opened task, read by the click handlers and by several request callbacks. It stays
     * null until the first attemperForTask reply is parsed.
     */
    private AttempForTaskBean taskBean;
    private FillAmountPopup mPopup;
    /**
     * 1000 * 60 * 5 = 300000 ms. It is both the periodic location interval and the delay before
     * the periodic client starts after a map fix.
     */
    private static final int DELAY_TIME = 1000 * 60 * 5;
    /**
     * Options for the periodic upload client, set in initView and applied each time
     * scheduleGprsInfo runs.
     */
    AMapLocationClientOption gpsLocationOption;
    /**
     * Separate client that keeps reporting positions for upload. It is distinct from
     * mlocationClient, which only serves the map layer.
     */
    AMapLocationClient gpsLocationClient;
    /**
     * Main-thread handler for the delayed map setup, location starts and post-finish reset;
     * onDestroy drops all its pending runnables.
     */
    private Handler mHandler = new Handler();
    private DriverInfoBean infoBean;
    /**
     * Marker for storeSetPoint. It is replaced each time a picked point comes back, and aMap.clear
     * in routeSearch also removes it from the map.
     */
    Marker pointMarker;

    /**
     * 高德地图
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Callback handed over by the map in activate. onLocationChanged forwards fixes to it, and
     * deactivate nulls it, after which fixes count as failures.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate in once mode, so the map layer gets a single fix per activation.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Parsed from the shipper coordinate string; origin of the route search and of navigation from
     * seqNo 4 on.
     */
    private LatLonPoint mStartPoint;//起点，
    /**
     * Parsed from the consignee coordinate string; routeSearch needs both this and mStartPoint to
     * be non-null.
     */
    private LatLonPoint mEndPoint;//终点，
    /**
     * Created in onCreate, but its listener is only attached in routeSearch right before each
     * query.
     */
    private RouteSearch mRouteSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before any request starts, so events posted while the screen sets up are
        // delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.mapView);
        if (mapView != null) {
            // The MapView must receive onCreate before setUpMap calls getMap on it.
            mapView.onCreate(savedInstanceState);
        }
        // initView schedules setUpMap one second later, so aMap is still null when onCreate
        // returns.
        initView();
        // 初始化极光
        JPushInterface.init(this);
        mRouteSearch = new RouteSearch(this);
        // Verification status is checked on every creation, and the reply may raise a dialog.
        getDriverInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once getCityList's callback has added an entry, successful or not, later starts skip the
        // request.
        if (codeBeen == null || codeBeen.size() == 0) {
            getCityList();
        }
    }

    /**
     * Clears the map and starts an asynchronous drive search from mStartPoint to mEndPoint through
     * tujinPoints; the result arrives in onDriveRouteSearched. It needs aMap from setUpMap. If
     * either endpoint is missing, it only shows a toast.
     */
    public void routeSearch() {
        if (mStartPoint != null && mEndPoint != null) {
            // A previously picked navigation point is dropped, so navigation falls back to the
            // task points of the new route.
            if (storeSetPoint != null) {
                storeSetPoint = null;
            }
            // Removes the old route overlay and any picked-point marker before the new route is
            // drawn.
            aMap.clear();
            mRouteSearch.setRouteSearchListener(this);
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = null;
            // Both queries use strategy argument 2. Only the waypoint list differs, and it is null
            // when there are no waypoints.
            if (tujinPoints != null && tujinPoints.size() > 0) {
                query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, tujinPoints, null, "");
            } else {
                query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
            }
            mRouteSearch.calculateDriveRouteAsyn(query);
        } else {
            MyApplication.getInstance().showShortToast("无法规划路径");
        }
    }

    /**
     * Type 1 shows the back, phone and map-panel widgets and marks a task as open in
     * AppConstant.IsDoingListClick. Type 2 hides them and clears the flag. Any other type changes
     * nothing.
     */
    public void setMainTitle(int type) {
        if (type == 1) {
            backImg.setVisibility(View.VISIBLE);
            mapTaskLl.setVisibility(View.VISIBLE);
            callPhone.setVisibility(View.VISIBLE);
            // The download icon stays hidden once onDownload has recorded a finished download
            // under isMapDownload.
            if (Hawk.get("isMapDownload", false)) {
                downloadMap.setVisibility(View.GONE);
            } else {
                downloadMap.setVisibility(View.VISIBLE);
            }
            AppConstant.IsDoingListClick = true;
        } else if (type == 2) {
            backImg.setVisibility(View.GONE);
            mapTaskLl.setVisibility(View.GONE);
            callPhone.setVisibility(View.GONE);
            downloadMap.setVisibility(View.GONE);
            AppConstant.IsDoingListClick = false;
        }
    }

    /**
     * 订阅事件，收到"11"时查询智派单
     */
    @Subscribe
    public void onEvent(String type) {
        // This subscriber also receives the strings this class posts itself, such as "9", "2" or
        // "5"; only "11" starts the query.
        if (type.equals("11")) {
            // 遍历历史推送，弹出任务
            isHasAppointing();
        }
    }

    /**
     * 开始接单
     *
     * @param orderTaskBean
     */
    @Subscribe
    public void onOrderEvent(MyTaskBean.DataListBean orderTaskBean) {
        // The header fields are filled at once from the list item. The rest of the panel waits for
        // attemperForTask, which is called with isRouteSearch true so the spinner shows and a
        // route is drawn.
        diaoDuNumber.setText("调度单号：" + orderTaskBean.getAttemperNo());
        startTime.setText("发货时间：" + CommonUtils.changeToOrderStyle(orderTaskBean.getCreateDate()));
        attemperForTask(orderTaskBean.getAttemperId(), true, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, and results for the FinishOrderToMain request code, are ignored.
        if (data != null && requestCode != AppConstant.FinishOrderToMain) {
            if (requestCode == AppConstant.SetPointSuccessRequest) {
                // Only one picked-point marker is kept on the map.
                if (pointMarker != null) {
                    pointMarker.remove();
                }
                LatLng mLatLng = data.getParcelableExtra("latLngIntent");
                if (mLatLng != null) {
                    // Stored as LatLonPoint because the navigation and route code use the search
                    // API point type.
                    storeSetPoint = new LatLonPoint(mLatLng.latitude, mLatLng.longitude);
                    pointMarker = aMap.addMarker(new MarkerOptions().position(mLatLng));
                }
            } else if (requestCode == AppConstant.IdentifyRequest) {
                // Reloads the driver info after returning from verification, so the flag or dialog
                // reflects any change.
                getDriverInfo();
            }
        }
    }

    /**
     * 设置别名
     */
    private void setAlias() {
        String userId = Hawk.get("userId");
        if (userId != null) {
            // Dashes are removed, e.g. a stored id "ab-12-cd" becomes alias "ab12cd". No alias is
            // set when userId is missing, and the callback ignores the result.
            String alias = userId.replace("-", "");
            JPushInterface.setAlias(this, alias, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }
    }

    private void initView() {
        // The periodic upload client uses high accuracy, includes an address, skips the cache and
        // repeats every DELAY_TIME. Nothing starts it until scheduleGprsInfo runs.
        gpsLocationClient = new AMapLocationClient(this);
        gpsLocationOption = new AMapLocationClientOption();
        gpsLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        gpsLocationOption.setNeedAddress(true);
        gpsLocationOption.setLocationCacheEnable(false);
        gpsLocationOption.setInterval(DELAY_TIME);

        loadProgDialog = new ProgressDialog(this);
        // loadProgDialog shows offline-map download progress and is driven by onDownload.
        CommonUtils.progressDialog(loadProgDialog);

        fragmentRgs = (RadioGroup) findViewById(R.id.fragmentRgs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        homeTitle = (TextView) findViewById(R.id.homeTitle);
        switchState = (SwitchView) findViewById(R.id.switchState);
        textState = (TextView) findViewById(R.id.textState);
        mapTaskLl = (LinearLayout) findViewById(R.id.mapTaskLl);
        startNavi = (Button) findViewById(R.id.startNavi);
        backImg = (ImageView) findViewById(R.id.backImg);
        setEndPoint = (Button) findViewById(R.id.setEndPoint);
        callPhone = (ImageView) findViewById(R.id.callPhone);
        downloadMap = (ImageView) findViewById(R.id.downloadMap);
        stateGrid = (MyGridView) findViewById(R.id.stateGrid);
        diaoDuNumber = (TextView) findViewById(R.id.diaoDuNumber);
        startTime = (TextView) findViewById(R.id.startTime);
        startAddr = (TextView) findViewById(R.id.startAddr);
        endAddr = (TextView) findViewById(R.id.endAddr);
        tujing1 = (TextView) findViewById(R.id.tujing1);
        tujing2 = (TextView) findViewById(R.id.tujing2);
        tujing3 = (TextView) findViewById(R.id.tujing3);
        tujing4 = (TextView) findViewById(R.id.tujing4);
        updatePointBtn = (Button) findViewById(R.id.updatePointBtn);

        backImg.setOnClickListener(this);
        startNavi.setOnClickListener(this);
        setEndPoint.setOnClickListener(this);
        callPhone.setOnClickListener(this);
        downloadMap.setOnClickListener(this);
        updatePointBtn.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The screen starts in the no-task state, with the task-only icons hidden and
        // IsDoingListClick cleared.
        setMainTitle(2);
        // FragmentTabUtils receives this activity as its listener, so tab changes call
        // OnRgsExtraCheckedChanged.
        addFragments();
        // Deferred by one second. Until it runs, aMap is null and no location source is active.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlias();
                setUpMap();
            }
        }, 1000);

        // On means resting and off means working. Each callback sets the switch state itself
        // before updating the label and AppConstant.IsWorking.
        switchState.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                textState.setText("休息");
                AppConstant.IsWorking = false;
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                textState.setText("工作");
                AppConstant.IsWorking = true;
            }
        });
        // Creates progDialog, which must exist before attemperForTask can show it.
        setProgressDialog();
    }

    /**
     * 查询历史记录，找到智派单弹窗
     */
    public void isHasAppointing() {
        // Asks the server whether an assigned order is pending. If the reply is large enough, it
        // shows PushOrderPopup, and the driver's choice calls jieshouTask or jujueTask with the id
        // the popup returns.
        LoginUtils.loginOwn(MainActivity.this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "tmsPushHistory/isHasAppointing";
                JSONObject data = new JSONObject();
                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("isHasAppointing", data, sessionid),
                        MainActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Counts top-level keys, not characters. A reply with 30 keys or fewer
                            // shows nothing; only one with 31 or more is parsed as
                            // ZhiPaiOrderBean.
                            if (object.length() > 30) {
                                ZhiPaiOrderBean zhiPaiDan = JSON.parseObject(result, ZhiPaiOrderBean.class);
                                PushOrderPopup popup = new PushOrderPopup(MainActivity.this, zhiPaiDan, new PushOrderPopup.ZhiPaiCallBack() {
                                    @Override
                                    public void zhiPaiBack(boolean isreceive, String attemptid) {
                                        if (isreceive) {
                                            jieshouTask(attemptid);
                                        } else {
                                            jujueTask(attemptid);
                                        }
                                    }
                                });
                                popup.showPopupWindow();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and no popup appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Accepts an assigned order by posting its attemper id. The outcome is only reported as a
     * toast, and the task view is not reloaded here.
     */
    public void jieshouTask(final String attemptid) {
        LoginUtils.loginOwn(MainActivity.this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                JSONObject data = new JSONObject();
                try {
                    data.put("attemperId", attemptid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "tmsPushHistory/saveAppointGrab";

                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("saveAppointGrab", data, sessionid),
                        MainActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getBoolean throws when success is missing, which lands in the catch
                            // without a toast.
                            if (object.getBoolean("success")) {
                                MyApplication.getInstance().showLongToast("成功接收指派任务，请到任务列表查看");
                            } else {
                                MyApplication.getInstance().showShortToast("接收指派任务失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Refuses an assigned order. Only a successful reply gives feedback; other replies and errors
     * are silent.
     */
    public void jujueTask(final String attemptid) {
        LoginUtils.loginOwn(MainActivity.this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                JSONObject data = new JSONObject();
                try {
                    data.put("attemperId", attemptid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "tmsPushHistory/refuseAppointGrab";

                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("refuseAppointGrab", data, sessionid),
                        MainActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                MyApplication.getInstance().showShortToast("已拒绝订单");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Loads the full task for a dispatch id and rebuilds the task panel: endpoints, waypoints,
     * step label, stage grid and, when isRouteSearch is true, the drawn route. onOrderEvent calls
     * it with true and updatePoint with false, so a stage change refreshes the text without
     * redrawing the route.
     */
    public void attemperForTask(String id, final boolean isRouteSearch, int progress) {
        if (isRouteSearch) {
            // Dismissed either by the error callback or by onDriveRouteSearched once the route
            // reply arrives.
            progDialog.show();
        }
        String url = "http://203.0.113.10:8082/cfw-app-server/" +
                "tmsAttemperTrack/attemperForTask";
        JSONObject data = new JSONObject();
        try {
            data.put("tmsAttemperId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest(url, "attemperForTask", data, this, progress, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Replies of 10 characters or fewer count as no task, e.g. "{}" has length 2.
                // Anything longer is parsed as AttempForTaskBean.
                if (result != null && result.length() > 10) {
                    // Posts "9" before the panel changes. This class receives it too but ignores
                    // it.
                    EventBus.getDefault().post("9");
                    setMainTitle(1);
                    taskBean = JSON.parseObject(result, AttempForTaskBean.class);
                    if (taskBean != null) {
                        // Both endpoints are replaced from the coordinate strings below, so points
                        // from the previous task are not reused.
                        if (mStartPoint != null) {
                            mStartPoint = null;
                        }
                        if (mEndPoint != null) {
                            mEndPoint = null;
                        }
                        startAddr.setText("从：" + taskBean.getStartAddr());
                        endAddr.setText("至：" + taskBean.getConsigneeAddr());
                        mStartPoint = CommonUtils.toLatLngPoint(taskBean.getShipper1Coor());
                        mEndPoint = CommonUtils.toLatLngPoint(taskBean.getConsigneeCoor());
                        // Waypoints are rebuilt from scratch for each task, so stops from the
                        // previous task do not enter the new route.
                        if (tujinPoints != null && tujinPoints.size() > 0) {
                            tujinPoints.clear();
                        }
                        // Consignees 2 to 5 are handled independently. A non-empty address shows
                        // its label, but only a coordinate string longer than 18 characters adds a
                        // waypoint, so an address with a short or missing coordinate is shown but
                        // not routed.
                        if (taskBean.getConsignee2Addr() != null && !taskBean.getConsignee2Addr().equals("")) {
                            tujing1.setText("经：" + taskBean.getConsignee2Addr());
                            tujing1.setVisibility(View.VISIBLE);
                            if (taskBean.getConsignee2Coor() != null && taskBean.getConsignee2Coor().length() > 18) {
                                tujinPoints.add(CommonUtils.toLatLngPoint(taskBean.getConsignee2Coor()));
                            }
                        } else {
                            tujing1.setVisibility(View.GONE);
                        }
                        if (taskBean.getConsignee3Addr() != null && !taskBean.getConsignee3Addr().equals("")) {
                            tujing2.setText("经：" + taskBean.getConsignee3Addr());
                            tujing2.setVisibility(View.VISIBLE);
                            if (taskBean.getConsignee3Coor() != null && taskBean.getConsignee3Coor().length() > 18) {
                                tujinPoints.add(CommonUtils.toLatLngPoint(taskBean.getConsignee3Coor()));
                            }
                        } else {
                            tujing2.setVisibility(View.GONE);
                        }
                        if (taskBean.getConsignee4Addr() != null && !taskBean.getConsignee4Addr().equals("")) {
                            tujing3.setText("经：" + taskBean.getConsignee4Addr());
                            tujing3.setVisibility(View.VISIBLE);
                            if (taskBean.getConsignee4Coor() != null && taskBean.getConsignee4Coor().length() > 18) {
                                tujinPoints.add(CommonUtils.toLatLngPoint(taskBean.getConsignee4Coor()));
                            }
                        } else {
                            tujing3.setVisibility(View.GONE);
                        }
                        if (taskBean.getConsignee5Addr() != null && !taskBean.getConsignee5Addr().equals("")) {
                            tujing4.setText("经：" + taskBean.getConsignee5Addr());
                            tujing4.setVisibility(View.VISIBLE);
                            if (taskBean.getConsignee5Coor() != null && taskBean.getConsignee5Coor().length() > 18) {
                                tujinPoints.add(CommonUtils.toLatLngPoint(taskBean.getConsignee5Coor()));
                            }
                        } else {
                            tujing4.setVisibility(View.GONE);
                        }
                        // seqNo 1 to 8 each map to a step label, and any other value keeps the
                        // previous label. onClick reuses this label text in its confirm prompt.
                        if (taskBean.getSeqNo() == 1) {
                            updatePointBtn.setText("发车");
                        } else if (taskBean.getSeqNo() == 2) {
                            updatePointBtn.setText("开始任务");
                        } else if (taskBean.getSeqNo() == 3) {
                            updatePointBtn.setText("到达提货点");
                        } else if (taskBean.getSeqNo() == 4) {
                            updatePointBtn.setText("提货完成");
                        } else if (taskBean.getSeqNo() == 5) {
                            updatePointBtn.setText("到达送货点");
                        } else if (taskBean.getSeqNo() == 6) {
                            updatePointBtn.setText("卸货完成");
                        } else if (taskBean.getSeqNo() == 7) {
                            updatePointBtn.setText("签收");
                        } else if (taskBean.getSeqNo() == 8) {
                            updatePointBtn.setText("已签收");
                        }
                        // The search reads mStartPoint, mEndPoint and tujinPoints as set above, so
                        // it must come after them.
                        if (isRouteSearch) {
                            routeSearch();
                        }
                        // The stage grid is refreshed on every parsed task, with or without a
                        // route search.
                        queryTime(taskBean);
                    }
                } else {
                    MyApplication.getInstance().showShortToast("订单消失在太空了");
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                progDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the track records for the task's order and binds them to stateGrid through
     * OrderStateAdapter, which also gets the current seqNo to mark progress.
     */
    public void queryTime(final AttempForTaskBean taskBean) {
        String url = "http://203.0.113.10:8082/cfw-app-server/" +
                "tmsAttemperTrack/getTmsAttemperTrack";
        JSONObject data = new JSONObject();

        try {
            data.put("orderId", taskBean.getTmsOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest(url, "getTmsAttemperTrack", data, MainActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                final AttemptTaskTimeBean timeBean = JSON.parseObject(result, AttemptTaskTimeBean.class);
                // A null parse leaves the previous grid adapter in place.
                if (timeBean != null) {
                    List<AttemptTaskTimeBean.RequestListBean> listBeen = timeBean.getRequestList();
                    stateGrid.setAdapter(new OrderStateAdapter(taskBean.getSeqNo(),MainActivity.this,listBeen));
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Requests the code definitions of type TMS_BUSINESS_CITY without a prior LoginUtils call, and
     * caches a successful reply in Hawk under cityCode.
     */
    public void getCityList() {
        String url = "http://203.0.113.10:8082/cfw-app-server/" +
                "basCodeDef/queryCodeDefList";
        JSONObject data = new JSONObject();
        try {
            data.put("codeType", "TMS_BUSINESS_CITY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilPost(url, "queryCodeDefList", data, MainActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Cleared before adding, so the list holds exactly the latest reply.
                if (codeBeen != null && codeBeen.size() > 0) {
                    codeBeen.clear();
                }
                codeBeen.add(JSON.parseObject(result, CityCodeBean.class));
                // A failed reply still stays in codeBeen, which stops onStart from asking again,
                // but it is not written to Hawk.
                if (codeBeen.get(0).isSuccess()) {
                    Hawk.put("cityCode", codeBeen);
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                // Closing the task view only applies on the task tab with a task open. It posts
                // "2" and "5" around the reset, just as onBackPressed does.
                if (tabIndex == 1 && AppConstant.IsDoingListClick) {
                    AppConstant.IsDoingListClick = false;
                    EventBus.getDefault().post("2");
                    setMainTitle(2);
                    tujing1.setVisibility(View.GONE);
                    tujing2.setVisibility(View.GONE);
                    tujing3.setVisibility(View.GONE);
                    EventBus.getDefault().post("5");
                }
                break;
            case R.id.setEndPoint:
                Intent pointIntent = new Intent(MainActivity.this, SetGoPointActivity.class);
                // The current fix goes to the picker; it is null until the map has delivered a
                // location.
                pointIntent.putExtra("locationPoint", locationPoint);
                startActivityForResult(pointIntent, AppConstant.SetPointSuccessRequest);
                break;
            case R.id.startNavi:
                if (taskBean != null) {
                    // Below seqNo 4, the trip runs from the current fix to the picked point or,
                    // without one, to the pickup point, and nothing starts without a fix. The
                    // origin goes under key "1" and the target under "2".
                    if (taskBean.getSeqNo() < 4) {
                        if (locationPoint != null) {
                            if (storeSetPoint != null) {
                                Intent intent = new Intent(this, NaviActivity.class);
                                intent.putExtra("1", locationPoint);
                                intent.putExtra("2", storeSetPoint);
                                startActivity(intent);
                            } else {
                                if (mStartPoint != null) {
                                    Intent intent = new Intent(this, NaviActivity.class);
                                    intent.putExtra("1", locationPoint);
                                    intent.putExtra("2", mStartPoint);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // From seqNo 4 on, the origin is mStartPoint and the target is the picked
                        // point or, without one, the consignee point; the device fix is not used
                        // here.
                        if (mEndPoint != null) {
                            if (storeSetPoint != null) {
                                Intent intent = new Intent(this, NaviActivity.class);
                                intent.putExtra("1", mStartPoint);
                                intent.putExtra("2", storeSetPoint);
                                startActivity(intent);
                            } else {
                                if (mStartPoint != null) {
                                    Intent intent = new Intent(this, NaviActivity.class);
                                    intent.putExtra("1", mStartPoint);
                                    intent.putExtra("2", mEndPoint);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.callPhone:
                // Contacts are offered only while a task is open.
                if (AppConstant.IsDoingListClick) {
                    if (taskBean != null) {
                        SelectContactPopup contactPopup = new SelectContactPopup(MainActivity.this, taskBean.getShipperName(), taskBean.getShipperPhone(), taskBean.getConsigneeName(), taskBean.getConsigneePhone());
                        contactPopup.showPopupWindow();
                    }
                }
                break;
            case R.id.downloadMap:
                creatDialog("是否下载离线地图？", 1);
                break;
            case R.id.updatePointBtn:
                if (taskBean != null) {
                    // seqNo 7 asks to sign (dialog type 3), and seqNo 8 does nothing. seqNo 4
                    // first asks for a cargo package count. Every other stage asks to confirm the
                    // step (type 2). Example: at seqNo 5 the prompt wraps the current label, and
                    // confirming posts updatePoint with seqNo "5".
                    if (taskBean.getSeqNo() != 7) {
                        if (taskBean.getSeqNo() != 8) {
                            if (taskBean.getSeqNo() == 4) {
                                mPopup = new FillAmountPopup(MainActivity.this, new FillAmountPopup.FillAmountBack() {
                                    @Override
                                    public void fillBack(String amount) {
                                        // The popup closes before posting, and the stage only
                                        // advances if fillAmount's reply reports success.
                                        mPopup.dismiss();
                                        fillAmount(taskBean.getTmsOrderId(), amount);
                                    }
                                });
                                mPopup.showPopupWindow();
                            } else {
                                creatDialog("是否" + updatePointBtn.getText().toString() + "？", 2);
                            }

                        }
                    } else {
                        creatDialog("是否" + updatePointBtn.getText().toString() + "？", 3);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves the package count as cargoPackages on the order. On success it posts the current stage
     * through updatePoint, so stage 4 only advances after the amount is stored.
     */
    public void fillAmount(final String orderID, final String huoAmount) {
        LoginUtils.loginOwn(MainActivity.this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                JSONObject data = new JSONObject();
                try {
                    data.put("tmsOrderId", orderID);
                    data.put("cargoPackages", huoAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "tmsOrder/fillAmount";
                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("fillAmount", data, sessionid),
                        MainActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                // Reads taskBean when the reply arrives, not the orderID argument.
                                updatePoint(MainActivity.this, taskBean.getTmsOrderId(), String.valueOf(taskBean.getSeqNo()));
                            } else {
                                MyApplication.getInstance().showShortToast("添加失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Reports the current seqNo for the order as done. On success it reloads the task quietly (no
     * route search, progress 1), so the button label and grid move to the next stage. The context
     * parameter is only used for login and the request; the reload still updates this activity's
     * fields.
     */
    public void updatePoint(final Activity context, final String orderID, final String seqNo) {
        LoginUtils.loginOwn(context, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                JSONObject data = new JSONObject();
                try {
                    data.put("orderId", orderID);
                    // The stage is sent as a string, e.g. seqNo 5 becomes "5".
                    data.put("seqNo", seqNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "tmsAttemperTrack/updatePoint";
                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("updatePoint", data, sessionid),
                        context, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                attemperForTask(taskBean.getTmsAttemperId(), false, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Downloads the offline map for the city learned from the first good fix. Progress arrives in
     * onDownload because this activity is the manager's listener.
     */
    public void downloadOfflineMap() {
        OfflineMapManager amapManager = new OfflineMapManager(this, this);
        try {
            // LocationCity stays null until onLocationChanged has had a good fix.
            if (AppConstant.LocationCity != null) {
                amapManager.downloadByCityName(AppConstant.LocationCity);
            } else {
                MyApplication.getInstance().showShortToast("暂不支持离线地图下载");
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加fragments
     */
    private void addFragments() {
        fragments.add(new ReceiveOrderFragment());
        fragments.add(new OrderTaskFragment());
        fragments.add(new MineFragment());
        // Tab switching and fragment display are delegated to FragmentTabUtils, which shows the
        // fragments inside fragmentContainer.
        tabUtils = new FragmentTabUtils(getSupportFragmentManager(), fragments,
                R.id.fragmentContainer, fragmentRgs, this);
    }

    @Override
    public void onBackPressed() {
        // Performs the same reset as the back icon when the task view is open on tab 1.
        if (tabIndex == 1 && AppConstant.IsDoingListClick) {
            AppConstant.IsDoingListClick = false;
            EventBus.getDefault().post("2");
            setMainTitle(2);
            tujing1.setVisibility(View.GONE);
            tujing2.setVisibility(View.GONE);
            tujing3.setVisibility(View.GONE);
            EventBus.getDefault().post("5");
        } else {
            Long currentTime = System.currentTimeMillis();
            // Double-press exit. A press more than 2000 ms after the recorded one only records its
            // time and shows a hint. E.g. presses at 10000 and 11500 exit, while presses at 10000
            // and 12500 need a third press before 14500.
            if ((currentTime - time) > 2000) {
                time = currentTime;
                MyApplication.getInstance().showShortToast("再次按返回键退出");
            } else {
                AppManager.getAppManager().AppExit(MyApplication.getInstance());
            }
        }
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        tabIndex = index;
        // The map panel only follows the tab while a task is open; otherwise setMainTitle(2) has
        // already hidden it.
        if (AppConstant.IsDoingListClick) {
            if (index == 0) {
                mapTaskLl.setVisibility(View.GONE);
            } else if (index == 1) {
                mapTaskLl.setVisibility(View.VISIBLE);
            } else {
                mapTaskLl.setVisibility(View.GONE);
            }
        }
        // Tab 0 shows the work/rest switch. Tab 1 shows the task icons only when a task is open.
        // Every other index gets the mine title with all icons hidden.
        if (index == 0) {
            switchState.setVisibility(View.VISIBLE);
            textState.setVisibility(View.VISIBLE);
            homeTitle.setText("车夫网");
            backImg.setVisibility(View.GONE);
            callPhone.setVisibility(View.GONE);
            downloadMap.setVisibility(View.GONE);
        } else if (index == 1) {
            switchState.setVisibility(View.GONE);
            textState.setVisibility(View.GONE);
            homeTitle.setText("车夫网");
            if (AppConstant.IsDoingListClick) {
                backImg.setVisibility(View.VISIBLE);
                callPhone.setVisibility(View.VISIBLE);
                if (Hawk.get("isMapDownload", false)) {
                    downloadMap.setVisibility(View.GONE);
                } else {
                    downloadMap.setVisibility(View.VISIBLE);
                }
            } else {
                backImg.setVisibility(View.GONE);
                callPhone.setVisibility(View.GONE);
                downloadMap.setVisibility(View.GONE);
                // Posted only when tab 1 is entered without an open task.
                EventBus.getDefault().post("8");
            }
        } else {
            switchState.setVisibility(View.GONE);
            textState.setVisibility(View.GONE);
            homeTitle.setText("我的");
            backImg.setVisibility(View.GONE);
            callPhone.setVisibility(View.GONE);
            downloadMap.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        DrivingRouteOverlay drivingRouteOverlay = null;
        // Only result code 1000 is treated as an answer; any other code is reported as a failure.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (tujinPoints != null && tujinPoints.size() > 0) {
                        drivingRouteOverlay = new DrivingRouteOverlay(this,
                                aMap, drivePath,
                                result.getStartPos(),
                                result.getTargetPos(), tujinPoints);
                    } else {
                        drivingRouteOverlay = new DrivingRouteOverlay(this,
                                aMap, drivePath,
                                result.getStartPos(),
                                result.getTargetPos());
                    }
                    // Hides the intermediate node icons; zoomToSpan then fits the view to the
                    // drawn path.
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    MyApplication.getInstance().showShortToast("路径规划失败");
                }
            } else {
                MyApplication.getInstance().showShortToast("路径规划失败");
            }
        } else {
            MyApplication.getInstance().showShortToast("路径规划失败");
        }
        progDialog.dismiss();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // City and AppConstant.LocationPoint are only set when still null, so the first
                // good fix wins and later fixes only update locationPoint.
                if (AppConstant.LocationCity == null) {
                    AppConstant.LocationCity = amapLocation.getCity();
                }
                locationPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (AppConstant.LocationPoint == null) {
                    AppConstant.LocationPoint = locationPoint;
                }
                mListener.onLocationChanged(amapLocation);
                addGprsInfo(amapLocation);
                scheduleGprsInfo(DELAY_TIME);
            } else {
                MyApplication.getInstance().showShortToast("定位失败");
                scheduleGprsInfo(5000);
            }
        } else {
            MyApplication.getInstance().showShortToast("定位失败");
            scheduleGprsInfo(5000);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // Once mode makes this client report a single fix; the periodic tracking belongs to
            // gpsLocationClient.
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Nulling the listener makes later fixes take the failure branch in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Runs from the handler one second after initView; the null check makes repeated calls do
     * nothing.
     */
    private void setUpMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            // Setting this activity as the source before the location layer is enabled lets the
            // map call activate.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
            aMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放控件集

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            // MapView and JPush both need the activity's resume and pause forwarded to them.
            mapView.onResume();
        }
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        JPushInterface.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the MapView keep its own state across recreation.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all pending handler runnables, so no delayed map setup, location start or
        // post-finish reset runs after destroy.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Both location clients were created by this activity and are stopped and released here.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (gpsLocationClient != null) {
            gpsLocationClient.stopLocation();
            gpsLocationClient.onDestroy();
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Progress is applied before the status switch on every callback.
        loadProgDialog.setProgress(completeCode);
        switch (status) {
            // 异常状态：关闭进度框后落到下方提示
            case 102:
                loadProgDialog.dismiss();
            case -1:
                loadProgDialog.dismiss();
            case 103:
                MyApplication.getInstance().showShortToast("下载异常");
                break;
            case OfflineMapStatus.LOADING:
                loadProgDialog.show();
                break;
            case OfflineMapStatus.SUCCESS:
                // SUCCESS counts as finished only when completeCode is above 90. isOnce limits the
                // stored flag, toast and icon change to the first such callback.
                if (completeCode > 90) {
                    loadProgDialog.dismiss();
                    if (isOnce) {
                        Hawk.put("isMapDownload", true);
                        MyApplication.getInstance().showShortToast("离线地图下载完成");
                        downloadMap.setVisibility(View.GONE);
                        isOnce = false;
                    }
                }
                break;
            case 101:
                loadProgDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Starts true and is cleared after the first finished download, so later SUCCESS callbacks in
     * this activity only dismiss the dialog.
     */
    boolean isOnce = true;

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }

    /**
     * Confirmation dialog where the type picks the action on confirm: 1 downloads the offline map,
     * 2 posts updatePoint for the current stage, 3 signs the order. Any other type only closes.
     * Types 2 and 3 read taskBean when confirmed.
     */
    public void creatDialog(String message, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == 1) {
                    downloadOfflineMap();
                } else if (type == 2) {
                    updatePoint(MainActivity.this, taskBean.getTmsOrderId(), String.valueOf(taskBean.getSeqNo()));
                } else if (type == 3) {
                    signOrder(taskBean.getTmsOrderId());
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Signs the order with verifyCode and receiptNumber both set to "1". On success it finishes
     * the dispatch; on failure it shows the server's errorMessage.
     */
    public void signOrder(final String orderid) {
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", orderid);
            data.put("verifyCode", "1");
            data.put("receiptNumber", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10:8082/cfw-app-server/" +
                "tmsAttemperTrack/signOrder";
        XUtilsHelper.loginAndRequest(url, "signOrder", data, MainActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        MyApplication.getInstance().showLongToast("成功签收");
                        finishAttemper(taskBean.getTmsAttemperId(), orderid);
                    } else {
                        // getString throws when errorMessage is absent, and the catch then shows
                        // nothing.
                        MyApplication.getInstance().showLongToast(object.getString("errorMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Closes the dispatch and opens OrderFilishActivity with the carFrt freight and the order id.
     * One second later the toolbar returns to the no-task state and "3" is posted.
     */
    public void finishAttemper(final String attemperId, final String orderID) {
        LoginUtils.loginOwn(MainActivity.this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                JSONObject data = new JSONObject();
                try {
                    data.put("attemperId", attemperId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "tmsAttemperTrack/finishAttemper";
                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("finishAttemper", data, sessionid),
                        MainActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                // The delayed reset is scheduled before carFrt is read. If
                                // getDouble throws because carFrt is missing, the reset still runs
                                // but the finish screen is not opened.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setMainTitle(2);
                                        EventBus.getDefault().post("3");
                                    }
                                }, 1000);
                                Intent intent = new Intent(MainActivity.this, OrderFilishActivity.class);
                                intent.putExtra("orderCarFrt", object.getDouble("carFrt"));
                                intent.putExtra("order", orderID);
                                // onActivityResult ignores its result through the
                                // FinishOrderToMain request code.
                                startActivityForResult(intent, AppConstant.FinishOrderToMain);
                            } else {
                                MyApplication.getInstance().showLongToast(object.optString("errorMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Fetches the logged-in driver's profile, stores it, and reacts to the verification status
     * with a flag or a dialog.
     */
    public void getDriverInfo() {
        LoginUtils.loginOwn(MainActivity.this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionid) {
                String url = "http://203.0.113.10:8082/cfw-app-server/" +
                        "crmUser/getDriverInfo";
                JSONObject data = new JSONObject();
                XUtilsHelper.xUtilParamsPost(url, XUtilsHelper.getArgsParamsWithCookie("getDriverInfo", data, sessionid),
                        MainActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        infoBean = JSON.parseObject(result, DriverInfoBean.class);
                        if (infoBean != null && infoBean.isSuccess()) {
                            // Only a successful reply is saved to Hawk and acted on.
                            Hawk.put("driverInfo", infoBean);
                            // A null driverStatus offers verification, "1" sets
                            // AppConstant.IsDriverIdentify, and "0" and "2" show an info dialog
                            // with a single close button. Any other value does nothing.
                            if (infoBean.getDriverStatus() == null) {
                                creatDialog(MainActivity.this, "您还没有通过司机认证", "再看看", "去认证");
                            } else if (infoBean.getDriverStatus().equals("1")) {
                                AppConstant.IsDriverIdentify = true;
                            } else if (infoBean.getDriverStatus().equals("0")) {
                                creatDialog(MainActivity.this, "司机信息认证中..", "确定", null);
                            } else if (infoBean.getDriverStatus().equals("2")) {
                                creatDialog(MainActivity.this, "您的认证信息已驳回", "确定", null);
                            }
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * Info or action dialog. left is always the dismiss button. A non-null right adds a button
     * that opens DriverIdentifyActivity for a result; a null right leaves one button.
     */
    public void creatDialog(Context context, String message, String left, String right) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        if (right != null) {
            builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The verification screen opens only when infoBean is set, and gets the user
                    // name when one is known.
                    if (infoBean != null) {
                        if (infoBean.getUserName() != null) {
                            Intent identifyIntent = new Intent(MainActivity.this, DriverIdentifyActivity.class);
                            identifyIntent.putExtra("name", infoBean.getUserName());
                            startActivityForResult(identifyIntent, AppConstant.IdentifyRequest);
                        } else {
                            Intent identifyIntent = new Intent(MainActivity.this, DriverIdentifyActivity.class);
                            startActivityForResult(identifyIntent, AppConstant.IdentifyRequest);
                        }
                    }
                }
            });
        }
        builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * After delay ms, sets a listener that uploads each good fix and starts gpsLocationClient with
     * the DELAY_TIME interval. Each call posts a new runnable, and each run replaces the listener
     * and calls startLocation again.
     */
    public void scheduleGprsInfo(final int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gpsLocationClient != null && gpsLocationOption != null) {
                    gpsLocationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation amapLocation) {
                            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                                addGprsInfo(amapLocation);
                            }
                        }
                    });
                    gpsLocationClient.setLocationOption(gpsLocationOption);
                    gpsLocationClient.startLocation();
                }
            }
        }, delay);
    }

    public void addGprsInfo(AMapLocation amapLocation) {
        // Nothing is sent unless both userId and phoneNumber are stored in Hawk.
        String userId = Hawk.get("userId");
        String phoneNum = Hawk.get("phoneNumber");
        if (userId != null && phoneNum != null) {
            // The values travel as query parameters of a POST, e.g. latitude 30.5 and longitude
            // 114.3 give latitude=30.5&longitude=114.3 followed by the userId and mobileNo pairs.
            String addDetailUrl = "http://203.0.113.10:8082/cfw-app-server/" +
                    "tmsGprsInfo/addGprsInfo?latitude=" + amapLocation.getLatitude() +
                    "&longitude=" + amapLocation.getLongitude() + "&userId=" + userId + "&mobileNo=" + phoneNum;
            RequestParams params = new RequestParams(addDetailUrl);
            // The reply and errors are ignored, so a failed upload is not retried; the next
            // periodic fix sends a fresh position.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Spinner shown by attemperForTask during a route load. It is cancelable, so the user can
     * close it when no reply comes.
     */
    public void setProgressDialog() {
        progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("加载中..");
    }
}
