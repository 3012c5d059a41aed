/*
 * Shows one notice's title, time and content, fetched by the noticeId from the launching Intent,
 * and marks the notice read on the server when the Intent's "flag" is "1". onCreate binds the
 * views in initView before getIntentData starts the request, because the success callback writes
 * straight into them. The mark-read call reuses the detail request's body and session id, and runs
 * only after the detail loads successfully.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.xxutils.XUtilsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    private TextView title;
    private TextView time;
    private TextView content;

    private String noticeId,readFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initTitle();
        initView();
        getIntentData();
    }

    /**
     * With no Intent or no noticeId, no request is made and the views keep their layout defaults.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            noticeId = intent.getStringExtra("noticeId");
            readFlag = intent.getStringExtra("flag");
            if(noticeId != null) {
                getNoticeDetail();
            }
        }
    }

    /**
     * 获取消息详情接口
     */
    public void getNoticeDetail() {
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(final String sessionId) {
                // The body carries only noticeId; it is final so the success callback can pass the
                // same object on to updateNoticeFlag.
                final JSONObject body = new JSONObject();
                try {
                    body.put("noticeId",noticeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/basNoticeRecord/getNoticeDetail", XUtilsHelper.getArgsParamsWithCookie("getNoticeDetail", body, sessionId), MessageDetailActivity.this, 1, 0, new XUtilsHelper.XUtilsCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                title.setText(object.getString("title"));
                                time.setText(object.getString("time"));
                                content.setText(object.getString("content"));
                                // Marking as read happens only after a successful fetch, so a
                                // failed fetch leaves the notice unread.
                                if(readFlag != null && readFlag.equals("1")){
                                    updateNoticeFlag(body,sessionId);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {

                    }
                });
            }
        });
    }

    /**
     * 更新推送消息已读状态
     */
    public void updateNoticeFlag(JSONObject body, String sessionId){
        // Both outcomes are ignored, so the screen gives no sign of whether marking the notice as
        // read worked.
        XUtilsHelper.xUtilParamsPost("http://203.0.113.1:8082/cfw-app-server/basNoticeRecord/updateNoticeFlag", XUtilsHelper.getArgsParamsWithCookie("updateNoticeFlag", body, sessionId), this, 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {

            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Must run before getNoticeDetail's callback fires, since that callback sets text on these
     * views.
     */
    private void initView() {
        changeTitle.setText("消息详情");

        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
    }
}
