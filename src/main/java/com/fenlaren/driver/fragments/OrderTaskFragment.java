/*
 * Replaces the map fragment's view with a list of the driver's tasks that are still in progress.
 * getMyTask asks for up to 100 tasks in one request and keeps only those whose status is neither
 * COMPLETE nor SUSPEND in storeDoingTask, which is the list the adapter shows. When nothing is
 * left, setListAdapter inserts a placeholder row. String events on EventBus show or hide the list
 * and trigger reloads, and tapping a real row posts that task object back on EventBus.
 * Registration happens in onCreateView and unregistration in onDestroy.
 */
package com.fenlaren.driver.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.SupportMapFragment;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.adapter.OrderTaskAdapter;
import com.fenlaren.driver.bean.MyTaskBean;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在做的地图页面
 */

public class OrderTaskFragment extends SupportMapFragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {
    private PullableListView refreshList;
    private Dialog loadingDailog;
    private OrderTaskAdapter listAdapter;
    private PullToRefreshLayout refresh_view;
    /**
     * Holds the unfiltered server list from the last successful response; only storeDoingTask is
     * displayed.
     */
    private List<MyTaskBean.DataListBean> listBeen;
    private List<MyTaskBean.DataListBean> storeDoingTask = new ArrayList<>();
    /**
     * Any message dismisses loadingDailog if one has been set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDailog != null) {
                loadingDailog.dismiss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doing, container, false);
        initView(view);
        // Guarded because onCreateView can run again for the same instance, and EventBus throws if
        // a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load passes progress 1; all later reloads pass 0.
        getMyTask(1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //正在进行中的订单
    public void getMyTask(final int progress) {
        refreshList.setClickable(false);
        LoginUtils.loginOwn(getActivity(), new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject params = new JSONObject();
                try {
                    params.put("page", "");
                    // Page is left empty and the page size is fixed at 100, so tasks beyond the
                    // first 100 returned are never shown.
                    params.put("pageSize", "100");
                    params.put("compNo", "");//获取正在进行中的订单
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/tmsAttemper/getMyTask", XUtilsHelper.getArgsParamsWithCookie("getMyTask", params, sessionId), getActivity(), progress, 0,
                        new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                                // Responses of 100 characters or fewer are skipped without
                                // parsing, so the previous rows stay visible.
                                if (result.length() > 100) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (object.getBoolean("success")) {
                                            MyTaskBean taskBean = JSON.parseObject(result, MyTaskBean.class);
                                            listBeen = taskBean.getDataList();
                                            if (listBeen != null && listBeen.size() > 0) {
                                                if (storeDoingTask != null && storeDoingTask.size() > 0) {
                                                    storeDoingTask.clear();
                                                }
                                                for (int i = 0; i < listBeen.size(); i++) {
                                                    // Keeps every status except the two finished ones,
                                                    // e.g. from [COMPLETE, RUNNING, SUSPEND] only the
                                                    // RUNNING task is kept.
                                                    if (!listBeen.get(i).getStatus().equals("COMPLETE") && !listBeen.get(i).getStatus().equals("SUSPEND")) {
                                                        storeDoingTask.add(listBeen.get(i));
                                                    }
                                                }
                                                // Builds a fresh adapter each time instead of
                                                // notifying the old one.
                                                setListAdapter(storeDoingTask);
                                            } else {
                                                storeDoingTask.clear();
                                                setListAdapter(storeDoingTask);
                                            }
                                        } else {
                                            MyApplication.getInstance().showShortToast(object.getString("errorMessage"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void error(Throwable ex, boolean isOnCallback) {
                                refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        });
            }
        });


    }

    @Subscribe
    public void onEvent(String event) {
        // "2" only shows the list, "3" shows it and reloads, "5" and "8" reload, and "9" hides it;
        // any other string is ignored.
        if (event.equals("2")) {
            refresh_view.setVisibility(View.VISIBLE);
        } else if (event.equals("3")) {
            refresh_view.setVisibility(View.VISIBLE);
            getMyTask(0);
        } else if (event.equals("5")) {
            getMyTask(0);//刷新listview列表
        } else if (event.equals("8")) {
            getMyTask(0);
        } else if (event.equals("9")) {//隐藏列表
            refresh_view.setVisibility(View.GONE);
            // Sets a shared flag that other code reads after the list has been hidden.
            AppConstant.IsDoingListClick = true;
        }
    }

    private void initView(View view) {
        refreshList = (PullableListView) view.findViewById(R.id.refreshList);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setPullUpEnable(false);
        refresh_view.setOnPullListener(this);
        refreshList.setOnItemClickListener(this);
        setListAdapter(storeDoingTask);
    }

    /**
     * Mutates the list it is given: when empty, a DataListBean(true) placeholder is added to it,
     * so storeDoingTask then has one row until getMyTask clears it.
     */
    public void setListAdapter(List<MyTaskBean.DataListBean> listBeen) {
        if (listBeen.size() == 0) {//无任务时传入一个对象
            listBeen.add(new MyTaskBean.DataListBean(true));
        }
        listAdapter = new OrderTaskAdapter(listBeen, getActivity(), true);
        refreshList.setAdapter(listAdapter);
        refreshList.setClickable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes storeDoingTask, the list the adapter shows, and the placeholder row
        // is skipped through isShowEmpty.
        if (listBeen != null && listBeen.size() > 0 && !storeDoingTask.get(position).isShowEmpty()) {//点击切换
            // Subscribers receive the DataListBean object itself as the event.
            EventBus.getDefault().post(storeDoingTask.get(position));//切换到当前任务
        }
    }

    //重写下拉刷新监听
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getMyTask(0);
    }

    //上拉加载监听
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreateView so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
