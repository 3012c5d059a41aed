/*
 * Shows one page-by-page list of the driver's tasks, filtered by the paymentStatus passed through
 * newInstance. getMyTask(0) resets to page 1 and replaces the list, while getMyTask(1) appends the
 * page that onLoadMore has already advanced to. Pull-up loading stays off until a response reports
 * more than one page. A shared flag, AppConstant.IsRefreshDoingOrder, is consumed by the next
 * request to pick its progress argument. Tapping a completed task opens its detail screen, and
 * other statuses only show a toast.
 */
package com.fenlaren.driver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.activityorder.OrderDetailActivity;
import com.fenlaren.driver.adapter.AccountListAdapter;
import com.fenlaren.driver.bean.MyTaskBean;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoAccountFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {
    private PullToRefreshLayout refresh_view;
    private PullableListView refreshList;
    /**
     * Backs the adapter directly; it is cleared and refilled in place so notifyDataSetChanged can
     * update the view.
     */
    private List<MyTaskBean.DataListBean> listBeen = new ArrayList<>();
    private AccountListAdapter listAdapter;
    private String paymentStatus;
    /**
     * Set from each successful response and compared against page in onLoadMore.
     */
    private int totalPage;
    private Handler handler = new Handler();
    private int progress = 0;
    /**
     * The page to request; a refresh resets it to 1, onLoadMore increments it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;//刷新页码

    /**
     * Stores the filter in the fragment arguments so it is still available when the fragment is
     * recreated from saved state.
     */
    public static NoAccountFragment newInstance(String paymentStatus) {
        Bundle args = new Bundle();
        NoAccountFragment fragment = new NoAccountFragment();
        args.putString("paymentStatus", paymentStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_account, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refreshList = (PullableListView) view.findViewById(R.id.refreshList);
        // Pull-up starts disabled and is only enabled once a response shows more than one page.
        refresh_view.setPullUpEnable(false);
        refresh_view.setOnPullListener(this);
        refreshList.setOnItemClickListener(this);
        Bundle bundel = getArguments();
        // Without arguments no filter is set and nothing loads until the user pulls to refresh.
        if (bundel != null) {
            paymentStatus = bundel.getString("paymentStatus");
            getMyTask(0);
        }
        listAdapter = new AccountListAdapter(listBeen, getActivity());
        refreshList.setAdapter(listAdapter);
    }

    /**
     * type 0 means refresh from page 1 and replace the list, and type 1 means append the current
     * page; any other value skips both finish calls and leaves the list unchanged.
     */
    public void getMyTask(final int type) {
        // Consumes the shared flag, so only the first request after it is set passes 1 as the
        // progress argument; later ones pass 0.
        if (AppConstant.IsRefreshDoingOrder) {//是否刷新正在做的订单
            progress = 1;
            AppConstant.IsRefreshDoingOrder = false;
        } else {
            progress = 0;
        }
        if (type == 0) {
            page = 1;
        }
        refreshList.setClickable(false);
        LoginUtils.loginOwn(getActivity(), new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject params = new JSONObject();
                try {
                    // The page number is sent as a string, e.g. "2" for the second page.
                    params.put("page", String.valueOf(page));
                    params.put("pageSize", "");
                    params.put("compNo", "");//获取所有订单
                    params.put("paymentStatus", paymentStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/tmsAttemper/getMyTask", XUtilsHelper.getArgsParamsWithCookie("getMyTask", params, sessionId), getActivity(), progress, 0,
                        new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                if (type == 0) {
                                    refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else if (type == 1) {
                                    // Load-more completion is delayed by one second, while a
                                    // refresh finishes immediately.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                        }
                                    }, 1000);
                                }
                                // Responses of 100 characters or fewer are skipped without
                                // parsing, leaving the list as it was; the pull state was already
                                // finished above.
                                if (result.length() > 100) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (object.getBoolean("success")) {
                                            MyTaskBean taskBean = JSON.parseObject(result, MyTaskBean.class);
                                            totalPage = taskBean.getTotalPage();
                                            // Only ever switches pull-up on; a later response with
                                            // a single page does not switch it back off.
                                            if (totalPage > 1) {
                                                refresh_view.setPullUpEnable(true);
                                            }
                                            if (taskBean.getDataList() != null && taskBean.getDataList().size() > 0) {
                                                if (type == 0) {//刷新
                                                    if (listBeen != null && listBeen.size() > 0) {
                                                        listBeen.clear();
                                                    }
                                                }
                                                listBeen.addAll(taskBean.getDataList());
                                                listAdapter.notifyDataSetChanged();
                                            } else if (type == 0) {
                                                listBeen.clear();
                                                listAdapter.notifyDataSetChanged();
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
                                if (type == 0) {
                                    refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                                } else {
                                    // Undoes the increment made in onLoadMore so the next pull
                                    // retries the same page, e.g. 2→3 fails and goes back to 2.
                                    page--;
                                    refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                                }
                            }
                        });
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listBeen.size() > 0) {//已接单
            // The clicked position indexes listBeen directly; only "COMPLETE" tasks open the
            // detail screen, with their id, date and freight passed as extras.
            if (listBeen.get(position).getStatus().equals("COMPLETE")) {//已完成
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("attempId", listBeen.get(position).getAttemperId());
                intent.putExtra("orderTime", listBeen.get(position).getDate());
                intent.putExtra("orderCarFrt", listBeen.get(position).getCarFrt());
                getActivity().startActivity(intent);

            } else if (listBeen.get(position).getStatus().equals("SUSPEND")) {//已中止
                MyApplication.getInstance().showShortToast("该订单已中止");
            } else {
                MyApplication.getInstance().showShortToast("该订单正在进行中");
            }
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
        // Example: with totalPage 3 and page 3, no request is sent and the "no more data" toast
        // appears after 1.5 seconds.
        if (totalPage > page) {
            page++;
            getMyTask(1);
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
