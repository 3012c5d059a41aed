/*
 * Shows the driver the pushed orders they may take, lets them grab one, and reports whether the
 * grab won. A fetch starts from the "4" or "10" EventBus strings, from pull-down refresh or from a
 * change of sort tab. It logs in, asks the server for up to 50 pushed orders sorted by the chosen
 * column, then sends one eligibility check per order. Each order whose check succeeds is inserted
 * into the displayed list in server order, and the list is rebound after every reply. A take tap
 * from the adapter saves the grab, shows a countdown popup and, when it ends, asks the server for
 * the grab result; all these asynchronous callbacks share the list, sort and announcement fields.
 */
package com.fenlaren.driver.fragments;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.adapter.OrderListAdapter;
import com.fenlaren.driver.bean.PushOrderBean;
import com.fenlaren.driver.popup.countdownpopup.CountDownPopup;
import com.fenlaren.driver.utils.naviutil.TTSController;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveOrderFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, OrderListAdapter.TakeOrderCallBack, PullToRefreshLayout.OnPullListener {
    //排序 标签
    private RadioGroup orderRankRgs;
    //监听 刷新加载 组件
    private PullableListView refreshList;
    private PullToRefreshLayout refresh_view;
    private OrderListAdapter listAdapter;
    /**
     * Last order list returned by the server; booleanGetOrder positions are indices into it, and
     * its order sets the display order.
     */
    private List<PushOrderBean.DataListBean> pushList = new ArrayList<>();
    /**
     * Rows handed to the adapter: the orders that passed the eligibility check, or a single
     * placeholder bean added by setListAdapter when there are none.
     */
    private List<PushOrderBean.DataListBean> storeCanPushList = new ArrayList<>();
    /**
     * Sort column, 1 to 4, mapped to orderByName in getPushOrder; starts at 1 to match the first
     * radio button, which initView checks.
     */
    private int type = 1;
    TTSController mTtsManager;
    /**
     * Set by a push-triggered fetch that returned orders, and cleared by the first successful
     * check so one batch gives only one voice prompt and one notification.
     */
    boolean speakOnce;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for a fragment that is still registered, because unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // The list is still empty here, so this binds the placeholder row until the first fetch
        // answers.
        setListAdapter();
        return view;
    }
    private void initView(View v) {
        orderRankRgs = (RadioGroup) v.findViewById(R.id.orderRankRgs);
        refreshList = (PullableListView) v.findViewById(R.id.refreshList);
        refresh_view = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
        // The listener is attached before the first button is checked, so that check fires
        // onCheckedChanged once; that first call only sets isFourChecked and sends no request.
        orderRankRgs.setOnCheckedChangeListener(this);
        // Only pull-down refresh is used, which is why onLoadMore is empty.
        refresh_view.setPullUpEnable(false);
        refresh_view.setOnPullListener(this);
        RadioButton tRadioButton = (RadioButton) orderRankRgs.getChildAt(0);
        tRadioButton.setChecked(true);

        mTtsManager = TTSController.getInstance(MyApplication.getInstance());
        mTtsManager.init();

    }

    @Subscribe
    public void onEvent(String flag) {
        // "4" is sent for a new push and turns on the voice prompt and notification; "10" only
        // reloads the list; other strings are ignored.
        if (flag.equals("4")) {  //有推送
            getPushOrder(true);
        } else if (flag.equals("10")) { //请求推送列表
            getPushOrder(false);
        }
    }

    public void getPushOrder(boolean isFromPush) {
        LoginUtils.loginOwn(getActivity(), new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("page", "");
                    obj.put("pageSize", "50");
                    // type is only ever set to 1 to 4 in this class, so one branch always sets
                    // orderByName.
                    if (type == 1) {
                        obj.put("orderByName", "DATE");
                    } else if (type == 2) {
                        obj.put("orderByName", "CAR_FRT");
                    } else if (type == 3) {
                        obj.put("orderByName", "ORI_SITE");
                    } else if (type == 4) {
                        obj.put("orderByName", "KILOMETRE");
                    }
                    obj.put("sort", "DESC");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/tmsPushHistory/getPushOrder", XUtilsHelper.getArgsParamsWithCookie("getPushOrder", obj, sessionId), getActivity(), 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        // Both lists are emptied before any result is applied, so a refresh never
                        // keeps stale rows; pushList is then replaced by the parsed list rather
                        // than refilled.
                        if (pushList != null && pushList.size() > 0) {
                            pushList.clear();
                        }
                        if (storeCanPushList != null && storeCanPushList.size() > 0) {
                            storeCanPushList.clear();
                        }
                        PushOrderBean pushOrderBean = JSON.parseObject(result, PushOrderBean.class);
                        if (null != pushOrderBean && pushOrderBean.isSuccess()) {
                            if (pushOrderBean.getDataList() != null && pushOrderBean.getDataList().size() > 0) {
                                if (isFromPush) {
                                    speakOnce = true;
                                }
                                pushList = pushOrderBean.getDataList();
                                // The checks run in parallel and their replies may arrive in any
                                // order; booleanGetOrder inserts each accepted order by its index
                                // to keep server order.
                                for (int i = 0; i < pushList.size(); i++) {
                                    booleanGetOrder(sessionId, pushList.get(i).getAttemperId(), i, isFromPush);
                                }
                            } else {
                                // No orders or an unsuccessful reply: storeCanPushList is empty,
                                // so rebinding shows the placeholder, and the refresh spinner is
                                // stopped.
                                setListAdapter();
                                refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else {
                            setListAdapter();
                            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        // A failed list request only stops the spinner; the lists were not touched
                        // and the old adapter stays bound.
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                });
            }
        });
    }

    /**
     * Checks one order by its attemperId and, on success, adds pushList.get(position) to the
     * displayed list; position must index the pushList that was current when the check was sent.
     */
    public void booleanGetOrder(String sessionId, String attemp, final int position, final boolean isFromPush) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("attemperId", attemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/tmsGrabSingle/booleanGetOrder", XUtilsHelper.getArgsParamsWithCookie("booleanGetOrder", obj, sessionId), getActivity(), 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        // Drop the placeholder before the first real row goes in; it is not in
                        // pushList, so leaving it would break the index search below.
                        if (storeCanPushList.size() == 1 && storeCanPushList.get(0).isEmptyShow()) {
                            storeCanPushList.clear();
                        }
                        // Finds the first displayed row whose index in pushList is not below
                        // position; for example, with rows for indices 0 and 2 shown and index 1
                        // arriving, indexOf gives 0 < 1 (at becomes 1), then 2 is not < 1, so it
                        // is inserted at 1.
                        int at = 0;
                        while (at < storeCanPushList.size() && pushList.indexOf(storeCanPushList.get(at)) < position) {
                            at++;
                        }
                        storeCanPushList.add(at, pushList.get(position));
                        // Only the first accepted order of a push batch speaks and notifies,
                        // because speakOnce is cleared right away.
                        if (isFromPush&&speakOnce) {
                            speakOnce=false;
                            mTtsManager.startSpeaking("您有新的订单");
                            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification notify = new Notification.Builder(getActivity()).setSmallIcon(R.mipmap.icon_driver)
                                    .setTicker("您有新短消息，请注意查收！").setContentTitle("有新的订单")
                                    .setContentText("请到首页接单！").setNumber(1).getNotification();
                            notify.flags |= Notification.FLAG_AUTO_CANCEL;
                            // The fixed id 1 makes each new notification replace the previous one
                            // instead of stacking.
                            manager.notify(1, notify);
                        }
                    }
                    // Rebinding after every reply, accepted or not, stops the spinner as soon as
                    // any check answers and shows the placeholder if none have been accepted yet.
                    setListAdapter();
                    refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                // A failed check still rebinds, so the placeholder appears if nothing else has
                // been accepted.
                setListAdapter();
                refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * First step of a grab: sends the attemperId, and on success shows a countdown popup whose end
     * triggers getIsGrabSuccess, so the result is only asked for after the countdown.
     */
    public void saveGrabInfo(final String attemp) {
        LoginUtils.loginOwn(getActivity(), new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("attemperId", attemp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/tmsGrabSingle/saveGrabInfo",
                        XUtilsHelper.getArgsParamsWithCookie("saveGrabInfo", obj, sessionId), getActivity(), 0, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getBoolean("success")) {
                                        MyApplication.getInstance().showLongToast("大约需要等待15秒钟");
                                        CountDownPopup popup = new CountDownPopup(getActivity(), new CountDownPopup.CounrDownBack() {
                                            @Override
                                            public void countBack() {
                                                getIsGrabSuccess(attemp);
                                            }
                                        });
                                        // Back press is disabled so the popup cannot be closed
                                        // early, and the result query always runs when the
                                        // countdown ends.
                                        popup.setBackPressEnable(false);
                                        popup.showPopupWindow();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void error(Throwable ex, boolean isOnCallback) {

                            }
                        }
                );
            }
        });
    }

    /**
     * Asks whether the grab for attemperId was won; unlike the other requests, no session id is
     * passed here, only the method name, to loginAndRequest.
     */
    public void getIsGrabSuccess(String attemp) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("attemperId", attemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest("http://203.0.113.1:8082/cfw-app-server/tmsGrabSingle/getIsGrabSuccess", "getIsGrabSuccess", obj, getActivity(), 1, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    // A reply of five characters or fewer is treated as a lost grab and is not
                    // parsed; longer replies are parsed, and only success true gives the win
                    // toast.
                    if (result.length() > 5) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            MyApplication.getInstance().showLongToast("接单成功，请到任务页查询");
                            // "6" goes to other EventBus subscribers; this fragment's onEvent
                            // ignores it.
                            EventBus.getDefault().post("6");
                        }
                    } else {
                        creatDialog(getActivity(), "手脚慢了~，订单被抢了！", "确定", null);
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
     * With btnRight null, as in getIsGrabSuccess, only the btnLeft button is shown; either button
     * just dismisses the dialog.
     */
    public void creatDialog(Context context, String message, String btnLeft, String btnRight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        if (btnRight != null) {
            builder.setPositiveButton(btnRight, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setNegativeButton(btnLeft,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        builder.create().show();
    }

    /**
     * False until the first onCheckedChanged call, which is the programmatic check in initView, so
     * that call does not start a fetch.
     */
    boolean isFourChecked;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // After that first call, each tab change stores the matching sort type and reloads the
        // whole list with no voice prompt.
        if (isFourChecked)
            switch (checkedId) {
                case R.id.orderByTime:
                    type = 1;
                    getPushOrder(false);
                    break;
                case R.id.orderByFee:
                    type = 2;
                    getPushOrder(false);
                    break;
                case R.id.orderByStart:
                    type = 3;
                    getPushOrder(false);
                    break;
                case R.id.orderByDistance:
                    type = 4;
                    getPushOrder(false);
                    break;
            }
        else {
            isFourChecked = true;
        }
    }

    /**
     * Builds a new adapter on each call instead of updating the old one; an empty list first gets
     * the placeholder bean, so the adapter never receives an empty list.
     */
    public void setListAdapter() {
        if (storeCanPushList.size() == 0) {
            storeCanPushList.add(new PushOrderBean.DataListBean(true));
        }
        listAdapter = new OrderListAdapter(storeCanPushList, getActivity(), this);
        refreshList.setAdapter(listAdapter);
    }

    @Override
    public void takeCallBack(final String attempId) {
        // The adapter reports the tapped order's attemperId here to start the grab.
        saveGrabInfo(attempId);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getPushOrder(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; after this no more EventBus strings reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
