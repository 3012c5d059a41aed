/*
 * Base class for Robolectric tests that drive the app's screens against a local backend. Before
 * each test it clears singletons, resets static app state, starts the server, supplies a location
 * fix and grants location permissions. The helpers post raw requests, log a driver in, start
 * activities and their follow-ups, wait for texts or toasts, tap, and feed results, images and
 * drags to screens. Several helpers call AppStart.settle(0) after acting, before the caller checks
 * the screen.
 */
package com.fenlaren.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.naviutil.TTSController;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import cfw.server.CfwServer;
import cfw.start.AppStart;

import static org.robolectric.Shadows.shadowOf;

/** The app on a device with a GPS fix and the location permission, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Matches the isMobileNumber pattern: a 1, then 3, then nine more digits.
     */
    protected static final String PHONE = "13800138000";
    protected CfwServer server;

    /** A fresh process: no singletons or statics left from the screens of earlier tests. */
    @Before
    public void startBackend() throws Exception {
        // Nulling these static fields makes EventBus.getDefault and TTSController.getInstance
        // build new objects, so no subscriber or speech engine carries over from an earlier test's
        // application.
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), TTSController.class.getDeclaredField("ttsManager")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // Statics outlive a single test, so they are set explicitly each time.
        AppConstant.IsWorking = true;
        AppConstant.LocationCity = null;
        server = AppStart.startBackend();
        AppStart.giveFix();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopBackend() {
        // Stopped after every test so that the next startBackend begins with a new server.
        server.stop();
    }

    /** Posts an envelope to the backend as any client would; returns the reply. */
    protected String call(String path, String service, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8082/cfw-app-server/" + path).openConnection();
        // Writing a body makes this a POST; the reply is read as UTF-8, and a non-2xx status makes
        // getInputStream throw.
        c.setDoOutput(true);
        // body is inserted as raw JSON, so it must be a valid object; the whole envelope is then
        // sent URL-encoded as the form field args.
        String args = "{\"HEAD\":{\"APPID\":\"102\",\"SERVICEID\":\"" + service + "\"},\"BODY\":" + body + "}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(("args=" + URLEncoder.encode(args, "UTF-8")).getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** A driver who logged in before: the app keeps his phone, code and id. */
    protected void loggedIn(String phone) throws Exception {
        call("basVerifyCode/getVerifyCode", "getVerifyCode", "{\"mobile\":\"" + phone + "\",\"type\":\"REG\"}");
        // The code is read back from the server, then used in the login request.
        String code = server.lastCode(phone, "REG");
        call("crmUser/userLogin", "userLogin", "{\"mobile\":\"" + phone + "\",\"verfityNo\":\"" + code + "\",\"type\":\"REG\",\"userType\":\"0\"}");
        // The Hawk entries hold the phone, the code and the user id that the server assigned.
        Hawk.put("phoneNumber", phone);
        Hawk.put("loginVerifyCode", code);
        Hawk.put("userId", server.user(phone).getString("userId"));
    }

    protected <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        T activity = (T) AppStart.launch(intent);
        AppStart.settle(0);
        return activity;
    }

    /** The screen the activity opened last, started as the system would. */
    protected Activity next(Activity from) throws Exception {
        // Robolectric takes the intent off its queue, so each started screen is returned once; the
        // result is null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    protected boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return AppStart.waitFor(condition);
    }

    protected boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected boolean shows(View root, String text) {
        // A substring match, unlike waitToast, which compares the whole toast text.
        for (String t : AppStart.visibleTexts(root)) if (t.contains(text)) return true;
        return false;
    }

    /** Waits until the screen shows the text. */
    protected boolean waitShows(Activity activity, String text) throws InterruptedException {
        return waitFor(() -> shows(activity, text));
    }

    protected boolean waitToast(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text directly, without key events; TextWatchers such as XEditText's still run.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppStart.settle(0);
    }

    protected Dialog latestDialog() {
        return ShadowAlertDialog.getLatestDialog();
    }

    protected PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected List<String> texts(View root) {
        return AppStart.visibleTexts(root);
    }

    /** A JPEG of width x height pixels on the device's external storage, as a camera leaves one. */
    protected java.io.File jpeg(String name, int width, int height) throws Exception {
        // Written to getExternalFilesDir, the root that ImageUtils.getOutFile prefers; a 4000x3000
        // file, for example, is decoded there with a sample of 4.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // A solid colour, so only the pixel size matters.
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Hands the result of the closed screen back to the one that opened it with the request, as the system does. */
    protected void back(Activity opener, Intent request, Activity closed) throws InterruptedException {
        // Passes the closed activity's result code and data to the opener for that request.
        shadowOf(opener).receiveResult(request, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        AppStart.settle(0);
    }

    /** Drags a PullToRefreshLayout down far enough to refresh it. */
    protected void pull(View refreshLayout) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 200}}) {
            // DOWN at y 10, then MOVE and UP at y 200, make a 190 px drag; in an XListView that
            // opens the header by 105 px (190 / 1.8, truncated), which passes the 60 dp threshold
            // at any density under 1.75.
            refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }
}
