/*
 * Every screen extending this class is added to AppManager in onCreate and removed in onDestroy,
 * so the manager's stack follows the live activities. The base context is wrapped by Calligraphy
 * before any view is inflated. Subclasses call initTitle() after setContentView() to bind the
 * shared title bar.
 */
package com.fenlaren.driver;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.driver.utils.AppManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends AppCompatActivity {

    protected ImageView backImg;
    protected TextView changeTitle, changeRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 绑定标题栏
     */
    protected void initTitle() {
        // findViewById returns null for any id the current layout lacks. That is why only a
        // backImg that is present gets the click handler, and why subclasses null-check
        // changeTitle.
        backImg = (ImageView) findViewById(R.id.backImg);
        changeTitle = (TextView) findViewById(R.id.changeTitle);
        changeRightText = (TextView) findViewById(R.id.changeRightText);
        if (backImg != null) {
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
