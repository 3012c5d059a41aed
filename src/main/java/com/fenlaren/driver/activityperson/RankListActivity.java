/*
 * Shows a paged ranking list with pull-down refresh and pull-up loading. getDriverStyle fetches a
 * page through XUtilsHelper.loginAndRequest. Type 0 restarts at page one and replaces beanList;
 * type 1 appends the page that onLoadMore has already advanced to. Each outcome ends the matching
 * PullToRefreshLayout gesture, and failures roll back a load-more page step so it can be retried.
 */
package com.fenlaren.driver.activityperson;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.adapter.PaiHangAdapter;
import com.fenlaren.driver.bean.PaiHangBean;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankListActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener {
    private PullToRefreshLayout refresh_view;
    private PullableListView refreshList;
    private List<PaiHangBean.DataListBean> beanList = new ArrayList<>();
    private PaiHangAdapter adapter;
    private Handler handler = new Handler();
    private int totalPage;
    private int page = 1;
    /**
     * True only until the first request, so only that request passes progress 1 to loginAndRequest
     * and every later one passes 0.
     */
    private boolean isDialogShow = true;
    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        initTitle();
        initView();
    }

    private void initView() {
        changeTitle.setText("排行榜");
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshList = (PullableListView) findViewById(R.id.refreshList);
        refresh_view.setOnPullListener(this);
        // Pull-up stays off until a reply reports more than one page.
        refresh_view.setPullUpEnable(false);
        adapter = new PaiHangAdapter(beanList, this);
        refreshList.setAdapter(adapter);
        // Initial load, done as a refresh.
        getDriverStyle(0);
    }


    /**
     * type 0 refreshes from page one; type 1 relies on onLoadMore having already incremented page.
     */
    public void getDriverStyle(final int type) {
        if (type == 0) {
            page = 1;
        }
        if (isDialogShow) {
            progress = 1;
            isDialogShow = false;
        } else {
            progress = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("pageSize", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest("http://203.0.113.1:8082/cfw-app-server/basDriverStyle/getDriverStyle", "getDriverStyle"
                , jsonObject, this, progress, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only a reply whose success field is true is parsed into PaiHangBean;
                            // a false one is handed to error() below, so page and gestures are
                            // handled the same as after a network failure.
                            if (object.getBoolean("success")) {
                                PaiHangBean paiHangBean = JSON.parseObject(result, PaiHangBean.class);
                                if (paiHangBean != null) {
                                    totalPage = paiHangBean.getTotalPage();
                                    if (totalPage > 1) {
                                        refresh_view.setPullUpEnable(true);
                                    }
                                    if (paiHangBean.getDataList() != null && paiHangBean.getDataList().size() > 0) {
                                        // A refresh replaces the list and a load-more appends; an
                                        // empty page leaves the list untouched.
                                        if (type == 0 && beanList != null && beanList.size() > 0) {
                                            beanList.clear();
                                        }
                                        beanList.addAll(paiHangBean.getDataList());
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // Refresh finishes at once; load-more finishes after one second.
                                if (type == 0) {
                                    refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else if (type == 1) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                        }
                                    }, 1000);
                                }
                            } else {
                                error(null, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment made by onLoadMore: if page 3 fails, page goes back
                        // to 2 and the next pull-up requests 3 again.
                        if (type == 1) {
                            page -= 1;
                        }
                        // Both gestures are closed with FAIL because this method serves refresh
                        // and load-more alike.
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                        refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getDriverStyle(0);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with totalPage 4 and page 4 nothing is left, so after 1.5 seconds the pull-up
        // is closed as finished and a no-more-data toast is shown.
        if (totalPage > page) {
            page += 1;
            getDriverStyle(1);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    MyApplication.getInstance().showShortToast("没有更多数据了");
                }
            }, 1500);
        }
    }
}
