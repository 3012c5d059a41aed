/*
 * Shows the driver's orders as two pages of NoAccountFragment, created with the arguments "0" and
 * "1", in a ViewPager that is kept in step with a RadioGroup and two indicator lines. Tapping a
 * radio button moves the pager, and swiping the pager checks a radio button, so the two listeners
 * feed each other. On start it reads the city code list from the Hawk cache under "cityCode". When
 * that cache is empty, it fetches the list from the server and caches a successful response.
 */
package com.fenlaren.driver.activityorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.CityCodeBean;
import com.fenlaren.driver.fragments.NoAccountFragment;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private View firstLine;
    private View secondLine;
    private RadioGroup orderRG;
    private ViewPager orderViewPager;
    /**
     * Pages in pager order; the adapter indexes this list directly, so it must be filled before
     * the adapter is set, which onCreate ensures by calling addFragments before initView.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds city code responses; initView makes this non-null before getCityList runs, and the
     * success callback relies on that.
     */
    private ArrayList<CityCodeBean> codeBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        addFragments();
        initTitle();
        initView();
    }

    private void addFragments() {
        // Raises a shared static flag before the pages are created.
        AppConstant.IsRefreshDoingOrder = true;
        fragments.add(NoAccountFragment.newInstance("0"));
        fragments.add(NoAccountFragment.newInstance("1"));
    }

    private void initView() {
        changeTitle.setText("我的订单");
        firstLine = findViewById(R.id.firstLine);
        secondLine = findViewById(R.id.secondLine);
        orderRG = (RadioGroup) findViewById(R.id.orderRG);
        orderRG.setOnCheckedChangeListener(this);
        orderViewPager = (ViewPager) findViewById(R.id.orderViewPager);
        lineShow(1);
        // Keeps both pages alive off screen, so switching tabs does not rebuild them.
        orderViewPager.setOffscreenPageLimit(2);
        orderViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Registered after the adapter is set; the radio check that follows fires
        // onCheckedChanged, which syncs the line and the page.
        orderViewPager.setOnPageChangeListener(this);

        ((RadioButton) orderRG.getChildAt(0)).setChecked(true);

        // Hawk returns null when nothing is stored; a null or empty list triggers a single network
        // fetch.
        codeBeen = Hawk.get("cityCode");
        if (codeBeen == null || codeBeen.size() == 0) {
            codeBeen = new ArrayList<>();
            getCityList();
        }
    }

    public void getCityList() {
        JSONObject body = new JSONObject();
        try {
            body.put("codeType","TMS_BUSINESS_CITY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilPost("http://203.0.113.10:8082/cfw-app-server/basCodeDef/queryCodeDefList", "queryCodeDefList", body, this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Clears earlier entries so the list holds only this response, which is then
                // parsed whole into a single CityCodeBean.
                if (codeBeen != null&&codeBeen.size()>0){
                    codeBeen.clear();
                }
                codeBeen.add(JSON.parseObject(result,CityCodeBean.class));
                // Only a response whose success flag is set is cached, so a failed reply leads to
                // another fetch the next time this screen opens.
                if (codeBeen.get(0).isSuccess()){
                    Hawk.put("cityCode",codeBeen);
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * A value of 1 shows the first indicator line and 2 shows the second; any other value leaves
     * both unchanged.
     */
    public void lineShow(int what) {
        if (what == 1) {
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.INVISIBLE);
        } else if (what == 2) {
            firstLine.setVisibility(View.INVISIBLE);
            secondLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to pages: progressingRb to page 0 and finishRb to page 1.
        if (checkedId == R.id.progressingRb) {
            lineShow(1);
            orderViewPager.setCurrentItem(0);
        } else if (checkedId == R.id.finishRb) {
            lineShow(2);
            orderViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button here fires onCheckedChanged, which selects the same page again and
        // updates the indicator line.
        if (position == 0) {
            ((RadioButton) orderRG.getChildAt(0)).setChecked(true);
        } else if (position == 1) {
            ((RadioButton) orderRG.getChildAt(2)).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
