/*
 * Shows the driver's level, order count and average score, all passed in as extras by the activity
 * that starts this one.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;

/**
 * 成绩
 */
public class GradeActivity extends BaseActivity {

    private TextView driverLevel, jiedanshu, avgscore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        initTitle();
        initView();
    }

    private void initView() {
        changeTitle.setText("个人信息");
        driverLevel = (TextView) findViewById(R.id.driverLevel);
        jiedanshu = (TextView) findViewById(R.id.jiedanshu);
        avgscore = (TextView) findViewById(R.id.avgscore);

        Intent intent=getIntent();
        if (intent!=null){
            driverLevel.setText(intent.getStringExtra("driverLevelName"));
            // A missing count defaults to 0 and is shown as "0单".
            jiedanshu.setText(intent.getIntExtra("driverCount",0)+"单");
            String s=intent.getStringExtra("driverScore");
            // A score of "NaN" or "0" is not written, so the layout's own text stays in place.
            if (!s.equals("NaN")){
                if (!s.equals("0")){
                    avgscore.setText(s);
                }

            }
        }
    }
}
