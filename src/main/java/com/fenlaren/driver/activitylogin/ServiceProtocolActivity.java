/*
 * Shows the service agreement page, reusing the shared title bar with its back button and a fixed
 * title.
 */
package com.fenlaren.driver.activitylogin;

import android.os.Bundle;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;

/**
 * 司机服务协议
 */
public class ServiceProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_protocol);
        // Must come after setContentView, or the title bar views are not found.
        initTitle();
        if (null != changeTitle) changeTitle.setText("服务协议");
    }
}
