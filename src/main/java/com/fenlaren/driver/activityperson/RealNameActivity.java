/*
 * Lets the user submit a real name. Tapping the sure button checks that the field isn't empty.
 * modifyRealName then gets a session through LoginUtils.loginOwn and posts the name. A success
 * reply records the change in Hawk, sets the result code AppConstant.RealNameToInfoUI and closes
 * the screen.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {
    private Button sure;
    private EditText realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        initTitle();
        initView();
    }

    private void initView() {
        changeTitle.setText("实名认证");
        sure = (Button) findViewById(R.id.sure);
        realName = (EditText) findViewById(R.id.realName);
        sure.setOnClickListener(this);
    }

    private void modifyRealName() {
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The text is sent as typed, without trimming.
                    jsonObject.put("userName",realName.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmUser/modifyUserNameNoThree",
                        XUtilsHelper.getArgsParamsWithCookie("modifyUserNameNoThree", jsonObject, sessionId), RealNameActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(result);
                                    if (jsonObject1.getBoolean("success")) {
                                        // Stores true under infoChange before leaving, for code
                                        // that reads that key later.
                                        Hawk.put("infoChange",true);
                                        MyApplication.getInstance().showShortToast("真实姓名提交成功");
                                        Intent intent = new Intent();
                                        // The result code is AppConstant.RealNameToInfoUI; the
                                        // Intent carries no extras.
                                        setResult(AppConstant.RealNameToInfoUI,intent);
                                        // The screen closes only after success; a failed reply or
                                        // a network error keeps it open with the typed name.
                                        onBackPressed();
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
                // length() counts every character, so a name made only of spaces is still sent.
                if (realName.length() > 0) {
                    modifyRealName();
                } else {
                    MyApplication.getInstance().showShortToast("请输入真实姓名");
                }
                break;
        }
    }

}
