/*
 * Robolectric tests of the app's shared helpers rather than its screens: the image upload task,
 * the XUtilsHelper request envelope and callbacks, network-state handling, the stored-code login
 * fallback, Hawk storage across an application restart, CommonUtils parsing rules and XEditText
 * grouping. Requests go to the fake backend at URL. Replies and errors collect in two lists
 * through the shared callBack, so tests wait on and assert their sizes.
 */
package com.fenlaren.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.fenlaren.driver.activityaboutus.AboutUsActivity;
import com.fenlaren.driver.activitylogin.LoginActivity;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.bean.CityCodeBean;
import com.fenlaren.driver.bean.DriverInfoBean;
import com.fenlaren.driver.fragments.UploadImageTask;
import com.fenlaren.driver.netstate.NetworkStateReceiver;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.widget.xedit.XEditText;
import com.fenlaren.driver.xxutils.XUtilsHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static cfw.start.AppStart.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {
    /**
     * Base address of the fake backend; endpoint paths are appended to it.
     */
    private static final String URL = "http://203.0.113.10:8082/cfw-app-server/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so both lists start empty in every test.
     */
    private final List<String> replies = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    /**
     * Records every success and every error, whatever the value of isOnCallback, so tests can
     * count deliveries.
     */
    private final XUtilsHelper.XUtilsCallBack callBack = new XUtilsHelper.XUtilsCallBack() {
        public void success(String result) { replies.add(result); }

        public void error(Throwable ex, boolean isOnCallback) { errors.add(ex); }
    };

    @Test
    public void uploadImageTaskSendsTheFileToUploadFile() throws Exception {
        loggedIn(PHONE);
        File image = new File(app.getCacheDir(), "head.jpg");
        // The file holds four ASCII bytes rather than a real JPEG, which shows the task uploads
        // the bytes unchanged.
        Files.write(image.toPath(), "JPEG".getBytes());
        UploadImageTask task = new UploadImageTask(server.user(PHONE).getString("sid"), new Handler());
        // execute returns directly with the file id the server stored as the user's head.
        String id = task.execute(image);
        assertEquals(server.user(PHONE).getString("head"), id);
        assertArrayEquals("JPEG".getBytes(), new URL(URL + "files/" + id).openStream().readAllBytes());
        try (RandomAccessFile big = new RandomAccessFile(image, "rw")) {
            // Growing the same file to 1000 KiB (1,024,000 bytes) makes the task refuse it and
            // return the literal error instead of an id.
            big.setLength(1000 * 1024);
        }
        assertEquals("error", task.execute(image));
    }

    @Test
    public void xUtilsHelperEnvelopesAndPosts() throws Exception {
        loggedIn(PHONE);
        JSONObject body = new JSONObject().put("codeType", "TMS_BUSINESS_CITY");
        // The envelope is HEAD with APPID 102 and the service id, then BODY. A null body yields
        // null rather than an envelope.
        assertEquals("{\"HEAD\":{\"APPID\":\"102\",\"SERVICEID\":\"s\"},\"BODY\":{\"codeType\":\"TMS_BUSINESS_CITY\"}}", XUtilsHelper.getArgsParams("s", body));
        assertNull(XUtilsHelper.getArgsParams("s", null));
        // The cookie variant adds COOKIE to HEAD, and an empty body still appears as {}.
        assertEquals("{\"HEAD\":{\"APPID\":\"102\",\"COOKIE\":\"C\",\"SERVICEID\":\"s\"},\"BODY\":{}}", XUtilsHelper.getArgsParamsWithCookie("s", new JSONObject(), "C"));
        // Two requests through different helpers both land in replies; one returns city data and
        // the other account data.
        XUtilsHelper.postSuanYunFei(URL + "basCodeDef/queryCodeDefList", "queryCodeDefList", body, app, 0, 0, callBack);
        XUtilsHelper.xUtilParamsPost(URL + "crmUser/queryAccountForYE",
                XUtilsHelper.getTestParams("queryAccountForYE", new JSONObject(), server.user(PHONE).getString("sid")), app, 0, 0, callBack);
        assertTrue(waitFor(() -> replies.size() == 2));
        assertTrue(String.join("", replies).contains("广州市") && String.join("", replies).contains("\"account\""));
        // With a null callback postSuanYunFei returns null and shows 无数据返回 at once, with no wait
        // needed.
        assertNull(XUtilsHelper.postSuanYunFei(URL, "s", body, app, 0, 0, null));
        assertEquals("无数据返回", ShadowToast.getTextOfLatestToast());
        // A request cancelled right after it is sent shows 请求已取消 and never reaches callBack. After
        // pending work settles, replies still holds only the two earlier results.
        XUtilsHelper.cancelRequset(XUtilsHelper.xUtilPost(URL + "basCodeDef/queryCodeDefList", "queryCodeDefList", body, app, 0, 0, callBack));
        assertTrue(waitToast("请求已取消"));
        settle(0);
        assertEquals(2, replies.size());
    }

    /** The device's network changes: the system tells the app by its broadcast. */
    private void network(NetworkInfo info) {
        // Sets the active network in the shadow ConnectivityManager, then delivers the
        // connectivity broadcast by hand so the receiver records the new state. A null info means
        // no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        new NetworkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void aFailedRequestReachesTheCallerOnlyWhileOnline() throws Exception {
        // With the server stopped, every request fails.
        server.stop();
        String login = URL + "crmUser/userLogin";
        XUtilsHelper.xUtilPost(login, "userLogin", new JSONObject(), app, 0, 0, callBack);
        // While online, the failure shows a retry toast and reaches error exactly once.
        assertTrue(waitToast("数据请求失败，请重试"));
        assertEquals(1, errors.size());
        NetworkInfo online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        try {
            network(null);
            ShadowToast.reset();
            XUtilsHelper.xUtilPost(login, "userLogin", new JSONObject(), app, 0, 0, callBack);
            assertTrue(waitToast("网络连接异常，请检查网络"));
            // While offline, xUtilPost shows the network toast and skips the callback, so errors
            // stays at 1.
            assertEquals(1, errors.size());
            XUtilsHelper.postSuanYunFei(login, "userLogin", new JSONObject(), app, 0, 0, callBack);
            // postSuanYunFei, unlike xUtilPost, still delivers the error while offline.
            assertTrue(waitFor(() -> errors.size() == 2));
        } finally {
            // The original network is restored in finally, so a failed assertion cannot leave
            // later tests offline.
            network(online);
        }
    }

    @Test
    public void aRefusedStoredCodeSendsTheDriverBackToLogin() throws Exception {
        Hawk.put("phoneNumber", PHONE);
        // The server refuses this stored code, so loginOwn must not call back with a session.
        Hawk.put("loginVerifyCode", "000000");
        Activity about = start(AboutUsActivity.class);
        // fail() inside the callback makes any success abort the test.
        LoginUtils.loginOwn(about, sessionId -> fail());
        assertTrue(waitToast("验证码已过期，请重新登录"));
        Intent login = shadowOf(about).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both stored credentials are cleared, so the login screen starts empty.
        assertNull(Hawk.get("phoneNumber"));
        assertNull(Hawk.get("loginVerifyCode"));
    }

    @Test
    public void hawkKeepsTypesAcrossARestart() {
        ArrayList<CityCodeBean> cities = new ArrayList<>();
        cities.add(JSON.parseObject("{\"success\":true,\"dataList\":[{\"displayValue\":\"广州市\"}]}", CityCodeBean.class));
        DriverInfoBean info = new DriverInfoBean();
        info.setCity("深圳市");
        Hawk.put("cityCode", cities);
        Hawk.put("driverInfo", info);
        Hawk.put("isMapDownload", true);
        Hawk.put("phoneNumber", PHONE);
        // Running the application's onCreate again re-initialises storage as a restart would. Each
        // value must come back with its original type, because the getters and the cast below fail
        // on any other type.
        RuntimeEnvironment.getApplication().onCreate();
        ArrayList<CityCodeBean> back = Hawk.get("cityCode");
        assertEquals("广州市", back.get(0).getDataList().get(0).getDisplayValue());
        assertEquals("深圳市", ((DriverInfoBean) Hawk.get("driverInfo")).getCity());
        assertEquals(Boolean.TRUE, Hawk.get("isMapDownload"));
        assertEquals(PHONE, Hawk.get("phoneNumber"));
    }

    @Test
    public void commonUtilsRules() {
        assertTrue(CommonUtils.isMobileNumber("13800138000"));
        // A second digit of 2 is refused, and a 10-digit number is too short.
        assertFalse(CommonUtils.isMobileNumber("12800138000"));
        assertFalse(CommonUtils.isMobileNumber("1380013800"));
        Calendar now = Calendar.getInstance();
        // other is a different month of the current year: February when m is January, otherwise
        // the month before (m = 7 gives 6). It therefore never lies in the future.
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, other = m == 1 ? 2 : m - 1;
        assertEquals("本月", CommonUtils.getBillAccountMonth(String.format("%d-%02d-01 08:00:00", y, m)));
        assertEquals(other + "月", CommonUtils.getBillAccountMonth(String.format("%d-%02d-01 08:00:00", y, other)));
        // A month in a past year also names the year, so y-1 with month m comes back as the year,
        // 年, m and 月.
        assertEquals((y - 1) + "年" + m + "月", CommonUtils.getBillAccountMonth(String.format("%d-%02d-28 08:00:00", y - 1, m)));
        // The string is longitude first, then latitude; the point stores them in latitude,
        // longitude order.
        LatLonPoint p = CommonUtils.toLatLngPoint("113.264385,23.129112");
        assertEquals(23.129112, p.getLatitude(), 1e-9);
        assertEquals(113.264385, p.getLongitude(), 1e-9);
    }

    @Test
    public void xEditTextGroupsByItsPattern() {
        XEditText text = new XEditText(app);
        // The groups add up to 19, so a 19-digit card number fills the pattern exactly.
        text.setPattern(new int[]{4, 4, 4, 4, 3});
        text.setSeparator(" ");
        text.setText("6222020200112233445");
        assertEquals("6222 0202 0011 2233 445", text.getText().toString());
        assertEquals("6222020200112233445", text.getNonSeparatorText());
        // Changing the separator reformats the text already present, and getNonSeparatorText still
        // strips whichever separator is in use.
        text.setSeparator("-");
        assertEquals("6222-0202-0011-2233-445", text.getText().toString());
    }
}
