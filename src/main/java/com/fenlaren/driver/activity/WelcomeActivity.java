/*
 * Shows the first-launch intro pages in a ViewPager with a dot indicator: one full-screen image
 * per entry in imgs, followed by an inflated final page. Tapping the final page opens the main
 * screen when a phone number and verification code are stored in Hawk, or the login screen
 * otherwise, and then leaves this activity.
 */
package com.fenlaren.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MainActivity;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginActivity;
import com.fenlaren.driver.adapter.WelcomePagerAdapter;
import com.fenlaren.driver.widget.pagerindicator.CirclePageIndicator;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private ViewPager mViewPager;
    private CirclePageIndicator welcomeDot;

    private List<View> imageViews = new ArrayList<View>();
    private WelcomePagerAdapter welcomePagerAdapter;

    /**
     * Each id becomes one page and the inflated layout is appended after them, so these two ids
     * give three pages.
     */
    private int[] imgs = {R.mipmap.index_1, R.mipmap.index_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        welcomeDot = (CirclePageIndicator) findViewById(R.id.welcomeDot);
        initImage();
    }

    private void initImage() {
        ImageView imgRes;
        for (int i = 0; i < imgs.length; i++) {
            imgRes = new ImageView(this);
            imgRes.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgRes.setImageResource(imgs[i]);
            imageViews.add(imgRes);
        }
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        View v = LayoutInflater.from(this).inflate(R.layout.welcome_last_layout, null);
        imageViews.add(v);
        welcomePagerAdapter = new WelcomePagerAdapter(imageViews);
        mViewPager.setAdapter(welcomePagerAdapter);
        welcomeDot.setViewPager(mViewPager);

        // Only the last view, the inflated layout, gets the click listener; the image pages do
        // nothing when tapped.
        imageViews.get(imageViews.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the splash path, no login call is made here; the mere presence of both
                // values selects the main screen.
                String phone = Hawk.get("phoneNumber");
                String code = Hawk.get("loginVerifyCode");
                if (phone != null && code != null) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }


                WelcomeActivity.this.onBackPressed();
            }
        });
    }


}
