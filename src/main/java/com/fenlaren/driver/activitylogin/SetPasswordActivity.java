/*
 * Lets a user whose number did not pass LoginActivity's check set a password. It shows the phone
 * number passed in the intent and requires two equal entries of at least 6 characters. It then
 * posts a login request that carries the password together with the stored phone and code. On
 * success it saves phone, code and userId with Hawk, opens MainActivity and leaves this screen.
 */
package com.fenlaren.driver.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MainActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener{

	private Button loginSure;
	private String number,code;
	private int intentType;
	/**
	 * phoneNumberText shows the number received from LoginActivity.
	 */
	private TextView passWord,passWord2,phoneNumberText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		initTitle();
		initView();
	}



	//获取传递参数
	private void getIntentData() {
		Intent i = getIntent();
		if(i!=null){
			number = i.getStringExtra("phoneNumber");
			code = i.getStringExtra("loginVerifyCode");
			// intentType defaults to 1 when "intendKind" is absent.
			intentType = i.getIntExtra("intendKind",1);
			// Needs phoneNumberText to be found already, which is why initView calls this at its
			// end.
			phoneNumberText.setText(number);
		}
	}

	private void initView() {
		changeTitle.setText("设置密码");
		loginSure = (Button)findViewById(R.id.loginSure);
		passWord = (TextView)findViewById(R.id.passWord);
		passWord2 = (TextView)findViewById(R.id.passWord2);
		phoneNumberText = (TextView)findViewById(R.id.phoneNumberText);
		loginSure.setOnClickListener(this);
		getIntentData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.loginSure:
				// Both lengths must be greater than 5, so "12345" is rejected and "123456" is
				// accepted.
				if(passWord.length()>5&&passWord2.length()>5){
					if(passWord.getText().toString().equals(passWord2.getText().toString())){
						custLogin(passWord.getText().toString());
					}else{
						MyApplication.getInstance().showShortToast("两次输入密码不一致");
					}
				}else{
					MyApplication.getInstance().showShortToast("请输入6位密码");
				}

                break;
			default:
				break;
		}
	}

	//客户登陆
	public void custLogin(String password) {
		JSONObject head = new JSONObject();
		JSONObject bodys = new JSONObject();
		JSONObject jso = new JSONObject();
		try {
			head.put("APPID", "102");
			head.put("SERVICEID", "userLogin");
			// number and code come from the intent extras; a missing extra is null, and put with a
			// null value leaves the key out.
			bodys.put("mobile", number);
			bodys.put("verfityNo", code);
			bodys.put("type", "REG");
			bodys.put("userType","0");
			bodys.put("cityName","");
            bodys.put("passWord",password);
			jso.put("HEAD", head);
			jso.put("BODY", bodys);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = jso.toString();
		XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmUser/userLogin",params,this,1,1,new XUtilsHelper.XUtilsCallBack() {
			@Override
			public void success(String result) {
				try {
					JSONObject body = new JSONObject(result);
					boolean flag = body.getBoolean("success");
					if(flag){
						Hawk.put("phoneNumber",number);
						Hawk.put("loginVerifyCode",code);
						// getString throws if "userId" is missing, and the catch then skips the
						// toast and navigation after phone and code have already been stored.
						Hawk.put("userId",body.getString("userId"));
						MyApplication.getInstance().showShortToast("登录成功");
						Intent intent = new Intent(SetPasswordActivity.this, MainActivity.class);
						startActivity(intent);
                        // After MainActivity is started, onBackPressed is used to leave this
                        // screen.
                        onBackPressed();
					}else{
                        MyApplication.getInstance().showShortToast(body.getString("errorMessage"));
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
