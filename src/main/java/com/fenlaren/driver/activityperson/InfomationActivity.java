/*
 * Shows the signed-in driver's profile (phone, real name, level, driver verification status, bound
 * bank card), opens the editing screens and handles logout. Loading runs as a chain: initView
 * calls getUserInfo(true), whose success or error calls getDriverInfo, whose success or error
 * calls findBankCard, so the three requests run one after another rather than in parallel. Each
 * response fills the TextViews and decides which rows become clickable. Returning from an editing
 * screen through onActivityResult reruns only the requests that screen affects. The fields
 * driverInfoBean, hasName, type and bankCardBeen carry state from the network callbacks to
 * onClick.
 */
package com.fenlaren.driver.activityperson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MainActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginActivity;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.bean.DriverInfoBean;
import com.fenlaren.driver.bean.DriverUserInfoBean;
import com.fenlaren.driver.bean.GetBankCardBean;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.AppManager;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InfomationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout gradeDetail;
    private RelativeLayout boundCard;
    private Button exitLogin;
    private RelativeLayout realName;
    private RelativeLayout driverIdentifyRl;
    private TextView driverLevel;
    private TextView userName;
    private TextView phoneNumber;
    private TextView realNameText;
    private TextView bindBankCard;
    private TextView driverIdentifyText;

    private TextView cardNumber;
    /**
     * Holds at most one parsed bank-card response, because findBankCard clears it before each add;
     * onClick reads index 0 when type is 2.
     */
    private ArrayList<GetBankCardBean> bankCardBeen = new ArrayList<>();// 绑定银行卡
    /**
     * Stays 0 until a successful bank-card response arrives, then becomes 1 when no card number is
     * on file or 2 when one is; onClick ignores the card row while it is 0 and passes it on to
     * BoundBankCardActivity.
     */
    private int type = 0;
    /**
     * Fixed labels written into the card and verification status TextViews.
     */
    private final String weiBangDing = "未绑定";
    private final String xiugai = "修改";
    private final String weirenzheng = "未认证";
    private final String yirenzheng = "已认证";
    private final String renzhengzhonbg = "认证中";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation);
        initView();
    }

    private void initView() {

        initTitle();
        gradeDetail = (RelativeLayout) findViewById(R.id.gradeDetail);
        boundCard = (RelativeLayout) findViewById(R.id.boundCard);
        exitLogin = (Button) findViewById(R.id.exitLogin);
        userName = (TextView) findViewById(R.id.userName);
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        realNameText = (TextView) findViewById(R.id.realNameText);
        bindBankCard = (TextView) findViewById(R.id.bindBankCard);
        cardNumber = (TextView) findViewById(R.id.cardNumber);
        realName = (RelativeLayout) findViewById(R.id.realName);
        driverLevel = (TextView) findViewById(R.id.driverLevel);
        driverIdentifyText = (TextView) findViewById(R.id.driverIdentifyText);
        driverIdentifyRl = (RelativeLayout) findViewById(R.id.driverIdentifyRl);

        changeTitle.setText("个人信息");

        gradeDetail.setOnClickListener(this);
        boundCard.setOnClickListener(this);
        exitLogin.setOnClickListener(this);
        driverIdentifyRl.setOnClickListener(this);
        realName.setOnClickListener(this);

        // The rows stay non-clickable until the network callbacks decide whether editing is
        // allowed. This must follow setOnClickListener, because attaching a listener makes a view
        // clickable again. gradeDetail and exitLogin stay active from the start.
        driverIdentifyRl.setClickable(false);
        realName.setClickable(false);
        boundCard.setClickable(false);
        setInfo();

    }

    private void setInfo() {
        // Passing true makes getUserInfo continue into getDriverInfo and then findBankCard when it
        // finishes.
        getUserInfo(true);
    }

    /**
     * 获取司机详细信息
     */
    public void getDriverInfo(final int progress) {
        // loginOwn supplies a session id first; the request runs only inside its callback, with
        // that id sent as a cookie.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmUser/getDriverInfo", XUtilsHelper.getArgsParamsWithCookie("getDriverInfo", new JSONObject(), sessionId), InfomationActivity.this, progress, 0, new XUtilsHelper.XUtilsCallBack() {

                    @Override
                    public void success(String result) {

                        // The bank-card lookup is started before this response is parsed, and the
                        // error path below starts it too, so the card row loads whether or not
                        // driver info is usable.
                        findBankCard(0);

                        DriverInfoBean infoBean = JSON.parseObject(result, DriverInfoBean.class);

                        if (infoBean != null && infoBean.isSuccess()) {
                            // Cached under "driverInfo"; loginOut removes this key.
                            Hawk.put("driverInfo", infoBean);

                            // Status "1" shows the verified label in the content colour and "0"
                            // the in-progress label, and both leave the row locked. "2" and a null
                            // status open the row so the driver can submit again. Any other value
                            // changes nothing.
                            if (infoBean.getDriverStatus() != null) {
                                if (infoBean.getDriverStatus().equals("1")) {
                                    driverIdentifyText.setText(yirenzheng);
                                    driverIdentifyText.setTextColor(getResources().getColor(R.color.home_contentText_color));
                                } else if (infoBean.getDriverStatus().equals("0")) {
                                    driverIdentifyText.setText(renzhengzhonbg);
                                } else if (infoBean.getDriverStatus().equals("2")) {
                                    driverIdentifyText.setText("已驳回");
                                    driverIdentifyRl.setClickable(true);
                                }
                            } else {
                                driverIdentifyText.setText(weirenzheng);
                                driverIdentifyRl.setClickable(true);
                            }
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                        findBankCard(0);
                    }
                });
            }
        });
    }

    /**
     * 查询银行卡信息
     */
    private void findBankCard(final int progress) {
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {

                LoginUtils.loginOwn(InfomationActivity.this, new LoginUtils.LoginSuccess() {
                    @Override
                    public void loginSuccess(String sessionId) {
                        XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmBankCard/getCrmBankCard", XUtilsHelper.getArgsParamsWithCookie("getCrmBankCard", new JSONObject(), sessionId), InfomationActivity.this, progress, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                // Clearing first keeps the list at a single entry, so get(0)
                                // refers to the response just received.
                                if (bankCardBeen != null && bankCardBeen.size() > 0) {
                                    bankCardBeen.clear();
                                }
                                bankCardBeen.add(JSON.parseObject(result, GetBankCardBean.class));

                                if (bankCardBeen.get(0).isSuccess()) {
                                    // A card counts as bound only when dataList has a first entry
                                    // with a non-null card number; an empty or null dataList gives
                                    // type 1.
                                    if (bankCardBeen.get(0).getDataList() != null && bankCardBeen.get(0).getDataList().size() > 0 && bankCardBeen.get(0).getDataList().get(0).getCardNo() != null) {
                                        type = 2;
                                        bindBankCard.setText(xiugai);
                                        cardNumber.setText(bankCardBeen.get(0).getDataList().get(0).getCardNo());
                                    } else {
                                        type = 1;
                                        bindBankCard.setText(weiBangDing);
                                    }
                                    // The row unlocks only after a successful response; on failure
                                    // it stays locked and type keeps its previous value.
                                    boundCard.setClickable(true);
                                }
                            }

                            @Override
                            public void error(Throwable ex, boolean isOnCallback) {

                            }
                        });
                    }
                });

            }
        });
    }


    /**
     * 获取实名信息
     */
    public void getUserInfo(final boolean otherRequest) {
        XUtilsHelper.loginAndRequest("http://203.0.113.1:8082/cfw-app-server/crmUser/getUserInfo", "getUserInfo", new JSONObject(), InfomationActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    if (object.getBoolean("success")) {
                        // The userInfo member is parsed on its own into driverInfoBean, which
                        // onClick later reads for the grade and driver verification screens.
                        driverInfoBean = JSON.parseObject(object.getString("userInfo"), DriverUserInfoBean.UserInfoBean.class);

                        if (driverInfoBean != null) {
                            // Both userName and phoneNumber show the phone number formatted by
                            // CommonUtils.setPhoneNumber.
                            userName.setText(CommonUtils.setPhoneNumber(driverInfoBean.getUserPhone()));
                            phoneNumber.setText(CommonUtils.setPhoneNumber(driverInfoBean.getUserPhone()));

                            // A non-empty name locks the real-name row and sets hasName, so the
                            // verification screen receives that name. A null or empty name shows
                            // the unverified label and opens the row for editing.
                            if (driverInfoBean.getUserName() != null && !driverInfoBean.getUserName().equals("")) {
                                realNameText.setText(CommonUtils.setRealName(driverInfoBean.getUserName()));
                                realNameText.setTextColor(getResources().getColor(R.color.home_contentText_color));
                                realName.setClickable(false);
                                hasName = true;
                            } else {
                                realNameText.setText(weirenzheng);
                                realName.setClickable(true);
                            }
                        }

                        if (driverInfoBean != null) {
                            if (driverInfoBean.getLevelName() != null) {
                                driverLevel.setText(driverInfoBean.getLevelName());
                            }
                        }
                    }

                    // This runs whether or not "success" was true, as long as parsing did not
                    // throw. A JSONException skips it, so getDriverInfo and findBankCard are not
                    // called.
                    if (otherRequest) {
                        getDriverInfo(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                // A failed request still continues the chain, so driver status and bank card can
                // load without user info.
                if (otherRequest) {
                    getDriverInfo(0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that comes back with no data Intent is ignored.
        if (data != null) {
            if (requestCode == AppConstant.BoundCardToInfoUI) {
                // The bank-card screen refreshes only the card, and the real-name screen refreshes
                // user info without the follow-up requests. Driver verification reruns the full
                // chain because it changes the status row.
                findBankCard(1);
            } else if (requestCode == AppConstant.RealNameToInfoUI) {
                getUserInfo(false);
            } else if (requestCode == AppConstant.IdentifyRequest) {
                getUserInfo(true);
            }
        }
    }

    /**
     * Null until getUserInfo succeeds; until then, taps on gradeDetail do nothing.
     */
    DriverUserInfoBean.UserInfoBean driverInfoBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gradeDetail: //等级详情
                if (driverInfoBean != null) {
                    Intent gradeIntent = new Intent(this, GradeActivity.class);
                    gradeIntent.putExtra("driverLevelName", driverInfoBean.getLevelName());
                    gradeIntent.putExtra("driverCount", driverInfoBean.getDriverCount());
                    gradeIntent.putExtra("driverScore", driverInfoBean.getScoreAng());
                    startActivity(gradeIntent);
                }
                break;
            case R.id.realName: //姓名认证
                Intent nameIntent = new Intent(this, RealNameActivity.class);
                startActivityForResult(nameIntent, AppConstant.RealNameToInfoUI);
                break;
            case R.id.boundCard: // 绑定银行卡
                // Type 0 means no successful card response yet, so the tap is ignored. Type 2 also
                // sends the existing card id, taken from the same entry that supplied the card
                // number.
                if (type != 0) {

                    Intent boundCardIntent = new Intent(this, BoundBankCardActivity.class);
                    if (type == 2) {
                        boundCardIntent.putExtra("crmBankCardId", bankCardBeen.get(0).getDataList().get(0).getCrmBankCardId());
                    }
                    boundCardIntent.putExtra("type", type);
                    startActivityForResult(boundCardIntent, AppConstant.BoundCardToInfoUI);
                }
                break;
            case R.id.driverIdentifyRl: //司机认证
                // hasName becomes true only together with a non-empty name in driverInfoBean, so
                // the name passed here is that value.
                if (hasName) {
                    Intent intent = new Intent(this, DriverIdentifyActivity.class);
                    intent.putExtra("name", driverInfoBean.getUserName());
                    startActivityForResult(intent, AppConstant.IdentifyRequest);
                } else {
                    Intent intent = new Intent(this, DriverIdentifyActivity.class);
                    startActivityForResult(intent, AppConstant.IdentifyRequest);
                }
                break;
            case R.id.exitLogin:
                // Only the positive button goes on to loginOut; cancelling just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定退出吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loginOut();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * 退出
     */
    public void loginOut() {
        XUtilsHelper.loginAndRequest("http://203.0.113.1:8082/cfw-app-server/crmUser/loginOut", "loginOut", new JSONObject(), this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Cached login data is cleared only after the server call succeeds; on error it
                // stays, and the user remains on this screen with a failure toast.
                Hawk.remove("loginVerifyCode", "phoneNumber", "driverInfo", "driverUserInfo");
                // After 500 ms the toast is shown, LoginActivity is started with "exit" set to
                // "1", and then MainActivity and the current activity are finished through
                // AppManager.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().showShortToast("退出成功");
                        Intent intent = new Intent(InfomationActivity.this, LoginActivity.class);
                        intent.putExtra("exit", "1");
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        AppManager.getAppManager().finishActivity();
                    }
                }, 500);
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                MyApplication.getInstance().showShortToast("退出失败");
            }
        });
    }


    /**
     * Created while the activity is constructed, so it posts to the main thread; used only for the
     * delayed navigation after logout.
     */
    private Handler handler = new Handler();
    /**
     * Set to true in getUserInfo when a non-empty name arrives; this class never sets it back to
     * false.
     */
    boolean hasName = false;


}
