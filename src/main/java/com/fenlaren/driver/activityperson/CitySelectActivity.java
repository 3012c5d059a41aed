/*
 * Shows a grid of business cities and returns the chosen name to the caller under the "city" extra
 * with result code 753. The city list is cached in Hawk under "cityCode" as a list whose first
 * element holds the parsed response. When that cache is missing or empty, getCityList fetches the
 * list without a login token, shows it and caches it on success. The located city, taken from
 * AppConstant.LocationCity, can also be tapped to return it the same way.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;
import com.fenlaren.driver.adapter.CitySelectAdapter;
import com.fenlaren.driver.bean.CityCodeBean;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市页面
 */
public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView cityGrid;
    private TextView locationCity;
    /**
     * Holds at most one CityCodeBean, the parsed response; grid positions index into the data list
     * of element 0.
     */
    private ArrayList<CityCodeBean> codeBeen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        initTitle();
        initView();
    }

    private void initView() {
        changeTitle.setText("选择城市");
        cityGrid = (GridView) findViewById(R.id.cityGrid);
        locationCity = (TextView) findViewById(R.id.locationCity);
        cityGrid.setOnItemClickListener(this);
        // When LocationCity is null the label keeps its layout text, and tapping it returns
        // whatever text is shown.
        if (AppConstant.LocationCity != null) {
            locationCity.setText(AppConstant.LocationCity);
        }
        locationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("city", locationCity.getText().toString());
                // Same result code 753 as a grid pick, so the caller handles both in one way.
                CitySelectActivity.this.setResult(753, intent);
                CitySelectActivity.this.onBackPressed();
            }
        });

        codeBeen = Hawk.get("cityCode");
        if (codeBeen != null && codeBeen.size() != 0) {
            cityGrid.setAdapter(new CitySelectAdapter(CitySelectActivity.this, codeBeen.get(0).getDataList()));
        }
        else {
            // Starts with an empty list so the network callback can add the response to it.
            codeBeen = new ArrayList<>();
            getCityList();
        }
    }

    /**
     * 获取城市
     */
    public void getCityList() {
        JSONObject json = new JSONObject();
        try {
            json.put("codeType", "TMS_BUSINESS_CITY");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilPost("http://203.0.113.10:8082/cfw-app-server/basCodeDef/queryCodeDefList", "queryCodeDefList", json, this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Clears any earlier response so that index 0 is always the newest one.
                if (codeBeen != null && codeBeen.size() > 0) {
                    codeBeen.clear();
                }
                codeBeen.add(JSON.parseObject(result, CityCodeBean.class));
                // A failed response stays in codeBeen but is neither shown nor cached, so the next
                // visit fetches again.
                if (codeBeen.get(0).isSuccess()) {
                    cityGrid.setAdapter(new CitySelectAdapter(CitySelectActivity.this, codeBeen.get(0).getDataList()));
                    Hawk.put("cityCode", codeBeen);
                }
            }

            @Override
            public void error(Throwable ex, boolean b) {

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into the same list that was given to the adapter.
        String city = codeBeen.get(0).getDataList().get(position).getDisplayValue();
        // A null display value leaves the page open without setting a result.
        if (city != null) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(753, intent);
            onBackPressed();
        }
    }
}
