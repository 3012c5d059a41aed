/*
 * Collects a driver's certification application and posts it to the server: name, phone, city,
 * vehicle type, driving licence number, archive number and four uploaded document images. On
 * creation the phone comes from Hawk storage, the name from the launching intent, and the vehicle
 * types are loaded for the located city; the server is then asked which documents were already
 * submitted, and those rows are locked. The city and document rows open other activities for a
 * result, and onActivityResult stores what they return, while the vehicle popup reports back
 * through carBack. The commit button checks every input in a fixed order before applyDriver sends
 * them.
 */
package com.fenlaren.driver.activityperson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.ChargeStandardBean;
import com.fenlaren.driver.bean.DriverInfoBean;
import com.fenlaren.driver.popup.selectcarpopup.SelectCarPopup;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.AppManager;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机认证页面
 */
public class DriverIdentifyActivity extends BaseActivity implements View.OnClickListener, SelectCarPopup.CarBack {

    private TextView cityName, carName, licenserRZ, idCardRZ, xingShiRZ, yunYinRZ;
    private RelativeLayout citySelect, selectCarRl, licenserRL, idCardRL, xingShiRL, yunYinRL;
    private Button commit;

    /**
     * Vehicle types with their charge standards for the city shown in cityName. queryAllCarData
     * fills this list, a city change clears it, and SelectCarPopup is built from it.
     */
    private List<ChargeStandardBean> standardBeans;
    /**
     * Upload ids returned by UploadImageActivity under the "id" extra. Each stays null until its
     * upload returns, and commit refuses to submit while any of the four is null.
     */
    private String licenseId;
    private String idcardId;
    private String xingShiId;
    private String yunYinId;
    /**
     * Code of the chosen vehicle type, set only by carBack. It is reset to null when the city
     * changes, so a type from the previous city cannot be submitted.
     */
    private String storeCarCode;

    /**
     * Text colour for rows marked as submitted. initView loads it last, and setZhengJian and
     * onActivityResult read it.
     */
    int color;

    private DriverInfoBean driverInfoBean;

    private EditText inputName, inputDriverNumber, inputDangAnNumber;//姓名，驾驶证号，档案编号
    private TextView inputPhoneNumber;

