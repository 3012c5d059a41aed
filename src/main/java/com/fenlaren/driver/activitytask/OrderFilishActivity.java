/*
 * Shows the finished-order screen. It reads the order id and fee from the launching Intent, then
 * lets the driver return to the main screen, upload an image for the order, or open an evaluation
 * popup. When the upload or the evaluation reports back, its button changes to a done label and
 * becomes unclickable, so each action is offered once per screen instance.
 */
package com.fenlaren.driver.activitytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activityperson.UploadImageActivity;
import com.fenlaren.driver.popup.driverevaluate.EvaluateDriverPopup;
import com.fenlaren.driver.utils.AppConstant;

public class OrderFilishActivity extends BaseActivity implements View.OnClickListener{

    private TextView driverGetFee;
    private Button backToMain;
    private Button evaluteTask;
    private Button uploadhuidan;

    /**
     * Stays null when the launching Intent has no "order" extra. In that case the evaluate button
     * does nothing and the upload screen receives a null order.
     */
    String orderId;//用于评价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_filish);
        initTitle();
        initView();
    }

    private void initView() {
        driverGetFee = (TextView) findViewById(R.id.driverGetFee);
        backToMain = (Button) findViewById(R.id.backToMain);
        evaluteTask = (Button) findViewById(R.id.evaluteTask);
        uploadhuidan = (Button) findViewById(R.id.uploadhuidan);
        changeTitle.setText("签收完成");
        backToMain.setOnClickListener(this);
        evaluteTask.setOnClickListener(this);
        uploadhuidan.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null){
             orderId = intent.getStringExtra("order");
            double fee = intent.getDoubleExtra("orderCarFrt", 0.00);
            // The double is concatenated as Java prints it, so a fee of 12 shows as 12.0 and a
            // missing extra shows 0.0.
            driverGetFee.setText("您将获得"+fee+"元任务报酬");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.uploadhuidan:
                Intent intent = new Intent(this, UploadImageActivity.class);
                intent.putExtra("uploadKind", "huiDanUpload");
                intent.putExtra("order", orderId);
                startActivityForResult(intent, AppConstant.FinishHuiDanBack);
                break;
            case R.id.backToMain:
                Intent tiMainIntent = new Intent();
                // The result code is set before onBackPressed finishes the activity, so the caller
                // receives FinishOrderToMain with an empty Intent.
                setResult(AppConstant.FinishOrderToMain, tiMainIntent);
                onBackPressed();
                break;
            case R.id.evaluteTask:
                if (orderId != null ){
                    EvaluateDriverPopup evaluatePopup = new EvaluateDriverPopup(this, new EvaluateDriverPopup.EvaluteSuccess() {
                        @Override
                        public void success() {
                            evaluteTask.setClickable(false);
                            evaluteTask.setText("已评价");
                        }
                    }, orderId);
                    evaluatePopup.showPopupWindow();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Completion is taken from a non-null data Intent under the FinishHuiDanBack request
            // code. resultCode plays no part in the decision.
            if (requestCode == AppConstant.FinishHuiDanBack){
                uploadhuidan.setClickable(false);
                uploadhuidan.setText("已上传");
            }
        }
    }
}
