/*
 * Shows one month's bill entries in a pull-to-refresh list. onCreate reads the target year and
 * month from the launching intent and starts a load. Each load logs in again with the stored phone
 * number and code, then posts a request whose response maps time keys to per-state amounts. Only
 * keys that fall in the chosen year and month are kept; they become three parallel lists handed to
 * a fresh BillRecordAdapter. Pulling to refresh repeats the same load after a one-second delay,
 * and the refreshOnce flag decides which request mode is used.
 */
package com.fenlaren.driver.activitywallet;

import android.os.Bundle;
import android.os.Handler;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.adapter.BillRecordAdapter;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.widget.pullrefresh.XListView;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月账单
 */

public class BillRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView billList;
    /**
     * Created with the activity on the main thread, so runnables posted from onRefresh run on the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Request mode passed to xUtilParamsPost; it is set from refreshOnce at the start of every
     * load.
     */
    private int type = 0;
    /**
     * Cleared only after a response parses with success true, so a failed or rejected first load
     * keeps mode 1 for the next attempt.
     */
    private boolean refreshOnce = true;
    /**
     * Filled from intent extras; the success callback compares every response key against this and
     * billMonth.
     */
    private int billYear;
    private int billMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_record);
        // initTitle runs before initView, which sets text on the inherited changeTitle view.
        initTitle();
        initView();
        // The extras must be read before getBillRecord, because its response filtering depends on
        // billYear and billMonth.
        getIntentData();
        getBillRecord();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            billYear = getIntent().getIntExtra("year", 0);
            billMonth = getIntent().getIntExtra("month", 15);
        }
    }

    private void initView() {
        changeTitle.setText("月账单");
        billList = (XListView) findViewById(R.id.billList);
        billList.setPullRefreshEnable(true);
        // Loading more is disabled and onLoadMore is empty, so each load replaces the whole list.
        billList.setPullLoadEnable(false);
        billList.setAutoLoadEnable(true);
        billList.setXListViewListener(this);
        billList.setRefreshTime(getTime());
    }

    @Override
    public void onRefresh() {
        // The reload waits 1000 ms, then reissues the full login and request rather than an
        // incremental fetch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBillRecord();
            }

        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取所选月份的账单列表
     */
    public void getBillRecord() {
        //如果是第一次刷新加载，则展示dialog，否则不展示
        if (refreshOnce) {
            type = 1;
        } else {
            type = 0;
        }

        String phoneNumber = Hawk.get("phoneNumber");
        String verifyCode = Hawk.get("loginVerifyCode");
        // Without both stored values no request is made.
        if (phoneNumber != null && verifyCode != null) {
            LoginUtils.login(phoneNumber, verifyCode, BillRecordActivity.this, new LoginUtils.LoginSuccess() {
                @Override
                public void loginSuccess(String verCode) {
                    JSONObject sendObj = new JSONObject();
                    // The code handed back by login, not the stored one, goes into the request
                    // parameters.
                    String params = XUtilsHelper.getArgsParamsWithCookie("getAllAccountOfMath", sendObj, verCode);
                    XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/cpsAccountHis/getAllAccountOfMath",
                            params, BillRecordActivity.this, type, 0, new XUtilsHelper.XUtilsCallBack() {
                                @Override
                                public void success(String result) {
                                    // Parallel lists: entry i of timeKeys is the key whose state
                                    // names and amounts sit at index i of stateKeys and
                                    // stateValue.
                                    ArrayList<String> timeKeys = new ArrayList<>();
                                    ArrayList<List<String>> stateKeys = new ArrayList<>();
                                    ArrayList<List<Double>> stateValue = new ArrayList<>();
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            JSONObject dataList = jsonObject.getJSONObject("dataList");
                                            if (dataList != null) {
                                                Iterator iterator = dataList.keys();
                                                while (iterator.hasNext()) {
                                                    String time = (String) iterator.next();
                                                    // A key is kept only when CommonUtils.toYear and
                                                    // toMonth of it equal billYear and billMonth; all
                                                    // other keys are skipped.
                                                    if (billYear == CommonUtils.toYear(time) && billMonth == CommonUtils.toMonth(time)) {
                                                        timeKeys.add(time);
                                                        // getString returns text whether the value is a
                                                        // nested object or a JSON string, and that text is
                                                        // parsed again; e.g. {"x":12.5,"y":3} yields state
                                                        // names x and y with amounts 12.5 and 3.0 at
                                                        // matching positions.
                                                        String totalRecord = dataList.getString(time);
                                                        JSONObject recordObject = new JSONObject(totalRecord);
                                                        Iterator stateIterator = recordObject.keys();
                                                        List<String> stateKey = new ArrayList<>();
                                                        List<Double> value = new ArrayList<>();
                                                        while (stateIterator.hasNext()) {
                                                            String state = (String) stateIterator.next();
                                                            stateKey.add(state);
                                                            // getDouble throws JSONException for a non-numeric
                                                            // amount, which aborts the whole parse and leaves
                                                            // the previous adapter in place.
                                                            double money = recordObject.getDouble(state);
                                                            value.add(money);
                                                        }
                                                        stateKeys.add(stateKey);
                                                        stateValue.add(value);
                                                    }
                                                }
                                                // A new adapter is built on every load, so earlier
                                                // rows are replaced rather than appended.
                                                BillRecordAdapter adapter = new BillRecordAdapter(timeKeys,
                                                        stateKeys, stateValue, BillRecordActivity.this);
                                                billList.setAdapter(adapter);
                                                refreshOnce = false;
                                                onLoad();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void error(Throwable ex, boolean isOnCallback) {
                                    // On a network error the refresh header is still stopped and
                                    // the list keeps its previous content.
                                    onLoad();
                                }
                            });
                }
            });
        }
    }

    private void onLoad() {
        billList.stopRefresh();
        billList.stopLoadMore();
        billList.setRefreshTime(getTime());
    }

    private String getTime() {
        // Two-digit month and day followed by 24-hour hours and minutes; Locale.CHINA fixes the
        // formatting locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
}
