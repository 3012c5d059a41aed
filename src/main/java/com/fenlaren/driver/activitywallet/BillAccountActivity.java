/*
 * Loads the driver's account history from the server and shows it in a pull-to-refresh list
 * grouped by month. After LoginUtils supplies a session id, a first request asks for 10 records.
 * If the reported total is larger, a second request asks for the whole total as one page, and its
 * records replace the first. Whichever request finishes fills the shared listBeen, marks the first
 * record of each month as a title row through setBillTitle, and binds a new adapter. The filter
 * popup builds a filtered copy of listBeen and marks it the same way, and tapping a title row
 * opens BillRecordActivity for that year and month.
 */
package com.fenlaren.driver.activitywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.adapter.BillAccountAdapter;
import com.fenlaren.driver.bean.BillAccountBean;
import com.fenlaren.driver.popup.orderoptions.OptionsPopup;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.widget.pullrefresh.XListView;
import com.fenlaren.driver.xxutils.XUtilsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BillAccountActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private int page =1;
    private int totalRecord;
    private XListView billList;
    private BillAccountAdapter accountAdapter;
    /**
     * Backing list for the main adapter. Each successful load clears and refills it in place, and
     * the filter popup only reads from it.
     */
    private ArrayList<BillAccountBean.DataListBean> listBeen = new ArrayList<>();
    private Handler handler = new Handler();
    private int totalPage;//总页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_account);
        initTitle();
        initView();
        getAccountInfo();
    }



    private void initView() {
        changeTitle.setText("账单记录");
        changeRightText.setText("筛选");
        billList = (XListView) findViewById(R.id.billList);
        // Pull-down refresh is on and pull-up loading is off, so every record comes from the two
        // requests below rather than from onLoadMore.
        billList.setPullRefreshEnable(true);
        billList.setPullLoadEnable(false);
        billList.setAutoLoadEnable(true);
        billList.setXListViewListener(this);
        billList.setRefreshTime(getTime());
        billList.setOnItemClickListener(this);
        accountAdapter = new BillAccountAdapter(listBeen, this);
        billList.setAdapter(accountAdapter);

        // The right title text opens the filter popup. The filter works only on records already
        // loaded and does nothing while listBeen is empty.
        changeRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPopup optionsPopup = new OptionsPopup(BillAccountActivity.this, 4, new OptionsPopup.OptionsClickBack() {
                    @Override
                    public void optionsClick(int position) {

                        ArrayList<BillAccountBean.DataListBean> storeStateList = new ArrayList<BillAccountBean.DataListBean>();
                        // Positions 1 to 3 keep records whose optName equals the text for that
                        // position. Any other position leaves the copy empty, and the list is then
                        // shown empty.
                        if(listBeen.size()>0){
                            if (position == 1){//收入
                                for (int i=0; i<listBeen.size(); i++){
                                    if (listBeen.get(i).getOptName().equals("收入")){
                                        storeStateList.add(listBeen.get(i));
                                    }
                                }
                            } else if (position == 2) {//扣款
                                for (int i=0; i<listBeen.size(); i++){
                                    if (listBeen.get(i).getOptName().equals("扣款")){
                                        storeStateList.add(listBeen.get(i));
                                    }
                                }
                            } else if (position == 3){//提现
                                for (int i=0; i<listBeen.size(); i++){
                                    if (listBeen.get(i).getOptName().equals("提现")){
                                        storeStateList.add(listBeen.get(i));
                                    }
                                }
                            }
                            //显示月份
                            isShow = true;
                            // Marks month titles on the filtered copy. Index 0 is always offered,
                            // and each later record is offered when its year differs from the
                            // previous record's or its month is lower within the same year.
                            // Because only a falling month starts a group, the list must arrive
                            // newest first; e.g. records in months 5, 5, 4 of one year get titles
                            // at indexes 0 and 2.
                            for (int i=0; i<storeStateList.size(); i++){
                                if (i == 0){
                                    setBillTitle(i, storeStateList);
                                }
                                int nowYear = CommonUtils.billTitleYear(storeStateList.get(i).getTime());
                                int nowMonth = CommonUtils.billTirleMonth(storeStateList.get(i).getTime());
                                if (i>1 || i==1){
                                    int lastYear =  CommonUtils.billTitleYear(storeStateList.get(i-1).getTime());
                                    int lastMonth = CommonUtils.billTirleMonth(storeStateList.get(i-1).getTime());
                                    if (nowYear == lastYear){
                                        if (nowMonth < lastMonth){
                                            isShow = true;
                                            setBillTitle(i, storeStateList);
                                        }
                                    }else{
                                        isShow = true;
                                        setBillTitle(i, storeStateList);
                                        if (nowMonth < lastMonth){
                                            isShow = true;
                                            setBillTitle(i, storeStateList);
                                        }
                                    }
                                }
                               }

                            // A separate adapter is set so listBeen stays whole. accountAdapter
                            // still points at the full list, and the next load binds it again.
                            BillAccountAdapter adapter = new BillAccountAdapter(storeStateList, BillAccountActivity.this);
                            billList.setAdapter(adapter);
                        }

                    }
                }, false);
                optionsPopup.showPopupWindow();
            }
        });
    }

    public void getAccountInfo(){
        // Every fetch starts with LoginUtils.loginOwn, and only its success callback passes on the
        // session id that getArgsParamsWithCookie attaches to the request.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                // The first request uses a page size of 10, and the same number is the threshold
                // for asking for everything.
                getAccountInfoForCust(10,sessionId);
            }
        });
    }

    public void getAccountInfoForCust(final int pageSize, final String sessionId){

        JSONObject body = new JSONObject();
        try {
            // page and both date bounds go out as empty strings; only pageSize carries a value.
            body.put("page", "");//当前页
            body.put("pageSize", String.valueOf(pageSize));//每页条目数
            body.put("createDtmLocBegin", "");//开始时间
            body.put("createdDtmLocEnd", "");//结束时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/cpsAccountHis/getAccountInfoForCust",
                XUtilsHelper.getArgsParamsWithCookie("getAccountInfoForCust", body, sessionId),
                this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            boolean success = object.getBoolean("success");
                            if (success){
                                // These fields are read from the top level of the response before
                                // the body is parsed into BillAccountBean. A missing field throws
                                // JSONException and ends in the catch below.
                                totalRecord = object.getInt("totalRecord");
                                totalPage = object.getInt("totalPage");
                                // An empty history stops here with a toast, leaving listBeen and
                                // the adapter unchanged.
                                if (totalRecord == 0){
                                    MyApplication.getInstance().showShortToast("暂无记录");
                                    CommonUtils.onLoad(billList);
                                }else {
                                    ArrayList<BillAccountBean> accountBeen = new ArrayList<BillAccountBean>();
                                    // The whole response is parsed with fastjson into one
                                    // BillAccountBean and wrapped in a one-element list, so
                                    // accountBeen.get(0) below is that bean.
                                    BillAccountBean accountBean = JSON.parseObject(result, BillAccountBean.class);
                                    accountBeen.add(accountBean);
                                    if (accountBeen!=null && accountBeen.size()>0){
                                        if (accountBeen.get(0).getDataList()!=null && accountBeen.get(0).getDataList().size()>0){
                                            // Old records are cleared only when the new page has
                                            // data, so an empty dataList keeps the previous list.
                                            if (listBeen!=null && listBeen.size()>0){
                                                listBeen.clear();
                                            }
                                            listBeen.addAll(accountBeen.get(0).getDataList());
                                        }else{
                                            MyApplication.getInstance().showShortToast("暂无记录");
                                        }
                                    }
                                    // With more records than the page held, e.g. totalRecord 25
                                    // against pageSize 10, getAccountInfoAll is called with 25 and
                                    // its response replaces listBeen. In that case this branch
                                    // skips the title marking and adapter rebind, and leaves
                                    // CommonUtils.onLoad to that call.
                                    if (totalRecord > pageSize){
                                        getAccountInfoAll(totalRecord,sessionId);
                                    }else{
                                        //显示月份
                                        isShow = true;
                                        // Same month-title pass as in the filter. isShow is reset
                                        // before the loop and again before each later call, so
                                        // setBillTitle can mark more than one record.
                                        for (int i=0; i<listBeen.size(); i++){
                                            if (i == 0){
                                                setBillTitle(i, listBeen);
                                            }
                                            int nowYear = CommonUtils.billTitleYear(listBeen.get(i).getTime());
                                            int nowMonth = CommonUtils.billTirleMonth(listBeen.get(i).getTime());
                                            if (i>1 || i==1){
                                              int   lastYear = CommonUtils.billTitleYear(listBeen.get(i-1).getTime());
                                              int   lastMonth = CommonUtils.billTirleMonth(listBeen.get(i-1).getTime());
                                                if (nowYear == lastYear){
                                                    if (nowMonth < lastMonth){
                                                        isShow = true;
                                                        setBillTitle(i, listBeen);
                                                    }
                                                }else{
                                                    isShow = true;
                                                    setBillTitle(i, listBeen);
                                                    if (nowMonth < lastMonth){
                                                        isShow = true;
                                                        setBillTitle(i, listBeen);
                                                    }
                                                }
                                            }
                                        }

                                        // A new adapter over the same listBeen replaces the
                                        // current one, which also drops any filtered adapter set
                                        // by the popup.
                                        accountAdapter = new BillAccountAdapter(listBeen, BillAccountActivity.this);
                                        billList.setAdapter(accountAdapter);
                                        // Every exit of this callback except the hand-off to
                                        // getAccountInfoAll reaches CommonUtils.onLoad, including
                                        // the false-success, exception and error paths.
                                        CommonUtils.onLoad(billList);
                                    }

                                }
                            } else {
                                CommonUtils.onLoad(billList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtils.onLoad(billList);
                        }
                    }
                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        CommonUtils.onLoad(billList);
                    }
                });
    }

    /**
     * The pageSize argument receives totalRecord from the first response, so one request asks for
     * every record. The endpoint and the other body fields match getAccountInfoForCust.
     */
    public void  getAccountInfoAll(int pageSize, final String sessionId){
        JSONObject body = new JSONObject();
        try {
            body.put("page", "");//当前页
            body.put("pageSize", String.valueOf(pageSize));//每页条目数
            body.put("createDtmLocBegin", "");//开始时间
            body.put("createdDtmLocEnd", "");//结束时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/cpsAccountHis/getAccountInfoForCust",
                XUtilsHelper.getArgsParamsWithCookie("getAccountInfoForCust", body, sessionId),
                this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            boolean success = object.getBoolean("success");
                            if (success){
                                ArrayList<BillAccountBean> accountBeen = new ArrayList<BillAccountBean>();
                                BillAccountBean accountBean = JSON.parseObject(result, BillAccountBean.class);
                                accountBeen.add(accountBean);
                                // Replaces listBeen only when the full response has records, then
                                // repeats the month-title pass and rebinds. A false success or an
                                // empty list leaves listBeen holding the first page's records.
                                if (accountBeen.get(0).getDataList().size()>0){
                                    if (listBeen!=null && listBeen.size()>0){
                                        listBeen.clear();
                                    }
                                    listBeen.addAll(accountBeen.get(0).getDataList());

                                    //显示月份
                                    isShow = true;
                                    for (int i=0; i<listBeen.size(); i++){

                                        if (i == 0){
                                            setBillTitle(i, listBeen);
                                        }

                                        int nowYear = CommonUtils.billTitleYear(listBeen.get(i).getTime());
                                        int nowMonth = CommonUtils.billTirleMonth(listBeen.get(i).getTime());
                                        if (i>1 || i==1){
                                            int   lastYear = CommonUtils.billTitleYear(listBeen.get(i-1).getTime());
                                            int   lastMonth = CommonUtils.billTirleMonth(listBeen.get(i-1).getTime());

                                            if (nowYear == lastYear){
                                                if (nowMonth < lastMonth){
                                                    isShow = true;
                                                    setBillTitle(i, listBeen);
                                                }
                                            }else{
                                                isShow = true;
                                                setBillTitle(i, listBeen);
                                                if (nowMonth < lastMonth){
                                                    isShow = true;
                                                    setBillTitle(i, listBeen);
                                                }
                                            }
                                        }
                                    }

                                    accountAdapter = new BillAccountAdapter(listBeen, BillAccountActivity.this);
                                    billList.setAdapter(accountAdapter);
                                }
                            }
                            // This is where the chain started by getAccountInfoForCust reaches
                            // CommonUtils.onLoad when the first page was not enough.
                            CommonUtils.onLoad(billList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        CommonUtils.onLoad(billList);
                    }
                });
    }

    /**
     * One-shot permit for setBillTitle. Callers set it true, and a successful mark sets it false,
     * so a call made without resetting it marks nothing.
     */
    boolean isShow = true;
    /**
     * Gets the month title text for the record at index i from CommonUtils.getBillAccountMonth.
     * The three branches do the same thing, so any non-null title with isShow true sets titleShow
     * on that record. A null title leaves both the record and isShow as they were.
     */
    public void setBillTitle(int i, ArrayList<BillAccountBean.DataListBean> list ){
    String title = CommonUtils.getBillAccountMonth(list.get(i).getTime());
    if (title!= null && title.contains("本") && isShow){
        BillAccountBean.DataListBean bean = list.get(i);
        bean.setTitleShow(true);
        // The bean is the same object taken from the list, so writing it back leaves the list
        // contents as they were; the flag change is what matters.
        list.set(i, bean);
        isShow = false;
    }else if (title!=null && title.contains("年") && isShow){
        BillAccountBean.DataListBean bean = list.get(i);
        bean.setTitleShow(true);
        list.set(i, bean);
        isShow = false;
    }else if (title!=null && !title.contains("年") && !title.contains("本") && isShow){
        BillAccountBean.DataListBean bean = list.get(i);
        bean.setTitleShow(true);
        list.set(i, bean);
        isShow = false;
    }
    }

    @Override
    public void onRefresh() {
        // The reload waits one second on the Handler, then repeats the whole login-and-fetch
        // sequence from the first request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAccountInfo();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
    }

    private String getTime() {
        // Stamp shown as the last refresh time, formatted month-day hour:minute in the CHINA
        // locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Only rows flagged as month titles react. The year and month come from that row's time,
        // so BillRecordActivity opens for the month the title names.
        BillAccountBean.DataListBean bean = (BillAccountBean.DataListBean) parent.getItemAtPosition(position);
        if (bean != null && bean.isTitleShow()){
            Intent intent = new Intent(this, BillRecordActivity.class);
            intent.putExtra("year", CommonUtils.billTitleYear(bean.getTime()));
            intent.putExtra("month", CommonUtils.billTirleMonth(bean.getTime()));
            startActivity(intent);
        }
    }
}
