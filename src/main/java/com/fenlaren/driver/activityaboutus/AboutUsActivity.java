/*
 * About screen with three rows, feedback, update check and contact, all routed through onClick.
 * The update check fetches a JSON version file with xUtils and compares its driver version codes
 * to the installed one, then shows a forced or optional update dialog or an up-to-date toast.
 * Choosing update downloads the APK with OkHttpUtils into external storage behind a progress
 * dialog, and installs it through CommonUtils only if its package name and signatures match the
 * installed app.
 */
package com.fenlaren.driver.activityaboutus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.utils.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout custAdvice;
    private RelativeLayout checkForUpdate;
    private RelativeLayout callService;
    private TextView appVersion;
    /**
     * Created afresh by each downloadAPK call and updated from that download's callbacks.
     */
    ProgressDialog loadProgDialog;
    /**
     * Makes the progress dialog appear only once per download, on the first progress above zero.
     */
    boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initTitle();
        initView();
    }

    private void initView() {
        if (null != changeTitle) changeTitle.setText("关于我们");
        custAdvice = (RelativeLayout) findViewById(R.id.custAdvice);
        checkForUpdate = (RelativeLayout) findViewById(R.id.checkForUpdate);
        callService = (RelativeLayout) findViewById(R.id.callService);
        custAdvice.setOnClickListener(this);
        checkForUpdate.setOnClickListener(this);
        callService.setOnClickListener(this);
        appVersion = (TextView) findViewById(R.id.appVersion);
        appVersion.setText("车夫网  " + CommonUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custAdvice:
                Intent adviceIntent = new Intent(this, CustAdviceActivity.class);
                startActivity(adviceIntent);
                break;
            case R.id.checkForUpdate:
                // The toast shows before the request is sent; the outcome arrives later in the
                // xUtils callback.
                MyApplication.getInstance().showShortToast("检查更新中..");
                checkUpdateInfo();
                break;
            case R.id.callService:
                Intent callIntent = new Intent(this, CallServiceActivity.class);
                startActivity(callIntent);
                break;
        }
    }


    public void checkUpdateInfo() {
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8082/cfw-app-server/AppUpdate/version.json");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing key makes getString throw JSONException, which the catch below
                    // only logs, so the user gets no message.
                    if(object.getString("driverVersionCode")!=null){
                        String versionCode = object.getString("driverVersionCode");
                        String versionName = object.getString("driverVersionName");
                        String description = object.getString("driverDescription");
                        String minVersionCode = object.getString("driverMinVersionCode");
                        int localVersionCode = CommonUtils.getVersionCode(AboutUsActivity.this);
                        // Codes compare as integers. Example: installed 5, remote 7 and minimum 6
                        // gives the forced dialog; minimum 4 gives the optional one; remote 5
                        // gives the up-to-date toast.
                        if (Integer.parseInt(versionCode) > localVersionCode) {
                            if (Integer.parseInt(minVersionCode) > localVersionCode) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
                                builder.setMessage("有重大更新，更新内容：" + description);
                                builder.setTitle("新版本" + versionName);
                                // With cancel disabled and no negative button, the forced dialog
                                // can only be closed by starting the update.
                                builder.setCancelable(false);
                                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadAPK();
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
                                builder.setMessage("更新内容：" + description);
                                builder.setTitle("新版本" + versionName);
                                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadAPK();
                                        dialog.dismiss();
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
                        } else {
                            MyApplication.getInstance().showShortToast("已是最新版本");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures only toast; no dialog appears.
                MyApplication.getInstance().showShortToast("检查更新失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public void downloadAPK() {
        // Horizontal, determinate and not cancelable; it is built here but shown later from
        // inProgress once bytes arrive.
        loadProgDialog = new ProgressDialog(this);
        loadProgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadProgDialog.setIndeterminate(false);
        loadProgDialog.setCancelable(false);
        loadProgDialog.setTitle("提示");
        loadProgDialog.setMessage("下载更新中，请稍后...");
        isShow = true;
        String path = "http://203.0.113.10:8082/cfw-app-server/AppUpdate/CFW_APP_Driver.apk";
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "CFW_APP_Driver.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadProgDialog.dismiss();
                        MyApplication.getInstance().showShortToast("下载失败");
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1 scaled to the dialog's 0 to 100
                        // range; for example 0.42 becomes 42.
                        loadProgDialog.setProgress((int) (100 * progress));
                        if(progress>0&&isShow){
                            loadProgDialog.show();
                            isShow = false;
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The dialog is closed before the signature check, so it is gone whether
                        // the file is rejected or installed.
                        if (null != loadProgDialog) {
                            loadProgDialog.dismiss();
                        }
                        // A file whose package name or signatures differ from this app is deleted
                        // instead of installed.
                        if (!hasSameSignature(response)) {
                            response.delete();
                            MyApplication.getInstance().showShortToast("安装包校验失败");
                            return;
                        }
                        MyApplication.getInstance().showShortToast("下载完成");
                        CommonUtils.install(response, AboutUsActivity.this);
                    }
                });
    }

    /**
     * Returns true only when the file parses as a package with this app's package name and a
     * non-empty signature array equal to the installed one. An unreadable archive, missing
     * signatures, another package name or a failed lookup of the installed package all yield
     * false.
     */
    private boolean hasSameSignature(File apk) {
        if (apk == null) return false;
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares Signature objects pairwise with equals, which compares their
            // bytes, so count and order must both match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
