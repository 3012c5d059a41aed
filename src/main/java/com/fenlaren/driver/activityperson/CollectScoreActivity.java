/*
 * Shows the user's points and lets them exchange points for one of two coupons. onCreate starts
 * two independent requests: getJiFen loads the point total after logging in with the stored phone
 * and code, and couponList loads the exchange coupons without a token. couponList fills the
 * parallel lists couponIds and charges from the keys and values of the response's dataList object.
 * A tap on either coupon shows a confirm dialog and then calls redeemCoupons with an id picked by
 * list position. A successful exchange reloads the point total with the same token.
 */
package com.fenlaren.driver.activityperson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Funtion：我的积分
 */
public class CollectScoreActivity extends BaseActivity implements View.OnClickListener {
    private TextView jifenText;
    private LinearLayout tenYouHui;
    private LinearLayout twentyYouHui;
    /**
     * Parallel to charges: charges.get(i) is the value stored under key couponIds.get(i).
     */
    ArrayList<String> couponIds = new ArrayList<>();//couponId列表
    ArrayList<String> charges = new ArrayList<>();//各couponId对应的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_score);
        initTitle();
        initView();
        getJiFen();
        couponList();
    }

    private void initView() {
        if (changeTitle != null) {
            changeTitle.setText("我的积分");
        }
        jifenText = (TextView) findViewById(R.id.jifenText);
        tenYouHui = (LinearLayout) findViewById(R.id.tenYouHui);
        twentyYouHui = (LinearLayout) findViewById(R.id.twentyYouHui);
        tenYouHui.setOnClickListener(this);
        twentyYouHui.setOnClickListener(this);
    }

    /**
     * 获取积分数
     */
    public void getJiFen() {
        String phone = Hawk.get("phoneNumber");
        String code = Hawk.get("loginVerifyCode");
        // With no stored phone the login and request are skipped, and the points text keeps its
        // layout value.
        if (phone != null) {
            LoginUtils.login(phone, code, this, new LoginUtils.LoginSuccess() {
                @Override
                public void loginSuccess(String token) {
                    JSONObject json = new JSONObject();
                    String params = XUtilsHelper.getArgsParamsWithCookie("loadMyPoint", json, token);
                    XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmUser/loadMyPoint", params, CollectScoreActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                        @Override
                        public void success(String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getBoolean("success")) {
                                    // Shows the integer "point" after a label; a response without
                                    // success leaves the text as it was.
                                    jifenText.setText("积分  " + json.getInt("point"));
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void error(Throwable ex, boolean b) {

                        }
                    });
                }
            });
        }

    }

    public void couponList() {

        JSONObject json = new JSONObject();
        try {
            // Asks for the coupon list of type "JFDH" with isCash "1"; getArgsParams builds the
            // request without a token, so no login is needed here.
            json.put("type", "JFDH");
            json.put("isCash", "1");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String params = XUtilsHelper.getArgsParams("loadCouponList", json);
        XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/couponCode/loadCouponList", params, CollectScoreActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        JSONObject dataList = json.getJSONObject("dataList");
                        if (dataList != null) {
                            Iterator<String> keys = dataList.keys();
                            while (keys.hasNext()) {
                                // Ids are appended in the order the key iterator yields them;
                                // neither list is cleared before filling.
                                couponIds.add(keys.next());
                            }
                            if (couponIds.size() > 0) {
                                for (int i = 0; i < couponIds.size(); i++) {
                                    // Values are read with the same key order, so indexes stay
                                    // aligned: for dataList {"a":"10","b":"20"} iterated a then b,
                                    // couponIds is [a, b] and charges is ["10", "20"].
                                    charges.add(dataList.getString(couponIds.get(i)));
                                }
                            }
                        }

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Throwable ex, boolean b) {

            }
        });
    }


    /**
     * 使用积分兑换优惠券
     */

    public void redeemCoupons(String id) {
        // Gets a token through loginOwn, then posts the chosen couponId; a failed exchange shows
        // no message.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String token) {
                JSONObject json = new JSONObject();
                try {
                    json.put("couponId", id);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = XUtilsHelper.getArgsParamsWithCookie("redeemCoupons", json, token);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/couponCode/redeemCoupons", params, CollectScoreActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("success")) {
                                MyApplication.getInstance().showShortToast("兑换成功");
                                // Reuses the token to send the same point request as getJiFen, so
                                // the label shows the new total after the exchange.
                                String params = XUtilsHelper.getArgsParamsWithCookie("loadMyPoint", new JSONObject(), token);
                                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmUser/loadMyPoint", params, CollectScoreActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                                    @Override
                                    public void success(String result) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.getBoolean("success")) {
                                                jifenText.setText("积分  " + json.getInt("point"));
                                            }
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void error(Throwable ex, boolean b) {

                                    }
                                });
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean b) {

                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both buttons need the coupon list to be loaded; until then any tap only shows the
        // not-yet-open toast.
        if (couponIds.size() > 0) {
            switch (v.getId()) {
                case R.id.tenYouHui:
                    // This button uses index 1, so it needs at least two ids; the other button
                    // uses index 0, which exists once the list is not empty.
                    if (couponIds.size() < 2) {
                        MyApplication.getInstance().showShortToast("兑换活动暂未开通，敬请期待！");
                        break;
                    }
                    AlertDialog.Builder tenPointDialog = new AlertDialog.Builder(CollectScoreActivity.this);
                    tenPointDialog.setMessage("确定要花90积分兑换吗？");
                    tenPointDialog.setTitle("提示");
                    tenPointDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is read when the user confirms, not when the dialog is built.
                            redeemCoupons(couponIds.get(1));
                            dialog.dismiss();
                        }
                    });
                    tenPointDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    tenPointDialog.create().show();
                    break;
                case R.id.twentyYouHui:
                    AlertDialog.Builder twentyPointDialog = new AlertDialog.Builder(CollectScoreActivity.this);
                    twentyPointDialog.setMessage("确定要花170积分兑换吗？");
                    twentyPointDialog.setTitle("提示");
                    twentyPointDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The 170-point dialog exchanges the coupon at index 0, the first key
                            // in the response's iteration order.
                            redeemCoupons(couponIds.get(0));
                            dialog.dismiss();
                        }
                    });
                    twentyPointDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    twentyPointDialog.create().show();
                    break;
            }
        }
        else {
            MyApplication.getInstance().showShortToast("兑换活动暂未开通，敬请期待！");
        }
    }
}
