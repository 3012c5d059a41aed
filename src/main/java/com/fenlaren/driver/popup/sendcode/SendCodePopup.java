/*
 * Asks the user for an SMS verification code sent to the phone number stored in Hawk under
 * phoneNumber. bindEvent runs after the layout is inflated into popupView, shows the number's last
 * four digits, and makes the countdown button request a code through getCashCode. The countdown
 * starts only when the server reports success, so a failed request leaves the button ready for
 * another try. Confirming passes a code of at least six characters to CodeBack without closing the
 * popup; Cancel closes it.
 */
package com.fenlaren.driver.popup.sendcode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.popup.BasePopupWindow;
import com.fenlaren.driver.widget.countdown.CountdownButton;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码
 */

public class SendCodePopup extends BasePopupWindow implements View.OnClickListener{
    /**
     * Assigned in getPopupView and declared without an initializer, so a value set during the
     * superclass constructor survives. bindEvent does nothing while this field is null.
     */
    private View popupView;
    private TextView numberText,cancel,sure;
    private EditText yanzhengCode;
    private CountdownButton verificationCode;
    String phone;
    private CodeBack back;

    /**
     * 验证码回调
     */
    public interface CodeBack {
        void codeBack(String code);
    }
    public SendCodePopup(Activity context, CodeBack back) {
        super(context);
        this.back = back;
        bindEvent();
    }

    private void bindEvent() {
        // 绑定事件
        if (popupView!=null){
            phone= Hawk.get("phoneNumber");
            numberText=(TextView)popupView.findViewById(R.id.numberText);
            cancel=(TextView)popupView.findViewById(R.id.cancel);
            sure=(TextView)popupView.findViewById(R.id.sure);
            verificationCode=(CountdownButton)popupView.findViewById(R.id.getCode);
            yanzhengCode=(EditText)findViewById(R.id.yanzhengCode);
            cancel.setOnClickListener(this);
            sure.setOnClickListener(this);
            // The stored number must have at least four characters; for example, an 11-digit
            // number ending in 5678 shows 5678.
            numberText.setText("请输入手机尾号为"+phone.substring(phone.length()-4)+"的短信验证码");
            verificationCode.setCountBtnClickListener(new CountdownButton.CountBtnClickListener() {
                @Override
                public void onClick(View view) {
                    getCashCode();
                }

                @Override
                public void onCountComplete() {
                }

                @Override
                public void onCounting(int time) {
                }
            });
        }


    }

    /**
     * Posts the stored mobile number with type CASH as a JSON body. The reply must carry a boolean
     * success field, and a reply that is not such JSON is only logged, with no toast and no
     * countdown.
     */
    public void getCashCode() {
        JSONObject body=new JSONObject();
        try {
            body.put("mobile",phone);
            body.put("type","CASH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilPost("http://203.0.113.10:8082/cfw-app-server/basVerifyCode/getVerifyCode", "getVerifyCode",body,mContext,0,0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getBoolean("success")){
                        MyApplication.getInstance().showShortToast("短信发送成功");
                        verificationCode.startTimer();
                    }else {
                        MyApplication.getInstance().showShortToast("短信发送失败，请重新发送发送成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                MyApplication.getInstance().showShortToast("短信发送失败，请重新发送发送成功");
            }
        });
    }
    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        return null;
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_send_code, null);
        return popupView;
    }

    @Override
    public View getAnimaView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                // Empty input and input shorter than six characters get different toasts. Only a
                // length of six or more reaches the callback, and the popup stays open so the
                // caller decides when to dismiss it.
                if (yanzhengCode.length()>0){
                    if (yanzhengCode.length()<6){
                        MyApplication.getInstance().showShortToast("请输入6位验证码");
                    }else {
                        back.codeBack(yanzhengCode.getText().toString());
                    }
                }else {
                    MyApplication.getInstance().showShortToast("请输入验证码");
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
