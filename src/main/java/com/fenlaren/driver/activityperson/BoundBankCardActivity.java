/*
 * Binds a bank card to the account (type 1) or replaces a bound card (type 2), using one of two
 * layouts picked from the launching intent. getIntentData reads the type and card id, sets the
 * layout and title, and must run before initView looks the views up; only type 2 also wires the
 * SMS-code views and the countdown button. The bank-name list is fetched and cached in Hawk under
 * "bankNames" only while that key is empty. The confirm button validates the form in a fixed
 * order, then calls bindBank or updateCrmBankCard. Each of those logs in with the stored phone and
 * code, posts the card details, and on success sets result AppConstant.BoundCardToInfoUI and
 * closes the page.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.popup.selectbank.SelectBankPopup;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.widget.countdown.CountdownButton;
import com.fenlaren.driver.widget.xedit.XEditText;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡页面
 */
public class BoundBankCardActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout selectBank;
    private TextView bankName;
    private EditText zhihangName;
    /**
     * Card number field that shows digits in separated groups; getNonSeparatorText gives the bare
     * digits used for validation and for the request.
     */
    private XEditText cardNumber;
    private Button sure;


    //获取验证码相关页面
    //手机号
    private String phone = Hawk.get("phoneNumber");
    private CountdownButton countBtn;//倒计时按钮
    private EditText yanzhengCode;//验证码输入框
    private TextView bindPhoneNumber;//显示绑定的手机号
    /**
     * Falls back to 1 when the intent has no "type" extra, so the page opens in bind mode by
     * default.
     */
    int type;//页面类型,1为绑定银行卡,2为换绑银行卡
    public static final String Bind_Card = "绑定银行卡";//绑定银行卡标题
    public static final String Change_Card = "修改银行卡";//换绑银行卡标题
    /**
     * Stays null unless the intent carries "crmBankCardId"; it is sent as bankCardId only in
     * updateCrmBankCard.
     */
    private String crmBankCardId;//传入的银行卡id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根据传入的type选择布局
        getIntentData();
        initView();
        // The bank list is fetched only when nothing is cached, so a stored list is reused on
        // every later visit.
        if (Hawk.get("bankNames") == null) {
            getBankName();
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            type = intent.getIntExtra("type", 1);
            if (intent.getStringExtra("crmBankCardId") != null) {
                crmBankCardId = intent.getStringExtra("crmBankCardId");
            }
            // initTitle is called after setContentView in each branch, so the title view comes
            // from the chosen layout; a type other than 1 or 2 sets no layout.
            if (type == 1) {
                setContentView(R.layout.activity_bound_bank_card);
                initTitle();
                changeTitle.setText(Bind_Card);

            } else if (type == 2) {
                setContentView(R.layout.activity_change_bankcard);
                initTitle();
                changeTitle.setText(Change_Card);
            }
        }
    }


    private void initView() {
        selectBank = (RelativeLayout) findViewById(R.id.selectBank);
        bankName = (TextView) findViewById(R.id.bankName);
        zhihangName = (EditText) findViewById(R.id.zhihangName);
        cardNumber = (XEditText) findViewById(R.id.cardNumber);
        sure = (Button) findViewById(R.id.sure);
        // The SMS-code views exist only in the change-card layout, so in bind mode these fields
        // stay unset.
        if (type == 2) {
            countBtn = (CountdownButton) findViewById(R.id.countBtn);
            yanzhengCode = (EditText) findViewById(R.id.yanzhengCode);
            bindPhoneNumber = (TextView) findViewById(R.id.bindPhoneNumber);
            bindPhoneNumber.setText("已绑定手机号：" + phone);
            // Only onClick does work here; the counting and completion callbacks are left empty.
            countBtn.setCountBtnClickListener(new CountdownButton.CountBtnClickListener() {
                @Override
                public void onCounting(int sec) {

                }

                @Override
                public void onCountComplete() {

                }

                @Override
                public void onClick(View v) {
                    getVerifyCode();
                }
            });

        }
        // Groups of 4,4,4,4,3 add up to 19 digits, so a 19-digit number shows as five
        // space-separated groups and a 16-digit number fills the first four.
        cardNumber.setPattern(new int[]{4, 4, 4, 4, 3});
        cardNumber.setSeparator(" ");
        selectBank.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // Gets a token through loginOwn, then posts the stored phone with code type "ADDBANK"; the
        // same type string is sent again with the code in updateCrmBankCard.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String token) {
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", phone);
                    json.put("type", "ADDBANK");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = XUtilsHelper.getArgsParamsWithCookie("getVerifyCode", json, token);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/basVerifyCode/getVerifyCode", params, BoundBankCardActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("success")) {
                                MyApplication.getInstance().showShortToast("短信发送成功");
                                // The countdown starts only when the server reports success, so
                                // after a failure the user can request again at once.
                                countBtn.startTimer();
                            }
                            else {
                                MyApplication.getInstance().showShortToast("短信发送失败，请重新发送发送成功");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean b) {
                        // A network error shows the same toast as a server-side failure.
                        MyApplication.getInstance().showShortToast("短信发送失败，请重新发送发送成功");
                    }
                });
            }
        });

    }


    /**
     * 判断是否点击选择银行
     */
    private boolean isBankSelected;

    /**
     * 获取所有银行名称
     */
    public void getBankName() {
        // Posts an empty body with a login token and caches the string form of the first element
        // of dataList.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String token) {
                JSONObject json = new JSONObject();
                String params = XUtilsHelper.getArgsParamsWithCookie("loadCrmBankName", json, token);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmBankCard/loadCrmBankName", params, BoundBankCardActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("success")) {
                                // If dataList is empty, get(0) throws a JSONException that is
                                // caught below, nothing is cached, and the next onCreate fetches
                                // again.
                                Hawk.put("bankNames", json.getJSONArray("dataList").get(0).toString());
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored; with no cache written, the fetch is retried on the next
                    // visit.
                    @Override
                    public void error(Throwable ex, boolean b) {

                    }
                });
            }
        });

    }

    /**
     * 绑定银行卡
     */
    private void bindBank() {
        // Uses LoginUtils.login with the stored phone and login code instead of loginOwn; this
        // local phone shadows the field of the same name.
        String phone = Hawk.get("phoneNumber");
        String code = Hawk.get("loginVerifyCode");
        LoginUtils.login(phone, code, this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String token) {
                JSONObject json = new JSONObject();
                try {
                    json.put("bankName", bankName.getText().toString());
                    // Spaces from the grouped display are stripped, so only the digits are sent.
                    json.put("bankNo", cardNumber.getNonSeparatorText());
                    json.put("bankAddress", zhihangName.getText().toString());
                    json.put("bankLogo", "logo");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = XUtilsHelper.getArgsParamsWithCookie("saveBankCard", json, token);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmBankCard/saveBankCard", params, BoundBankCardActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("success")) {
                                MyApplication.getInstance().showShortToast("绑定成功");
                                Intent intent = new Intent();
                                // Only the result code is significant; the intent carries no
                                // extras.
                                BoundBankCardActivity.this.setResult(AppConstant.BoundCardToInfoUI, intent);
                                // Closes the page right after the result is set, so the caller
                                // sees BoundCardToInfoUI.
                                BoundBankCardActivity.this.onBackPressed();
                            }
                            else {
                                // On failure this endpoint's text is read from "errorMessage",
                                // while updateCrmBankCard reads "msg".
                                MyApplication.getInstance().showLongToast(json.getString("errorMessage"));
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

    /**
     * 更换银行卡接口
     */
    public void updateCrmBankCard() {
        // Same login and post flow as bindBank, but it also sends the existing card id, the
        // "ADDBANK" type and the SMS code the user typed.
        String phone = Hawk.get("phoneNumber");
        String code = Hawk.get("loginVerifyCode");
        LoginUtils.login(phone, code, this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String token) {
                JSONObject json = new JSONObject();
                try {
                    json.put("bankName", bankName.getText().toString());
                    json.put("bankCardId", crmBankCardId);
                    json.put("bankNo", cardNumber.getNonSeparatorText());
                    json.put("bankAddress", zhihangName.getText().toString());
                    json.put("bankLogo", "logo");
                    json.put("type", "ADDBANK");
                    // yanzhengCode exists only in the type 2 layout; onClick calls this method
                    // only when type is 2 and the code is not empty.
                    json.put("VeCode", yanzhengCode.getText().toString());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = XUtilsHelper.getArgsParamsWithCookie("updateCrmBankCard", json, token);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmBankCard/updateCrmBankCard", params, BoundBankCardActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getBoolean("success")) {
                                MyApplication.getInstance().showShortToast("修改成功");
                                Intent intent = new Intent();
                                BoundBankCardActivity.this.setResult(AppConstant.BoundCardToInfoUI, intent);
                                BoundBankCardActivity.this.onBackPressed();
                            }
                            else {
                                MyApplication.getInstance().showShortToast(json.getString("msg"));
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
        switch (v.getId()) {
            case R.id.selectBank:
                // The popup's callback writes the chosen name into bankName and sets
                // isBankSelected, which unlocks the confirm check.
                SelectBankPopup selectBankPopup = new SelectBankPopup(this, new SelectBankPopup.BankSelect() {
                    @Override
                    public void bankSelect(String bankname) {
                        bankName.setText(bankname);
                        isBankSelected = true;
                    }
                });
                selectBankPopup.showPopupWindow();

                break;
            case R.id.sure:

                // Checks run in order: bank chosen, branch not empty, card number not empty, digit
                // count 16 or 19, and for type 2 a non-empty SMS code; the first failure shows its
                // toast and stops.
                if (isBankSelected) {
                    if (zhihangName.length() > 0) {
                        if (cardNumber.getNonSeparatorText().length() > 0) {
                            // Length is counted without separators: "6222 0000 1111 2222 333"
                            // gives 19 digits and passes, while 18 digits brings the 16-or-19
                            // toast.
                            if (cardNumber.getNonSeparatorText().length() == 16 || cardNumber.getNonSeparatorText().length() == 19) {
                                // With any type other than 1 or 2, a valid form triggers no
                                // request.
                                if (type == 1) {
                                    bindBank();
                                }
                                else if (type == 2) {
                                    if (yanzhengCode.length() > 0) {
                                        updateCrmBankCard();
                                    }
                                    else {
                                        MyApplication.getInstance().showShortToast("请输入验证码");
                                    }
                                }
                            }
                            else {
                                MyApplication.getInstance().showShortToast("请输入16位或19位银行卡");
                            }

                        }
                        else {
                            MyApplication.getInstance().showShortToast("请输入银行卡号");
                        }

                    }
                    else {
                        MyApplication.getInstance().showShortToast("请输入支行");
                    }

                }
                else {
                    MyApplication.getInstance().showShortToast("请选择开户银行");
                }

                break;
            default:
                break;
        }
    }
}
