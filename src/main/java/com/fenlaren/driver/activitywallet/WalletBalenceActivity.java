/*
 * Shows the wallet balance and leads to withdrawal or the bill records. On start it logs in with
 * the stored phone number and code and queries the balance, keeping it in account. The withdraw
 * button fetches the bound bank cards; if the first one has a card number, MoneyAdvanceActivity is
 * started for result with that card and the cached balance, otherwise a dialog offers to open the
 * card binding screen. When the withdrawal screen returns with request code 1234 and data, the
 * balance query runs again.
 */
package com.fenlaren.driver.activitywallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.activityperson.BoundBankCardActivity;
import com.fenlaren.driver.bean.GetBankCardBean;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询余额，查询银行卡
 */

public class WalletBalenceActivity extends BaseActivity implements View.OnClickListener {
    private TextView walletBalance;
    private Button moneyAdvance;
    /**
     * Reused across card queries; it is cleared before each response is added, so index 0 is
     * always the latest parsed response.
     */
    private ArrayList<GetBankCardBean> bankCardBeen = new ArrayList<>();

    /**
     * Stays 0.0 until a balance query succeeds, and whatever value it holds is what findBankCard
     * passes to the withdrawal screen.
     */
    private double account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balence);
        // initTitle precedes initView, which sets text and a click listener on the inherited title
        // views.
        initTitle();
        initView();
        getYEAndBankCard();
    }

    private void initView() {
        changeTitle.setText("钱包余额");
        changeRightText.setText("账单记录");
        changeRightText.setOnClickListener(this);
        moneyAdvance = (Button) findViewById(R.id.moneyAdvance);
        moneyAdvance.setOnClickListener(this);
        walletBalance = (TextView) findViewById(R.id.walletBalance);
    }

    /**
     * 查询余额
     */
    public void getYEAndBankCard() {
        // Only the balance is requested here; the cards are fetched separately in findBankCard.
        String mobile = Hawk.get("phoneNumber");
        String verCode = Hawk.get("loginVerifyCode");
        // Nothing is requested unless both values are stored.
        if (mobile != null && verCode != null) {
            LoginUtils.login(mobile, verCode, WalletBalenceActivity.this, new LoginUtils.LoginSuccess() {
                @Override
                public void loginSuccess(String verCode) {
                    JSONObject sendObj = new JSONObject();
                    String params = XUtilsHelper.getArgsParamsWithCookie("queryAccountForYE", sendObj, verCode);
                    XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmUser/queryAccountForYE", params, WalletBalenceActivity.this,
                            0, 0, new XUtilsHelper.XUtilsCallBack() {
                                @Override
                                public void success(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            // getDouble throws if account is missing or
                                            // non-numeric, leaving the previously shown balance.
                                            account = jsonObject.getDouble("account");
                                            // String.valueOf of a double, so a balance of 12.5
                                            // shows as 12.5元 and 20 as 20.0元.
                                            walletBalance.setText(String.valueOf(account) + "元");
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
    }

    private void findBankCard() {
        String mobile = Hawk.get("phoneNumber");
        String verCode = Hawk.get("loginVerifyCode");
        // Each tap logs in again and then queries the cards with the code passed to loginSuccess.
        LoginUtils.login(mobile, verCode, this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String verCode) {
                JSONObject sendObj = new JSONObject();
                String s = XUtilsHelper.getArgsParamsWithCookie("getCrmBankCard", sendObj, verCode);
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmBankCard/getCrmBankCard", s, WalletBalenceActivity.this,
                        1, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                if (bankCardBeen != null && bankCardBeen.size() > 0) {
                                    bankCardBeen.clear();
                                }
                                // fastjson maps the whole response onto one GetBankCardBean, so
                                // the list now holds exactly that bean.
                                bankCardBeen.add(JSON.parseObject(result, GetBankCardBean.class));
                                // If the response's success flag is false, nothing follows: no
                                // screen and no message.
                                if (bankCardBeen.get(0).isSuccess()) {
                                    // Only the first card in dataList is used, and only if it has
                                    // a card number.
                                    if (bankCardBeen.get(0).getDataList() != null &&
                                            bankCardBeen.get(0).getDataList().size() > 0
                                            && bankCardBeen.get(0).getDataList().get(0).getCardNo() != null) {
                                        //银行卡信息查询成功
                                        Intent intent = new Intent(WalletBalenceActivity.this, MoneyAdvanceActivity.class);
                                        intent.putExtra("crmBankCardId", bankCardBeen.get(0).getDataList().get(0).getCrmBankCardId());
                                        intent.putExtra("cardNumber", bankCardBeen.get(0).getDataList().get(0).getCardNo());
                                        // The cached balance goes along as a double extra, which
                                        // the withdrawal screen reads with getDoubleExtra.
                                        intent.putExtra("account", account);
                                        intent.putExtra("bankName", bankCardBeen.get(0).getDataList().get(0).getBankName());
                                        // Request code 1234 must match the check in
                                        // onActivityResult for the balance to reload.
                                        startActivityForResult(intent, 1234);
                                    } else {
                                        //银行卡信息不存在 进行绑卡操作
                                        MyApplication.getInstance().showShortToast("请到个人中心绑定");
                                        // The toast and the dialog both appear; the dialog's
                                        // positive button leads to card binding.
                                        creatDialog(WalletBalenceActivity.this, "请先实名认证并绑定银行卡", "取消", "去绑定");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any return with data and request code 1234 triggers a reload,
        // and MoneyAdvanceActivity supplies data only after a successful withdrawal.
        if (data != null) {
            if (requestCode == 1234) {
                //刷新数据
                getYEAndBankCard();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moneyAdvance:
                //查看银行卡信息
                findBankCard();
                break;
            case R.id.changeRightText:
                // BillAccountActivity is opened without extras or a result request.
                Intent intent1 = new Intent(WalletBalenceActivity.this, BillAccountActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 提示绑定银行卡，确认后跳转到绑定界面
     */
    public void creatDialog(Context context, String message, String leftText, final String rightText) {
        // context only builds the dialog; the binding intent is always created from this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        // The right-hand text labels the positive button, which opens BoundBankCardActivity with
        // type 1, whereas MoneyAdvanceActivity uses type 2 when changing a card.
        builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent2 = new Intent(WalletBalenceActivity.this, BoundBankCardActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                dialog.dismiss();
            }
        });
        // The left-hand text labels the negative button, which only dismisses the dialog.
        builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