    private final String weitijiao = "未提交";
    private final String yitijiao = "已提交";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_identify);
        initTitle();
        initView();
        // Runs after initView because its callback writes to the status views and uses color, both
        // of which initView sets up.
        getDriverInfo();
    }

    private void initView() {
        changeTitle.setText("司机认证");
        citySelect = (RelativeLayout) findViewById(R.id.citySelect);
        cityName = (TextView) findViewById(R.id.cityName);
        selectCarRl = (RelativeLayout) findViewById(R.id.selectCarRl);
        carName = (TextView) findViewById(R.id.carName);
        licenserRZ = (TextView) findViewById(R.id.licenserRZ);
        idCardRZ = (TextView) findViewById(R.id.idCardRZ);
        xingShiRZ = (TextView) findViewById(R.id.xingShiRZ);
        yunYinRZ = (TextView) findViewById(R.id.yunYinRZ);

        licenserRL = (RelativeLayout) findViewById(R.id.licenserRL);
        idCardRL = (RelativeLayout) findViewById(R.id.idCardRL);
        xingShiRL = (RelativeLayout) findViewById(R.id.xingShiRL);
        yunYinRL = (RelativeLayout) findViewById(R.id.yunYinRL);

        commit = (Button) findViewById(R.id.commit);

        inputName = (EditText) findViewById(R.id.inputName);
        inputPhoneNumber = (TextView) findViewById(R.id.inputPhoneNumber);
        inputDriverNumber = (EditText) findViewById(R.id.inputDriverNumber);
        inputDangAnNumber = (EditText) findViewById(R.id.inputDangAnNumber);

        citySelect.setOnClickListener(this);
        selectCarRl.setOnClickListener(this);
        licenserRL.setOnClickListener(this);
        idCardRL.setOnClickListener(this);
        xingShiRL.setOnClickListener(this);
        yunYinRL.setOnClickListener(this);

        commit.setOnClickListener(this);

        // inputPhoneNumber is a TextView, so this stored value is the only source of the phone
        // number that is validated and sent.
        String number = Hawk.get("phoneNumber");
        if (number != null) {
            inputPhoneNumber.setText(number);
        }
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("name");
            if (name != null) {
                inputName.setText(name);
                // Removing the key listener makes the EditText read-only, so a name supplied by
                // the caller cannot be changed.
                inputName.setKeyListener(null);
            }
        }

        // Loads the vehicle types for the located city straight away, so the vehicle popup can
        // open without picking a city first.
        if (AppConstant.LocationCity != null) {
            cityName.setText(AppConstant.LocationCity);
            queryAllCarData(AppConstant.LocationCity);
        }

        color = getResources().getColor(R.color.home_contentText_color);
    }

    /**
     * For each document the server flags as "1", shows it as submitted and disables its row. Only
     * the row state changes here: the matching upload id field is not set.
     */
    private void setZhengJian() {
        if (driverInfoBean != null) {
            if (driverInfoBean.getIsLicense() != null && driverInfoBean.getIsLicense().equals("1")) {
                licenserRZ.setText(yitijiao);
                licenserRZ.setTextColor(color);
                licenserRL.setClickable(false);
            }
            if (driverInfoBean.getIsLicenseSec() != null && driverInfoBean.getIsLicenseSec().equals("1")) {
                idCardRZ.setText(yitijiao);
                idCardRZ.setTextColor(color);
                idCardRL.setClickable(false);
            }
            if (driverInfoBean.getIsVehicle() != null && driverInfoBean.getIsVehicle().equals("1")) {
                xingShiRZ.setText(yitijiao);
                xingShiRZ.setTextColor(color);
                xingShiRL.setClickable(false);
            }
            if (driverInfoBean.getIsOperation() != null && driverInfoBean.getIsOperation().equals("1")) {
                yunYinRZ.setText(yitijiao);
                yunYinRZ.setTextColor(color);
                yunYinRL.setClickable(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent, for example when the picked activity closes without setting one,
        // is ignored for every request code.
        if (data != null) {
            // 753 is the code the city row uses in onClick. The old vehicle list, the vehicle
            // label and storeCarCode are all reset, because they belong to the previous city.
            if (requestCode == 753) {
                if (standardBeans != null && standardBeans.size() > 0) {
                    standardBeans.clear();
                }
                carName.setText("选择车型");
                storeCarCode = null;
                cityName.setText(data.getStringExtra("city"));
                // The query name must end in the city suffix. For example "北京" is sent as "北京市",
                // while the label keeps the name exactly as returned.
                if (data.getStringExtra("city").contains("市")) {
                    queryAllCarData(data.getStringExtra("city"));
                } else {
                    queryAllCarData(data.getStringExtra("city") + "市");
                }
            } else if (requestCode == AppConstant.LicenseMainRequest) {
                licenseId = data.getStringExtra("id");
                licenserRZ.setText(yitijiao);
                licenserRZ.setTextColor(color);
                licenserRL.setClickable(false);
            } else if (requestCode == AppConstant.IdCardRequest) {
                idcardId = data.getStringExtra("id");
                idCardRZ.setText(yitijiao);
                idCardRZ.setTextColor(color);
                idCardRL.setClickable(false);
            } else if (requestCode == AppConstant.XingshiRequest) {
                xingShiId = data.getStringExtra("id");
                xingShiRZ.setText(yitijiao);
                xingShiRZ.setTextColor(color);
                xingShiRL.setClickable(false);
            } else if (requestCode == AppConstant.YunYinRequest) {
                yunYinId = data.getStringExtra("id");
                yunYinRZ.setText(yitijiao);
                yunYinRZ.setTextColor(color);
                yunYinRL.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交认证
            case R.id.commit:
                // The checks run in a fixed order, and the first one that fails shows its own
                // toast and stops. Placeholder labels count as missing, and the phone format is
                // checked only after every field is present.
                if (inputName.length() > 0 ) {
                    if (inputPhoneNumber.length() > 0 ) {
                        if (cityName.length() > 0 && !(cityName.getText().equals("选择城市"))) {
                            if (carName.length() > 0 && !(carName.getText().equals("选择车型")) && storeCarCode != null) {
                                if (inputDriverNumber.length() > 0) {
                                    if (inputDangAnNumber.length() > 0) {
                                        if (CommonUtils.isMobileNumber(inputPhoneNumber.getText().toString())) {
                                            if (licenseId != null) {
                                                if (idcardId != null) {
                                                    if (xingShiId != null) {
                                                        if (yunYinId != null) {
                                                            // The order license, ID card, vehicle licence,
                                                            // operation permit is the order of basFileManageIds
                                                            // in the request.
                                                            String[] ids = new String[]{licenseId, idcardId, xingShiId, yunYinId};
                                                            applyDriver(ids);

                                                        } else {
                                                            MyApplication.getInstance().showShortToast("请上传运营证");
                                                        }

                                                    } else {
                                                        MyApplication.getInstance().showShortToast("请上传行驶证");
                                                    }
                                                } else {
                                                    MyApplication.getInstance().showShortToast("请上传手持身份证");
                                                }
                                            } else {
                                                MyApplication.getInstance().showShortToast("请上传驾驶证主页");
                                            }
                                        } else {
                                            MyApplication.getInstance().showShortToast("请输入正确的手机号");
                                        }
                                    } else {
                                        MyApplication.getInstance().showShortToast("请填写档案编号");
                                    }
                                } else {
                                    MyApplication.getInstance().showShortToast("请填写驾驶证号");
                                }
                            } else {
                                MyApplication.getInstance().showShortToast("请选择车型");
                            }
                        } else {
                            MyApplication.getInstance().showShortToast("请选择城市");
                        }
                    } else {
                        MyApplication.getInstance().showShortToast("请填写手机号");
                    }
                } else {
                    MyApplication.getInstance().showShortToast("请填写姓名");
                }
                break;
            //选择城市
            case R.id.citySelect:
                CommonUtils.hintKbTwo(this);
                Intent cityIntent = new Intent(this, CitySelectActivity.class);
                startActivityForResult(cityIntent, 753);
                break;
            //选择车型
            case R.id.selectCarRl:
                CommonUtils.hintKbTwo(this);
                // The popup needs a loaded list. After a city change the list is cleared, and it
                // stays empty if the new query fails or returns too little, so the user is asked
                // to pick the city again.
                if (cityName.length() > 0 && standardBeans != null && standardBeans.size() > 0) {
                    SelectCarPopup selectCarPopup = new SelectCarPopup(this, this, standardBeans);
                    selectCarPopup.showPopupWindow();
                } else {
                    MyApplication.getInstance().showShortToast("请重新选择城市");
                }
                break;
            case R.id.licenserRL:
                //上传驾驶证主页
                Intent intent = new Intent(this, UploadImageActivity.class);
                intent.putExtra("uploadKind", "licenseMain");
                startActivityForResult(intent, AppConstant.LicenseMainRequest);
                break;
            case R.id.idCardRL:
                //上传手持身份证
                Intent intentIdcard = new Intent(this, UploadImageActivity.class);
                intentIdcard.putExtra("uploadKind", "idCardHand");
                startActivityForResult(intentIdcard, AppConstant.IdCardRequest);
                break;
            case R.id.xingShiRL:
                //上传行驶证
                Intent intentXingShi = new Intent(this, UploadImageActivity.class);
                intentXingShi.putExtra("uploadKind", "xingShiLicense");
                startActivityForResult(intentXingShi, AppConstant.XingshiRequest);
                break;
            case R.id.yunYinRL:
                //上传运营证
                Intent intentYunYin = new Intent(this, UploadImageActivity.class);
                intentYunYin.putExtra("uploadKind", "yunYinLicense");
                startActivityForResult(intentYunYin, AppConstant.YunYinRequest);
                break;
        }
    }

    /**
     * 根据城市名称查询该城市对应的车型及收费标准
     */
    private void queryAllCarData(String cityName) {
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback replaces standardBeans only when the response is longer than five
        // characters. Shorter bodies such as "[]" and any error leave the current list in place.
        XUtilsHelper.xUtilPost("http://203.0.113.10:8082/cfw-app-server/basVehicleType/queryAllAndCharge", "queryAllAndCharge", object, this
                , 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        if (result != null && result.length() > 5) {
                            standardBeans = JSON.parseArray(result, ChargeStandardBean.class);
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
    }

    /**
     * @description 查询司机信息
     */
    public void getDriverInfo() {
        XUtilsHelper.loginAndRequest("http://203.0.113.10:8082/cfw-app-server/crmUser/getDriverInfo", "getDriverInfo", new JSONObject(), this,
                1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        // The whole response is parsed as a DriverInfoBean, and setZhengJian runs
                        // only when its success flag is true.
                        driverInfoBean = JSON.parseObject(result, DriverInfoBean.class);
                        if (driverInfoBean != null && driverInfoBean.isSuccess()) {
                            setZhengJian();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
    }

    /**
     * @description 司机认证申请
     */
    public void applyDriver(String[] ids) {
        // The request body holds the form fields, storeCarCode and the four upload ids as a JSON
        // array.
        JSONObject object = new JSONObject();
        try {
            object.put("driverName", inputName.getText().toString());
            object.put("driverPhone", inputPhoneNumber.getText().toString());
            object.put("vehicleType", storeCarCode);
            object.put("userIdCard", inputDriverNumber.getText().toString());
            object.put("driverCer1", inputDangAnNumber.getText().toString());
            object.put("basFileManageIds", new JSONArray(Arrays.asList(ids)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XUtilsHelper.loginAndRequest("http://203.0.113.10:8082/cfw-app-server/crmUser/applyDriver", "applyDriver", object, this
                , 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // When success is true, the activity reports the IdentifyRequest
                            // constant as its result code and closes through AppManager. When it
                            // is false, errorMessage is shown, or an empty string if it is absent.
                            // If success is missing, getBoolean throws, and the exception is only
                            // printed.
                            if (object.getBoolean("success")) {
                                MyApplication.getInstance().showShortToast("认证申请提交成功，请耐心等待");
                                Intent intent = new Intent();
                                setResult(AppConstant.IdentifyRequest, intent);
                                AppManager.getAppManager().finishActivity();
                            } else {
                                MyApplication.getInstance().showShortToast(object.optString("errorMessage"));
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
    public void carBack(String car, String carCode) {
        carName.setText(car);
        storeCarCode = carCode;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出认证吗？保存的数据会清空！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getAppManager().finishActivity();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
