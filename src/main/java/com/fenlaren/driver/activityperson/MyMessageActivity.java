/*
 * Shows the signed-in user's notices in a pull-to-refresh list, pages through them, and lets the
 * user mark and delete them. getNotice gets a session from LoginUtils.loginOwn, fetches one page,
 * then replaces or extends listBeen and refreshes the adapter. The refresh and load-more callbacks
 * call getNotice after a one-second delay. The right title text, state and the delete button
 * together form a browse/select mode: onClick enters select mode, onItemClick opens or toggles an
 * item by mode, and every non-empty page load returns to browse mode. deleteNotice sends the
 * checked ids and reloads page one on success.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.adapter.MessegeListAdapter;
import com.fenlaren.driver.bean.MessageBean;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.widget.pullrefresh.XListView;
import com.fenlaren.driver.xxutils.XUtilsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView messageList;
    private Button deleteMessage;
    private MessegeListAdapter listAdapter;
    private static boolean isShow = false;
    /**
     * Labels for changeRightText; onClick compares the label currently shown against these two, so
     * the visible text doubles as the record of which selection step the screen is in.
     */
    private static String guanli = "管理";
    private static String quanxuan = "全选";
    /**
     * Page count reported by the last successful getNotice reply; onLoadMore only requests another
     * page while this exceeds page.
     */
    int totalPage;
    /**
     * Last page requested, one-based. onLoadMore advances it before its request, and getNotice
     * steps it back when that request fails, so a retry asks for the same page again.
     */
    int page = 1;
    private Handler handler = new Handler();
    private List<MessageBean.DataListBean> listBeen = new ArrayList<>();

    /**
     * 0 while browsing, where an item tap opens its details; 1 in select mode, where a tap toggles
     * its check mark.
     */
    int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = false;
        setContentView(R.layout.activity_my_message);
        initTitle();
        initView();
        // First page of ten; later pages use the same size.
        getNotice(1, 10);
    }

    private void initView() {
        if (changeTitle != null)
            changeTitle.setText("消息中心");
        if (changeRightText != null) {
            changeRightText.setText(guanli);
            changeRightText.setOnClickListener(this);
        }
        messageList = (XListView) findViewById(R.id.messageList);
        deleteMessage = (Button) findViewById(R.id.deleteMessage);
        messageList.setPullRefreshEnable(true);
        // Load-more stays off until a reply reports more than one page.
        messageList.setPullLoadEnable(false);
        messageList.setAutoLoadEnable(true);
        messageList.setXListViewListener(this);
        messageList.setRefreshTime(CommonUtils.getTime());
        messageList.setOnItemClickListener(this);
        listAdapter = new MessegeListAdapter(this, listBeen);
        messageList.setAdapter(listAdapter);
        deleteMessage.setOnClickListener(this);
    }

    /**
     * The parameters page and pageSize shadow the fields, which is why the callbacks write
     * MyMessageActivity.this.page to change the field.
     */
    public void getNotice(final int page, final int pageSize) {
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Both numbers are sent as strings.
                    jsonObject.put("page", String.valueOf(page));
                    jsonObject.put("pageSize", String.valueOf(pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/basNoticeRecord/getNotice",
                        XUtilsHelper.getArgsParamsWithCookie("getNotice", jsonObject, sessionId), MyMessageActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                List<MessageBean> messageBeen = new ArrayList<>();
                                messageBeen.add(JSON.parseObject(result, MessageBean.class));
                                if (messageBeen.size() > 0) {
                                    if (messageBeen.get(0).isSuccess()) {
                                        totalPage = messageBeen.get(0).getTotalPage();
                                        // The flag is only switched on here; it goes back off only
                                        // when page one comes back empty.
                                        if (totalPage > 1) {
                                            messageList.setPullLoadEnable(true);
                                        }
                                        if (messageBeen.get(0).getDataList().size() > 0) {
                                            // A page-one reply replaces the list, as on refresh or
                                            // the reload after a delete; any later page is
                                            // appended. Example: with 10 shown, page 2 returns 4
                                            // and the list holds 14.
                                            if (page == 1 && listBeen != null && listBeen.size() > 0) {
                                                listBeen.clear();
                                            }
                                            listBeen.addAll(messageBeen.get(0).getDataList());
                                            // Clears the check and show flags on every item, old
                                            // and new, so loading any page leaves select mode; the
                                            // lines after it reset the label, state and delete
                                            // button to match.
                                            for (int i = 0; i < listBeen.size(); i++) {
                                                MessageBean.DataListBean bean = listBeen.get(i);
                                                bean.setChecked(false);
                                                bean.setShow(false);
                                                listBeen.set(i, bean);
                                            }
                                            state = 0;
                                            changeRightText.setText(MyMessageActivity.guanli);
                                            deleteMessage.setVisibility(View.GONE);
                                            listAdapter.notifyDataSetChanged();
                                        } else if (page == 1) {
                                            MyApplication.getInstance().showShortToast("无消息");
                                            messageList.setPullLoadEnable(false);
                                            state = 0;
                                            changeRightText.setText(MyMessageActivity.guanli);
                                            deleteMessage.setVisibility(View.GONE);
                                            if (listBeen != null && listBeen.size() > 0)
                                                listBeen.clear();
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    } else if (page > 1) {
                                        // A failed reply for a later page winds the field back.
                                        // For example, load-more moves page from 2 to 3, the
                                        // server reports failure, page returns to 2, and the next
                                        // pull asks for 3 again.
                                        MyMessageActivity.this.page = page - 1;
                                    }
                                }
                                // Runs for every parsed reply, success or not, as does the error
                                // path below.
                                CommonUtils.onLoad(messageList);
                            }

                            @Override
                            public void error(Throwable ex, boolean isOnCallback) {
                                if (page > 1) {
                                    MyMessageActivity.this.page = page - 1;
                                }
                                CommonUtils.onLoad(messageList);
                            }
                        });

            }
        });
    }

    /**
     * ids is the joined string built in onClick; on a success reply the list is reloaded from page
     * one, which also clears the selection.
     */
    public void deleteNotice(final String ids) {
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("noticeIdS", ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/basNoticeRecord/deleteNoticeDetail",
                        XUtilsHelper.getArgsParamsWithCookie("deleteNoticeDetail", jsonObject, sessionId), MyMessageActivity.this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(result);
                                    if (jsonObject1.getBoolean("success")) {
                                        MyApplication.getInstance().showShortToast("删除成功");
                                        // Resets the field before reloading so later load-more
                                        // steps count from page one.
                                        page = 1;
                                        getNotice(1, 10);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Network failures and replies without success leave the list and
                            // selection as they were.
                            @Override
                            public void error(Throwable ex, boolean isOnCallback) {
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeRightText:
                // The label decides the action: the guanli label enters select mode, and the
                // quanxuan label then checks every item.
                if (this.changeRightText.getText().toString().equals(guanli)) {
                    // Select mode is only entered when there is something to select.
                    if (listBeen.size() > 0) {
                        deleteMessage.setVisibility(View.VISIBLE);
                        state = 1;
                        changeRightText.setText(quanxuan);
                        for (int i = 0; i < listBeen.size(); i++) {
                            MessageBean.DataListBean bean = listBeen.get(i);
                            // The show flag is set on every item; the adapter reads these beans
                            // when notified.
                            bean.setShow(true);
                            listBeen.set(i, bean);
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        MyApplication.getInstance().showShortToast("无消息");
                    }
                } else if (this.changeRightText.getText().toString().equals(quanxuan)) {
                    // The label stays quanxuan after this, so further taps just check everything
                    // again; only a getNotice reload restores the guanli label.
                    deleteMessage.setVisibility(View.VISIBLE);
                    state = 1;
                    for (int i = 0; i < listBeen.size(); i++) {
                        MessageBean.DataListBean bean = listBeen.get(i);
                        bean.setChecked(true);
                        listBeen.set(i, bean);
                    }
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.deleteMessage:
                if (listBeen.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    // Collects the ids of checked items in list order.
                    for (int i = 0; i < listBeen.size(); i++) {
                        if (listBeen.get(i).isChecked()) {
                            strings.add(listBeen.get(i).getId());
                        }
                    }
                    // With nothing checked, no request is made and the user is asked to choose.
                    if (strings.size() > 0)
                        deleteNotice(CommonUtils.idsToString(strings));
                    else
                        MyApplication.getInstance().showShortToast("请选择消息");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Page goes back to one at once; the request follows a second later.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNotice(1, 10);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3, page 2 advances to 3 and that page is fetched; at page 3
        // nothing is fetched and only the list's loading state is closed after a second.
        if (totalPage > page) {
            page += 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // page is read when the runnable fires, after the increment above.
                    getNotice(page, 10);
                }
            }, 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.onLoad(messageList);
                }
            }, 1000);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the list header, hence the offset of one
        if (state == 0) {
            // Browse mode opens the notice's details, passing its id and read flag.
            Intent intent = new Intent(MyMessageActivity.this,MessageDetailActivity.class);
            intent.putExtra("noticeId",listBeen.get(position-1).getId());
            intent.putExtra("flag",listBeen.get(position-1).getReadFlag());
            startActivity(intent);
        }else if (state == 1) {
            // Select mode flips the tapped item's check mark and redraws.
            MessageBean.DataListBean bean = listBeen.get(position-1);
            bean.setChecked(bean.isChecked()?false:true);
            listBeen.set(position-1, bean);
            listAdapter.notifyDataSetChanged();
        }
    }
}
