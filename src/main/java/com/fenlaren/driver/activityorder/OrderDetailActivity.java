/*
 * Shows one transport order's details for the dispatch id passed in the launching Intent, together
 * with its time and freight amount. Loading runs as a chain: attemperForTask fills the fields from
 * the task response and calls getEval, and both getEval handlers call getHasHuidan, so the
 * evaluate and receipt-upload buttons are shown or hidden after the details. attemperId comes from
 * the Intent, while storeOrderId is set only from the task response; the receipt check, the
 * evaluation popup and the upload screen all receive storeOrderId. After an evaluation or an
 * upload completes, the matching button is made unclickable and its status request runs again.
 */
package com.fenlaren.driver.activityorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activityperson.UploadImageActivity;
import com.fenlaren.driver.bean.AttempForTaskBean;
import com.fenlaren.driver.popup.driverevaluate.EvaluateDriverPopup;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.xxutils.XUtilsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button pingjia, uploadhuidan;
    /**
     * attemperId is read from the Intent and keys the task and evaluation requests; storeOrderId
     * stays null until attemperForTask's response is parsed.
     */
    private String attemperId, storeOrderId, time, carFrt;
    private TextView orderTime, orderNumber, orderfuwu, fahuorenInfo, shouhuorenInfo,
            startAddr, tujing1, tujing2, tujing3, tujing4, endAddr, sumMoney;
    private RelativeLayout tujing1Rl, tujing2Rl, tujing3Rl, tujing4Rl;
    private AttempForTaskBean taskBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initTitle();
        initView();
    }

    private void initView() {
        changeTitle.setText("订单详情");
        pingjia = (Button) findViewById(R.id.pingjia);
        uploadhuidan = (Button) findViewById(R.id.uploadhuidan);
        orderTime = (TextView) findViewById(R.id.orderTime);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        fahuorenInfo = (TextView) findViewById(R.id.fahuorenInfo);
        shouhuorenInfo = (TextView) findViewById(R.id.shouhuorenInfo);
        startAddr = (TextView) findViewById(R.id.startAddr);
        tujing1 = (TextView) findViewById(R.id.tujing1);
        tujing2 = (TextView) findViewById(R.id.tujing2);
        tujing3 = (TextView) findViewById(R.id.tujing3);
        tujing4 = (TextView) findViewById(R.id.tujing4);
        endAddr = (TextView) findViewById(R.id.endAddr);
        sumMoney = (TextView) findViewById(R.id.sumMoney);
        tujing1Rl = (RelativeLayout) findViewById(R.id.tujing1Rl);
        tujing2Rl = (RelativeLayout) findViewById(R.id.tujing2Rl);
        tujing3Rl = (RelativeLayout) findViewById(R.id.tujing3Rl);
        tujing4Rl = (RelativeLayout) findViewById(R.id.tujing4Rl);
        orderfuwu = (TextView) findViewById(R.id.orderfuwu);

        pingjia.setOnClickListener(this);
        uploadhuidan.setOnClickListener(this);
        // The Intent must be read before attemperForTask, because the request body uses
        // attemperId.
        initIntentData();
        attemperForTask();
    }

    private void initIntentData() {
        //获取扭转时的数据
        Intent intent = getIntent();
        if (intent != null) {
            attemperId = intent.getStringExtra("attempId");
            time = intent.getStringExtra("orderTime");
            carFrt = intent.getStringExtra("orderCarFrt");
            orderTime.setText(time);
            // The amount gets a yuan sign prefix; for example, carFrt "350" displays as "¥350".
            sumMoney.setText("¥" + carFrt);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pingjia: {
                // The popup receives storeOrderId, so it carries an order id only after the task
                // response has been loaded.
                EvaluateDriverPopup evaluatePopup = new EvaluateDriverPopup(this, new EvaluateDriverPopup.EvaluteSuccess() {
                    @Override
                    public void success() {
                        // Blocks a second evaluation, then re-queries the evaluation status with
                        // progress 1 so the button is hidden once the server reports isEval.
                        pingjia.setClickable(false);
                        getEval(1);
                    }
                }, storeOrderId);
                evaluatePopup.showPopupWindow();
                break;
            }
            case R.id.uploadhuidan: {
                Intent intent = new Intent(OrderDetailActivity.this, UploadImageActivity.class);
                intent.putExtra("uploadKind", "huiDanUpload");
                intent.putExtra("order", storeOrderId);
                // The result returns through onActivityResult under the request code
                // FinishHuiDanBack.
                startActivityForResult(intent, AppConstant.FinishHuiDanBack);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent counts as a finished upload, since resultCode is not checked; when
        // no Intent comes back, nothing changes.
        if (data != null) {
            switch (requestCode) {
                case AppConstant.FinishHuiDanBack:
                    uploadhuidan.setClickable(false);
                    getHasHuidan(1);
                    break;
            }
        }
    }

    public void attemperForTask() {
        JSONObject body = new JSONObject();
        try {
            body.put("tmsAttemperId", attemperId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest("http://203.0.113.10:8082/cfw-app-server/tmsAttemperTrack/attemperForTask", "attemperForTask", body, OrderDetailActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Responses of 20 characters or fewer are treated as no order and only show a
                // toast; longer ones start the evaluation check with progress 0 and are then
                // parsed.
                if (result != null && result.length() > 20) {
                    getEval(0);
                    taskBean = JSON.parseObject(result, AttempForTaskBean.class);
                    if (taskBean != null) {
                        StringBuilder builder = new StringBuilder();
                        // Builds the service text from two flags, each counted only when it equals
                        // "1". Both flags give "电子回单  纸质回单", paper alone gives "纸质回单", and neither
                        // leaves the text empty.
                        if (taskBean.getIsReceiptLine() != null && taskBean.getIsReceiptLine().equals("1")) {
                            builder.append("电子回单");
                        }
                        if (taskBean.getIsPaperReturn() != null && taskBean.getIsPaperReturn().equals("1")) {
                            if (builder.length() > 0) {
                                builder.append("  纸质回单");
                            } else {
                                builder.append("纸质回单");
                            }
                        }
                        orderfuwu.setText(builder);
                        orderNumber.setText(taskBean.getAttemperNo());
                        fahuorenInfo.setText(taskBean.getShipperName() + "        " + taskBean.getShipperPhone());
                        // The consignee line is filled only when both name and phone are
                        // non-empty; otherwise the layout's text stays.
                        if (taskBean.getConsigneeName() != null && !taskBean.getConsigneeName().equals("")
                                && taskBean.getConsigneePhone() != null && !taskBean.getConsigneePhone().equals("")) {
                            shouhuorenInfo.setText(taskBean.getConsigneeName() + "        " + taskBean.getConsigneePhone());
                        }
                        startAddr.setText(taskBean.getStartAddr());
                        endAddr.setText(taskBean.getEndAddr());

                        // The consignee2 to consignee5 addresses feed waypoint rows one to four;
                        // each row is made visible only when its address is non-empty and is never
                        // hidden here.
                        if (taskBean.getConsignee2Addr() != null && !taskBean.getConsignee2Addr().equals("")) {
                            tujing1.setText(taskBean.getConsignee2Addr());
                            tujing1Rl.setVisibility(View.VISIBLE);
                        }
                        if (taskBean.getConsignee3Addr() != null && !taskBean.getConsignee3Addr().equals("")) {
                            tujing2.setText(taskBean.getConsignee3Addr());
                            tujing2Rl.setVisibility(View.VISIBLE);
                        }
                        if (taskBean.getConsignee4Addr() != null && !taskBean.getConsignee4Addr().equals("")) {
                            tujing3.setText(taskBean.getConsignee4Addr());
                            tujing3Rl.setVisibility(View.VISIBLE);
                        }
                        if (taskBean.getConsignee5Addr() != null && !taskBean.getConsignee5Addr().equals("")) {
                            tujing4.setText(taskBean.getConsignee5Addr());
                            tujing4Rl.setVisibility(View.VISIBLE);
                        }
                        // Set at the end of parsing; getHasHuidan and both button actions read
                        // this id.
                        storeOrderId = taskBean.getTmsOrderId();
                    }
                } else {
                    MyApplication.getInstance().showShortToast("订单消失在太空了");
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * progress is forwarded to XUtilsHelper unchanged: 0 in the load chain, 1 after an evaluation.
     */
    public void getEval(int progress) {
        JSONObject body = new JSONObject();
        try {
            body.put("attemperId", attemperId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest("http://203.0.113.10:8082/cfw-app-server/tmsCustEval/getEval", "getEval", body, this, progress, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Runs before parsing, so the receipt check continues the chain even when the
                // evaluation body is malformed; the error handler below does the same.
                getHasHuidan(0);
                try {
                    JSONObject object = new JSONObject(result);
                    // With success true, isEval true hides the evaluate button and false shows it;
                    // success false shows errorMessage instead. A missing key throws
                    // JSONException, which is caught and leaves the button as it was.
                    if (object.getBoolean("success")) {
                        if (object.getBoolean("isEval")) {
                            pingjia.setVisibility(View.GONE);
                        } else {
                            pingjia.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MyApplication.getInstance().showShortToast(object.getString("errorMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                getHasHuidan(0);
            }
        });
    }

    /**
     * Queries by storeOrderId; progress is 0 in the load chain and 1 after an upload returns.
     */
    public void getHasHuidan(int progress) {
        JSONObject body = new JSONObject();
        try {
            body.put("tmsOrderId", storeOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.loginAndRequest("http://203.0.113.10:8082/cfw-app-server/basFileManage/loadLainUrl", "loadLainUrl", body, this, progress, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // success true hides the upload button and false shows it; unparseable JSON or
                    // a missing key leaves it unchanged.
                    if (object.getBoolean("success")) {
                        uploadhuidan.setVisibility(View.GONE);
                    } else {
                        uploadhuidan.setVisibility(View.VISIBLE);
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
}
