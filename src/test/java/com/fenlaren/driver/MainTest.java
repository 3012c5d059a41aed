/*
 * Robolectric tests of MainActivity: its tab bar and title, the work/rest switch, the double-back
 * exit, the certification dialog chosen by the driver's server-side status, and the periodic
 * position report. Each test logs PHONE in and starts MainActivity. Helpers read the header title
 * and the message of the showing alert dialog, and the server's stored user is changed between
 * starts to drive which dialog appears.
 */
package com.fenlaren.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fenlaren.driver.activityperson.DriverIdentifyActivity;
import com.fenlaren.driver.bean.CityCodeBean;
import com.fenlaren.driver.utils.AppConstant;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cfw.start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    private String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.homeTitle)).getText().toString();
    }

    /**
     * Returns null both when no alert dialog was ever shown and when the latest one is closed, so
     * waitFor and assertNull treat the two cases alike.
     */
    private String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    @Test
    public void mainShowsTabsSwitchCertificationCitiesAndExitsOnDoubleBack() throws Exception {
        loggedIn(PHONE);
        MainActivity main = start(MainActivity.class);
        assertTrue(waitFor(() -> "您还没有通过司机认证".equals(dialogText())));
        // The city list is cached in Hawk under cityCode once its request returns.
        assertTrue(waitFor(() -> Hawk.get("cityCode") != null));
        List<CityCodeBean> cities = Hawk.get("cityCode");
        assertEquals("广州市", cities.get(0).getDataList().get(0).getDisplayValue());
        // The negative button only dismisses the dialog; the positive one opens certification, as
        // the next test shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.settle(0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        assertEquals("车夫网", title(main));
        assertTrue(shows(main, "按运费"));
        // Each tab is checked by text that belongs only to its page. The task tab shows neither
        // the order filter nor the work switch.
        click(main, R.id.tabTask);
        assertEquals("车夫网", title(main));
        assertFalse(shows(main, "按运费") || shows(main, "工作"));
        click(main, R.id.tabMine);
        assertEquals("我的", title(main));
        assertTrue(shows(main, "我的钱包"));
        click(main, R.id.tabOrder);
        assertEquals("车夫网", title(main));
        assertTrue(shows(main, "工作") && shows(main, "按运费") && !shows(main, "我的钱包"));

        // switchState toggles both the label and the static IsWorking flag.
        click(main, R.id.switchState);
        assertTrue(shows(main, "休息"));
        assertFalse(AppConstant.IsWorking);
        click(main, R.id.switchState);
        assertTrue(shows(main, "工作"));
        assertTrue(AppConstant.IsWorking);

        // The first back only shows a warning toast, and the second one finishes the activity.
        main.onBackPressed();
        assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void certificationDialogsFollowTheDriverStatus() throws Exception {
        loggedIn(PHONE);
        MainActivity main = start(MainActivity.class);
        assertTrue(waitFor(() -> "您还没有通过司机认证".equals(dialogText())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(0);
        assertEquals(DriverIdentifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Status 0 shows the pending dialog, 2 the rejected one, and 1 shows none.
        server.setDriverStatus(PHONE, "0");
        start(MainActivity.class);
        assertTrue(waitFor(() -> "司机信息认证中..".equals(dialogText())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        server.setDriverStatus(PHONE, "2");
        start(MainActivity.class);
        assertTrue(waitFor(() -> "您的认证信息已驳回".equals(dialogText())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        // The dialog record and the static flag are reset first, so a null dialogText and a true
        // flag can only come from this last start.
        AppConstant.IsDriverIdentify = false;
        server.setDriverStatus(PHONE, "1");
        start(MainActivity.class);
        assertTrue(waitFor(() -> AppConstant.IsDriverIdentify));
        assertNull(dialogText());
    }

    @Test
    public void theDriversPositionIsReportedEveryFiveMinutes() throws Exception {
        loggedIn(PHONE);
        MainActivity main = start(MainActivity.class);
        // settle(1) lets the first location fix through. The server receives it as
        // longitude,latitude, while the map camera is read as latitude,longitude.
        AppStart.settle(1);
        assertTrue(waitFor(() -> (AppStart.LNG + "," + AppStart.LAT).equals(server.user(PHONE).getString("position"))));
        LatLng shown = ((MapView) main.findViewById(R.id.mapView)).getMap().getCameraPosition().target;
        assertEquals(AppStart.LAT + "," + AppStart.LNG, shown.latitude + "," + shown.longitude); // the map's location layer got the fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543);
        fix.setLongitude(114.057);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // The new GPS fix is not sent at once: after four idle minutes the server still holds the
        // first position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        AppStart.settle(0);
        assertEquals(AppStart.LNG + "," + AppStart.LAT, server.user(PHONE).getString("position"));
        // The fifth minute completes the reporting interval, and the new fix is sent with
        // longitude first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(waitFor(() -> "114.057,22.543".equals(server.user(PHONE).getString("position"))));
    }
}
