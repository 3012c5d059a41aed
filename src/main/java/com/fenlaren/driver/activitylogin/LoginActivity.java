/*
 * Handles phone-number login with an SMS code. The countdown button asks the server to send a code
 * and starts its timer only when the reply reports success. The login button checks the number and
 * a 6-character code, then calls isSigned. If the server reports success and a userType of "0",
 * custLogin posts the login; on success it stores phone, code and userId with Hawk, sets
 * AppConstant.Logined and opens MainActivity. If the check does not report success,
 * SetPasswordActivity is opened with the phone and code instead.
 */
package com.fenlaren.driver.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MainActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.AppManager;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.widget.countdown.CountdownButton;
import com.fenlaren.driver.widget.xedit.XEditText;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private Button loginSure;
	private XEditText phoneNumber;
	private EditText verifyCode;
	private CountdownButton verificationCode;
	/**
	 * Taken from the "intendKind" extra, which defaults to 1.
	 */
	private int intentType;
	private TextView cfwProtocol;
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press show the
	 * hint instead of exiting.
	 */
	private Long time = 0l;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// initTitle runs before initView, which uses the inherited backImg and changeTitle fields;
		// both must follow setContentView so that findViewById finds the views.
		initTitle();
		initView();
		getIntentData();
	}



	//获取传递参数
	private void getIntentData() {
		Intent i = getIntent();
		if(i!=null){
			intentType = i.getIntExtra("intendKind",1);
			// LoginUtils sends "exit" = "1" when a login with stored credentials fails, so coming
			// back here that way clears AppConstant.IsDoingListClick.
			if(i.getStringExtra("exit")!=null&&i.getStringExtra("exit").equals("1")){
				AppConstant.IsDoingListClick = false;
			}
		}
	}

	private void initView() {
		phoneNumber = (XEditText) findViewById(R.id.phoneNumber);
		verifyCode = (EditText)findViewById(R.id.verifyCode);
		loginSure = (Button)findViewById(R.id.loginSure);
		verificationCode = (CountdownButton) findViewById(R.id.getCode);
		// Clicks on the two input fields reach onClick but match no case there, so they do
		// nothing.
		phoneNumber.setOnClickListener(this);
		verifyCode.setOnClickListener(this);
		loginSure.setOnClickListener(this);
		cfwProtocol = (TextView) findViewById(R.id.cfwProtocol);
		backImg.setVisibility(View.GONE);
		changeTitle.setText("登 录");
		cfwProtocol.setOnClickListener(this);
		// The code request is handled by the CountdownButton's own listener rather than by
		// onClick.
		verificationCode.setCountBtnClickListener(new CountdownButton.CountBtnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phoneNumber.getNonSeparatorText();
				// Input shorter than 11 characters gets the length message; only longer input is
				// checked by CommonUtils.isMobileNumber.
				if(number.length()<11){
					MyApplication.getInstance().showShortToast("请输入11位手机号");
				}else if(CommonUtils.isMobileNumber(number)){
					JSONObject args = new JSONObject();
					try {
						args.put("mobile",number);
						// "REG" is the same type value that the login request sends.
						args.put("type","REG");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String url = "http://203.0.113.1:8082/cfw-app-server/basVerifyCode/getVerifyCode";
					XUtilsHelper.xUtilPost(url,"getVerifyCode",args, LoginActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
						@Override
						public void success(String result) {
							try {
								JSONObject body = new JSONObject(result);
								boolean flag = body.getBoolean("success");
								if(flag ==true){
									MyApplication.getInstance().showShortToast("短信发送成功");
									verificationCode.startTimer();
								}else{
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
				}else{
					MyApplication.getInstance().showShortToast("请输入正确手机号");
				}


			}

			@Override
			public void onCounting(int count) {
				// 正在倒计时，这里什么也不做
			}

			@Override
			public void onCountComplete() {
			}
		});



	}
	@Override
	public void onClick(View v) {
		// For login the checks run in order: length under 11, number format, code under 6
		// characters; only when all pass does isSigned run.
		switch (v.getId()) {

			case R.id.loginSure:
				String number = phoneNumber.getNonSeparatorText();
				if(number.length()<11){
					MyApplication.getInstance().showShortToast("请输入11位手机号");
				}else if(CommonUtils.isMobileNumber(number)){
					if(verifyCode.length()<6){
						MyApplication.getInstance().showShortToast("请输入6位验证码");
					}else{
						isSigned();
					}
				}else{
					MyApplication.getInstance().showShortToast("请输入正确手机号");
				}

				break;
			case R.id.getCode:
				break;
			case R.id.cfwProtocol:
				Intent intent = new Intent(this, ServiceProtocolActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	//客户登陆
	public void custLogin() {
		JSONObject head = new JSONObject();
		JSONObject bodys = new JSONObject();
		JSONObject jso = new JSONObject();
		try {
			// When the code has 2 or fewer characters nothing is put, and the posted params are
			// the empty object "{}"; onClick reaches this only after requiring 6 characters.
			if (verifyCode.getText().toString().length() > 2) {
				head.put("APPID", "102");
				head.put("SERVICEID", "userLogin");
				bodys.put("mobile", phoneNumber.getNonSeparatorText());
				bodys.put("verfityNo", verifyCode.getText().toString());
				bodys.put("type", "REG");
				bodys.put("userType","0");
				// A null city is sent as an empty string so that the key is always present.
				if(AppConstant.LocationCity==null){
					bodys.put("cityName","");
				}else{
					bodys.put("cityName", AppConstant.LocationCity);
				}

				bodys.put("passWord","");
				jso.put("HEAD", head);
				jso.put("BODY", bodys);
			}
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
						// These stored values are what LoginUtils.loginOwn later reads to log in
						// again without asking the user.
						Hawk.put("phoneNumber",phoneNumber.getNonSeparatorText());
						Hawk.put("loginVerifyCode",verifyCode.getText().toString());
						Hawk.put("userId",body.getString("userId"));
						AppConstant.Logined = true;
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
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

	/**
	 * Posts the mobile number wrapped by getArgsParams for "booleanIsUsed". A success reply with
	 * userType "0" goes on to custLogin, and a success reply with any other userType gets a long
	 * toast. A reply whose success is false opens SetPasswordActivity.
	 */
	public void isSigned(){
		JSONObject body = new JSONObject();
		try {
			body.put("mobile",phoneNumber.getNonSeparatorText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/crmUser/booleanIsUsed",XUtilsHelper.getArgsParams("booleanIsUsed",body),this,0,0,new XUtilsHelper.XUtilsCallBack() {
			@Override
			public void success(String result) {
				try {
					JSONObject body = new JSONObject(result);
					boolean flag = body.getBoolean("success");
					if(flag==true){
						// getString throws if "userType" is missing, which lands in the catch and
						// does nothing.
						if(body.getString("userType").equals("0")){
							custLogin();
						}else{
							MyApplication.getInstance().showLongToast("该手机号码已注册为用户，如需帮助请联系客服");
						}
					}else{
						Intent intent = new Intent(LoginActivity.this, SetPasswordActivity.class);
						intent.putExtra("phoneNumber", phoneNumber.getNonSeparatorText());
						intent.putExtra("loginVerifyCode", verifyCode.getText().toString());
						startActivity(intent);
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

	@Override
	public void onBackPressed() {
		Long tempTime = System.currentTimeMillis();
		// Two presses within 2000 ms exit. Example: a press at 10000 sets time and shows the hint;
		// a press at 11500 (1500 later) exits; a press at 12500 instead (2500 later) shows the
		// hint again and resets time.
		if(tempTime - time > 2000){
			time = tempTime;
			MyApplication.getInstance().showShortToast("再次按返回键退出");
		}else {
			AppManager.getAppManager().AppExit(MyApplication.getInstance());
		}

	}
}
