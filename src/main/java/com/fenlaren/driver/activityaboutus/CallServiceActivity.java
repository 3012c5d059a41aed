/*
 * Contact screen whose single button opens the dialer prefilled with the service number;
 * ACTION_DIAL only fills the number in and leaves placing the call to the user, so no call
 * permission is needed.
 */
package com.fenlaren.driver.activityaboutus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;

public class CallServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_service);
        initTitle();
        initView();
    }

    private void initView() {
        if (null != changeTitle) changeTitle.setText("联系我们");
        Button callService = (Button) findViewById(R.id.callService);
        callService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        });
    }
}
