/*
 * Shows the driver's profile screen: avatar, name, level, account balance and a new-message icon,
 * with each row opening another screen when tapped. Loading is a chain of requests, not parallel
 * ones. onStart calls getUserInfo, whose callback calls getAccountInfo whether it succeeds or
 * fails. That callback in turn calls setDriverHead, and on success it also calls getIsMessage with
 * the same session id. userId is read from Hawk in initView, so onCreateView must run before any
 * request. The avatar is loaded again only when the shared AppConstant.IsHeadRefresh flag is set,
 * or once per fragment instance through isHeadOnce.
 */
package com.fenlaren.driver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activityaboutus.AboutUsActivity;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.activityorder.MyOrderActivity;
import com.fenlaren.driver.activityperson.CollectScoreActivity;
import com.fenlaren.driver.activityperson.InfomationActivity;
import com.fenlaren.driver.activityperson.MyMessageActivity;
import com.fenlaren.driver.activityperson.RankListActivity;
import com.fenlaren.driver.activityperson.UploadHeadActivity;
import com.fenlaren.driver.activitywallet.WalletBalenceActivity;
import com.fenlaren.driver.bean.DriverUserInfoBean;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.ImageLoaderUtils;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout personInfoRl, myOrder, moneyAccount, aboutUs;
    private TextView driverName, balanceUsed, driverLevel;
    private RelativeLayout myCollectScore, rankList, myMessage;
    private ImageView msgImg;
    /**
     * Stays null until getHead succeeds; tapping the avatar before then opens the upload screen
     * without a "url" extra.
     */
    private String headUrl;
    private CircleImageView touxiang;
    /**
     * Per-instance guard: setDriverHead fetches the avatar only the first time the balance request
     * returns, not on every onStart.
     */
    boolean isHeadOnce = true;
    private DisplayImageOptions options;
    /**
     * Read once from Hawk in initView; every request here that needs the user id uses this field.
     */
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs on every return to this screen, so name, level, balance and message icon are refetched
     * each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置司机头像
        if (AppConstant.IsHeadRefresh) {
            AppConstant.IsHeadRefresh = false;
            getHead(userId);
        }
        getUserInfo();
    }

    private void initView(View view) {
        personInfoRl = (RelativeLayout) view.findViewById(R.id.personInfoRl);
        touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
        myOrder = (RelativeLayout) view.findViewById(R.id.myOrder);//我的订单
        moneyAccount = (RelativeLayout) view.findViewById(R.id.moneyAccount);//我的钱包
        aboutUs = (RelativeLayout) view.findViewById(R.id.aboutUs);
        driverName = (TextView) view.findViewById(R.id.driverName);//司机姓名
        balanceUsed = (TextView) view.findViewById(R.id.balanceUsed);//帐户余额
        driverLevel = (TextView) view.findViewById(R.id.driverLevel);//司机等级

        myCollectScore = (RelativeLayout) view.findViewById(R.id.myCollectScore);
        rankList = (RelativeLayout) view.findViewById(R.id.rankList);
        myMessage = (RelativeLayout) view.findViewById(R.id.myMessage);
        msgImg = (ImageView) view.findViewById(R.id.msgImg);

        personInfoRl.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        moneyAccount.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        myCollectScore.setOnClickListener(this);//我的收藏、积分
        rankList.setOnClickListener(this);//司机排名
        myMessage.setOnClickListener(this);//消息


        // Reused for every avatar display in getHead.
        options = ImageLoaderUtils.getDefaultDisplayImageOptions();
        userId = Hawk.get("userId");
    }

    /**
     * Called from both callbacks of the balance request, so the first avatar load waits for that
     * request to finish either way.
     */
    private void setDriverHead() {
        if (userId != null && isHeadOnce) {//第一次获取用户头像
            getHead(userId);
            // Cleared after the request is started, not after it succeeds, so a failed first load
            // is not retried by this method.
            isHeadOnce = false;
        }
    }

    /**
     * 获取司机头像
     */
    public void getHead(final String userId) {
        LoginUtils.loginOwn(getActivity(), new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(String sessionId) {
                JSONObject params = new JSONObject();
                try {
                    params.put("crmUserId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/basFileManage/headPortraitUrl", XUtilsHelper.getArgsParamsWithCookie("headPortraitUrl", params, sessionId), getActivity(), 0, 0,
                        new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                // Responses of five characters or fewer are ignored without
                                // parsing, leaving the current avatar in place.
                                if (result != null && result.length() > 5) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (object.getBoolean("success")) {
                                            headUrl = object.getString("fileUrl");
                                            // Universal Image Loader fetches the image
                                            // asynchronously into the circle view using the
                                            // default options built in initView.
                                            ImageLoader.getInstance().displayImage(headUrl, touxiang, options);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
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
     * 获取用户信息
     */
    public void getUserInfo() {
        // loginAndRequest handles the session itself here, unlike the other requests, which call
        // LoginUtils.loginOwn directly.
        XUtilsHelper.loginAndRequest("http://203.0.113.10:8082/cfw-app-server/crmUser/getUserInfo", "getUserInfo", new JSONObject(), getActivity(), 0, 0, new XUtilsHelper.XUtilsCallBack() {
            @Override
            public void success(String result) {
                // Started before parsing, so the balance is requested even if this response is
                // malformed and the JSON parsing below throws.
                getAccountInfo();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        // The nested "userInfo" value is read as a string and then mapped by
                        // fastjson into the bean.
                        DriverUserInfoBean.UserInfoBean infoBean = JSON.parseObject(object.getString("userInfo"), DriverUserInfoBean.UserInfoBean.class);
                        if (infoBean != null) {
                            if (infoBean.getLevelName() != null) {
                                driverLevel.setText(infoBean.getLevelName());
                            }
                            // Falls back to the phone number when the name is null or empty, e.g.
                            // name "" and phone "13800000000" shows the phone.
                            if (infoBean.getUserName() != null && !infoBean.getUserName().equals("")) {
                                driverName.setText(infoBean.getUserName());
                            } else {
                                driverName.setText(infoBean.getUserPhone());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                // Keeps the chain going so the balance and avatar still load when user info fails.
                getAccountInfo();
            }
        });
    }


    /**
     * 获取帐户余额
     */
    public void getAccountInfo() {
        LoginUtils.loginOwn(getActivity(), new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(final String sessionId) {
                XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/crmUser/queryAccountForYE", XUtilsHelper.getArgsParamsWithCookie("queryAccountForYE", new JSONObject(), sessionId), getActivity(), 0, 0,
                        new XUtilsHelper.XUtilsCallBack() {
                            @Override
                            public void success(String result) {
                                // Runs before the balance is parsed, so the avatar and message
                                // check happen even if "success" is false.
                                setDriverHead();//设置头像
                                getIsMessage(getActivity(), sessionId);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getBoolean("success")) {
                                        double account = object.getDouble("account");
                                        // String.valueOf on a double always shows a decimal part,
                                        // e.g. 100 becomes "100.0" and 12.5 stays "12.5".
                                        balanceUsed.setText(String.valueOf(account));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void error(Throwable ex, boolean isOnCallback) {
                                setDriverHead();
                            }
                        });
            }
        });

    }

    /**
     * 获取是否有新信息的接口
     */
    public void getIsMessage(final Activity context, final String sessionId) {
        // With no stored userId, no request is made and the icon keeps whatever image it already
        // shows.
        if (userId != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("UserID", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/basNoticeRecord/getIsMessage", XUtilsHelper.getArgsParamsWithCookie("getIsMessage", params, sessionId), context, 0, 0,
                    new XUtilsHelper.XUtilsCallBack() {
                        @Override
                        public void success(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getBoolean("success")) {
                                    // Any positive count shows the dotted icon; zero or a negative
                                    // value shows the plain one.
                                    if (object.getInt("isNotice") > 0) {//有信息
                                        msgImg.setImageResource(R.mipmap.xiaoxi_dian);
                                    } else {
                                        msgImg.setImageResource(R.mipmap.xiaoxi);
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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touxiang:
                Intent uploadIntent = new Intent(getActivity(), UploadHeadActivity.class);
                if (headUrl != null) {
                    uploadIntent.putExtra("url", headUrl);
                }
                // Started from the host activity, so the result with AppConstant.SetHeadRequest is
                // delivered to the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(uploadIntent, AppConstant.SetHeadRequest);
                break;
            case R.id.personInfoRl:
                Intent infoIntent = new Intent(getActivity(), InfomationActivity.class);
                getActivity().startActivity(infoIntent);
                break;
            case R.id.myOrder:
                Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                getActivity().startActivity(orderIntent);
                break;
            case R.id.moneyAccount:
                Intent moneyIntent = new Intent(getActivity(), WalletBalenceActivity.class);
                getActivity().startActivity(moneyIntent);
                break;
            case R.id.myCollectScore://我的收藏积分
                Intent scoreIntent = new Intent(getActivity(), CollectScoreActivity.class);
                getActivity().startActivity(scoreIntent);
                break;
            case R.id.rankList:
                Intent rankIntent = new Intent(getActivity(), RankListActivity.class);
                getActivity().startActivity(rankIntent);
                break;
            case R.id.myMessage:
                Intent messageIntent = new Intent(getActivity(), MyMessageActivity.class);
                getActivity().startActivity(messageIntent);
                break;
            case R.id.aboutUs:
                Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(aboutIntent);
                break;
        }
    }
}
