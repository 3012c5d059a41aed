/*
 * Static helpers that repeat the login request outside the login screen. getLoginArgs builds the
 * same HEAD/BODY envelope that LoginActivity sends, with an empty city and password. login takes
 * the number and code as arguments, while loginOwn reads the phone and code that the login screens
 * saved with Hawk. On a success reply either method sets AppConstant.Logined and passes the
 * returned sessionId to the LoginSuccess callback. On a failed reply it clears the stored keys,
 * opens LoginActivity with "exit" = "1" and finishes MainActivity and InfomationActivity.
 */
package com.fenlaren.driver.activitylogin;

import android.app.Activity;
import android.content.Intent;

import com.fenlaren.driver.MainActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.activityperson.InfomationActivity;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.AppManager;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    //获取登录参数
    public static String getLoginArgs(String number,String code){
        JSONObject head = new JSONObject();
        JSONObject bodys = new JSONObject();
        JSONObject jso = new JSONObject();
        try {
            head.put("APPID", "102");
            head.put("SERVICEID", "userLogin");
            bodys.put("mobile", number);
            bodys.put("verfityNo", code);
            bodys.put("type", "REG");
            bodys.put("userType","0");
            // cityName is always empty here, while LoginActivity.custLogin sends
            // AppConstant.LocationCity when it is set.
            bodys.put("cityName","");
            bodys.put("passWord","");
            jso.put("HEAD", head);
            jso.put("BODY", bodys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jso.toString();
    }
    /**
     * The callback fires only on a success reply; network errors and JSON errors leave it
     * uncalled.
     */
    public static void login(String number,String code, final Activity act, final LoginSuccess success){
        XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmUser/userLogin",getLoginArgs(number,code), act,0,1, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject body = new JSONObject(result);
                    boolean flag = body.getBoolean("success");
                    if(flag){
                        // A success reply without "sessionId" throws here, is caught below, and
                        // the callback is never called.
                        String sessionId = body.getString("sessionId");
                        AppConstant.Logined = true;
                        success.loginSuccess(sessionId);
                    }else{
                        MyApplication.getInstance().showShortToast("验证码已过期，请重新登录");
                        // Removing the stored phone and code means later loginOwn calls skip the
                        // request until the user logs in again.
                        Hawk.remove("loginVerifyCode","phoneNumber","driverInfo", "driverUserInfo");
                        Intent intent = new Intent(act,LoginActivity.class);
                        intent.putExtra("exit","1");
                        act.startActivity(intent);
                        // Both screens are finished so that the newly started LoginActivity is
                        // what remains for the user.
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        AppManager.getAppManager().finishActivity(InfomationActivity.class);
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

    public static void loginOwn(final Activity act, final LoginSuccess success){
        String number = Hawk.get("phoneNumber");
        String code = Hawk.get("loginVerifyCode");
        // If either value was never stored or was removed after a failure, no request is made and
        // the callback never fires.
        if(number!=null&&code!=null){
            XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmUser/userLogin",getLoginArgs(number,code), act,0,1, new XUtilsHelper.XUtilsCallBack() {
                @Override
                public void success(String result) {
                    try {
                        JSONObject body = new JSONObject(result);
                        boolean flag = body.getBoolean("success");
                        if(flag){
                            String sessionId = body.getString("sessionId");
                            AppConstant.Logined = true;
                            success.loginSuccess(sessionId);
                        }else{
                            MyApplication.getInstance().showShortToast("验证码已过期，请重新登录");
                            Hawk.remove("loginVerifyCode","phoneNumber","driverInfo", "driverUserInfo");
                            Intent intent = new Intent(act,LoginActivity.class);
                            intent.putExtra("exit","1");
                            act.startActivity(intent);
                            AppManager.getAppManager().finishActivity(MainActivity.class);
                            AppManager.getAppManager().finishActivity(InfomationActivity.class);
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

    /**
     * Implemented by callers to receive the sessionId after a successful login.
     */
    public interface LoginSuccess{
        public void loginSuccess(String sessionId);
    }
}
