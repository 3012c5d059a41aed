/*
 * Feedback form with a category radio group, a text box and a submit button. Submitting needs
 * non-empty text, then runs LoginUtils.loginOwn and, in its success callback, posts the text as a
 * JSON body together with the session id through XUtilsHelper. A true success flag in the reply
 * shows a toast and closes the screen 800 ms later; otherwise the server's errorMessage is shown
 * as a toast.
 */
package com.fenlaren.driver.activityaboutus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.xxutils.XUtilsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CustAdviceActivity extends BaseActivity implements View.OnClickListener {


    private Button commit;
    private RadioGroup radioGroup;
    private RadioButton zifei;
    private RadioButton yemian;
    private RadioButton qita;
    private EditText suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_advice);
        initTitle();
        initView();
    }

    private void initView() {
        if(null!=changeTitle) changeTitle.setText("意见反馈");
        commit = (Button) findViewById(R.id.commit);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        zifei = (RadioButton) findViewById(R.id.zifei);
        yemian = (RadioButton) findViewById(R.id.yemian);
        qita = (RadioButton) findViewById(R.id.qita);
        suggest = (EditText) findViewById(R.id.suggest);
        commit.setOnClickListener(this);
        zifei.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    public void saveFeedBack(){
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject body = new JSONObject();
                try {
                    // The body carries only the typed text under the content key.
                    body.put("content",suggest.getText().toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Runs inside loginSuccess so the request parameters are built from the method
                // name, body and the session id just returned.
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/basFeedBack/saveFeedBack", XUtilsHelper.getArgsParamsWithCookie("saveFeedBack", body, sessionId), CustAdviceActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try{
                            JSONObject object = new JSONObject(result);
                            // getBoolean throws if success is missing or not boolean-like; that
                            // JSONException is only logged, so the user sees nothing.
                            if(object.getBoolean("success")){
                                MyApplication.getInstance().showShortToast("提交成功");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustAdviceActivity.this.onBackPressed();
                                    }
                                },800);
                            }else{
                                MyApplication.getInstance().showShortToast(object.optString("errorMessage"));
                            }
                        }catch (JSONException e){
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
    private Handler handler = new Handler();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                // length counts characters, so text made only of spaces passes this check.
                if(suggest.length()>0){
                    saveFeedBack();
                }else{
                    MyApplication.getInstance().showShortToast("请填写您的宝贵意见");
                }
                break;
        }
    }
}
