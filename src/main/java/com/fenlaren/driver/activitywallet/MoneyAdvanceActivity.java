/*
 * Withdraws money from the wallet balance to the bound bank card. The launching intent supplies
 * the card id, card number, bank name and available balance, which are read before the views are
 * filled. Tapping confirm checks the entered amount against the balance and opens an SMS-code
 * popup; the code it returns triggers a re-login and a withdrawal request carrying the amount,
 * card id and code. On success the activity returns result 1234 with a non-null intent and closes,
 * which lets the wallet screen reload its balance.
 */
package com.fenlaren.driver.activitywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.activityperson.BoundBankCardActivity;
import com.fenlaren.driver.popup.sendcode.SendCodePopup;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现 交互：点击确定-弹出验证码输入框
 */

public class MoneyAdvanceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImg;
    /**
     * Declared here, so it hides the changeTitle field inherited from BaseActivity; initView finds
     * and fills this one.
     */
    private TextView changeTitle;
    private Button sure;
    private TextView cardInfo;
    private EditText tixianMoney;
    private TextView changeCard;
    private TextView cantixianMoney;
    String crmBankCardId;
    String cardNumber;
    /**
     * Boxed Double; holds 0.00 when the launcher sent no account extra.
     */
    Double account;
    String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_advance);
        // Must run before initView, which reads cardNumber, bankName and account.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            crmBankCardId = intent.getStringExtra("crmBankCardId");
            cardNumber = intent.getStringExtra("cardNumber");
            account = intent.getDoubleExtra("account", 0.00);
            bankName = intent.getStringExtra("bankName");
        }
    }

    private void initView() {
        initTitle();
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        changeTitle = (TextView) findViewById(R.id.changeTitle);
        changeTitle.setText("提现");
        sure = (Button) findViewById(R.id.sure);
        cardInfo = (TextView) findViewById(R.id.cardInfo);
        cantixianMoney = (TextView) findViewById(R.id.cantixianMoney);
        tixianMoney = (EditText) findViewById(R.id.tixianMoney);
        changeCard = (TextView) findViewById(R.id.changeCard);
        sure.setOnClickListener(this);
        changeCard.setOnClickListener(this);

        // Keeps only the last four characters of the card number, e.g. a number ending in 6789 is
        // shown as 尾号6789.
        String substring = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        cardInfo.setText(bankName + "\n" + "尾号" + substring);
        // account is concatenated as a double, so a balance of 50 shows as 50.0.
        cantixianMoney.setText("可提现金额：" + account + "元");
    }

    public void saveTiXianRequest(final String money, final String code) {
        // loginOwn supplies the session code through loginSuccess; everything below runs only
        // after that callback.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String verCode) {
                JSONObject sendObj = new JSONObject();
                try {
                    // The amount is sent as the raw text from the input field, not as the parsed
                    // double.
                    sendObj.put("price", money);
                    sendObj.put("crmBankCardId", crmBankCardId);
                    sendObj.put("verifyCode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = XUtilsHelper.getArgsParamsWithCookie("cpsWithdrawCash", sendObj, verCode);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/cpsWithdrawCash/cpsWithdrawCash", params, MoneyAdvanceActivity.this,
                        0, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        Hawk.put("infoChange", true);
                                        MyApplication.getInstance().showShortToast("提现申请已提交，请查看系统信息");
                                        Intent intent = new Intent();
                                        // The intent must be non-null: WalletBalenceActivity
                                        // reloads the balance only when the returned data is
                                        // non-null and the request code is 1234.
                                        setResult(1234, intent);
                                        onBackPressed();
                                    } else {
                                        // On a rejected request the server's errorMessage is shown
                                        // and the screen stays open.
                                        MyApplication.getInstance().showShortToast(jsonObject.optString("errorMessage"));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                //弹出获取短信验证码的弹窗
                if (tixianMoney.length() > 0) {
                    double money;
                    try {
                        // Non-numeric text throws NumberFormatException and shows the same prompt
                        // as an empty field.
                        money = Double.valueOf(tixianMoney.getText().toString());
                    } catch (NumberFormatException e) {
                        MyApplication.getInstance().showShortToast("请输入提现金额");
                        return;
                    }
                    // Equality passes: with a balance of 100.0, an amount of 100 is allowed and
                    // 100.01 is rejected.
                    if (account < money) {
                        MyApplication.getInstance().showShortToast("提现金额不能大于余额");
                        return;
                    }
                    final SendCodePopup popup = new SendCodePopup(this, new SendCodePopup.CodeBack() {
                        @Override
                        public void codeBack(String code) {
                            // The amount is read again from the field when the code arrives
                            // instead of reusing the parsed value.
                            saveTiXianRequest(tixianMoney.getText().toString(), code);
                        }
                    });
                    popup.showPopupWindow();
                } else {
                    MyApplication.getInstance().showShortToast("请输入提现金额");
                }
                break;
            case R.id.backImg:
                onBackPressed();
                break;

            case R.id.changeCard:
                //界面跳转
                Intent intent = new Intent(MoneyAdvanceActivity.this, BoundBankCardActivity.class);
                // The binding screen gets type 2 and the current card id; this screen then closes
                // without setting a result, so the wallet screen receives null data and skips its
                // refresh.
                intent.putExtra("type", 2);
                intent.putExtra("crmBankCardId", crmBankCardId);
                startActivity(intent);
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
