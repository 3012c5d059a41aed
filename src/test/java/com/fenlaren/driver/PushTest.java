/*
 * Sends push broadcasts to the app while Main is open and checks what each message leads to. A "4"
 * must refresh the order pool, speak and post a notification, and must do none of this once the
 * driver has switched to rest. An "11" raises the appointed-order popup, whose buttons accept or
 * refuse the order on the server. The @Before method logs in and opens Main, so each test starts
 * from a settled main screen.
 */
package com.fenlaren.driver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;


import cfw.start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {
    private MainActivity main;

    @Before
    public void loggedInOnMain() throws Exception {
        loggedIn(PHONE);
        main = start(MainActivity.class);
        AppStart.settle(1);
    }

    /** The push service's message broadcast, as it delivers one to the app. */
    private void push(String message) throws Exception {
        // Action, category and extra key follow the push library's delivery, with the category set
        // to the app's package as the library addresses its broadcasts.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.addCategory("com.fenlaren.driver");
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // settle(0) runs what the broadcast posted on the main looper before the test checks
        // anything.
        AppStart.settle(0);
    }

    private ShadowNotificationManager notifications() {
        // Notifications are read from the shadow of Main's NotificationManager.
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aNewOrderPushRefreshesThePoolSpeaksAndNotifies() throws Exception {
        // No dispatch number shows yet, so the one seen after the push must come from the refresh
        // it triggers.
        assertFalse(shows(main, "调度单号"));
        push("4");
        ListView pool = main.findViewById(R.id.refreshList);
        assertTrue(waitFor(() -> pool.getAdapter().getCount() == 6));
        assertTrue(waitShows(main, "调度单号："));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("您有新的订单", shadowOf(tts).getLastSpokenText());
        // The new-order notice is posted under id 1.
        assertEquals("有新的订单", shadowOf(notifications().getNotification(1)).getContentTitle());
    }

    @Test
    public void nothingWhileTheDriverRests() throws Exception {
        // The switch puts the driver to rest before the push arrives.
        click(main, R.id.switchState);
        assertTrue(shows(main, "休息"));
        push("4");
        // Two settles give any delayed refresh, speech or notification time to appear before the
        // absences are checked.
        AppStart.settle(1);
        AppStart.settle(1);
        assertFalse(shows(main, "调度单号"));
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(0, notifications().size());
    }

    /** Pushes "11" and waits for the appointed-order popup, which shows the order's number; returns it. */
    private PopupWindow offered(String attemperId) throws Exception {
        push("11");
        assertTrue(waitFor(() -> latestPopup() != null && latestPopup().isShowing()));
        TextView number = latestPopup().getContentView().findViewById(R.id.diaoDuNumber);
        // The popup must show the server's number for this order, which proves it offers the
        // appointed one.
        assertEquals(server.order(attemperId).getString("attemperNo"), number.getText().toString());
        return latestPopup();
    }

    @Test
    public void anAppointedOrderAcceptedBecomesTheDriversTask() throws Exception {
        server.appoint("AT1002", PHONE);
        View popup = offered("AT1002").getContentView();
        assertEquals("广州市番禺区市桥街光明北路", ((TextView) popup.findViewById(R.id.endAddr)).getText().toString());
        assertEquals("广州市越秀区北京路238号", ((TextView) popup.findViewById(R.id.tujinAddr1)).getText().toString());
        // AT1002 has one stop only, so the second-stop row is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.tujing2LL).getVisibility());
        popup.findViewById(R.id.jieshou).performClick();
        assertTrue(waitToast("成功接收指派任务，请到任务列表查看"));
        assertEquals(PHONE, server.order("AT1002").getString("driver"));
        assertEquals(1, server.tasks(PHONE).size());
    }

    @Test
    public void anAppointedOrderRefusedIsGivenBackAndNoneLeftOffersNothing() throws Exception {
        for (String id : new String[]{"AT2001", "AT2002"}) {
            // Resetting the toasts makes waitToast see this round's toast rather than the previous
            // round's.
            ShadowToast.reset();
            offered(id).getContentView().findViewById(R.id.jujue).performClick();
            assertTrue(waitToast("已拒绝订单"));
            // Refusing must return the order to OPEN and drop its appointment.
            assertEquals("OPEN", server.order(id).getString("status"));
            assertNull(server.order(id).get("appointTo"));
        }
        PopupWindow last = latestPopup();
        push("11");
        AppStart.settle(1);
        AppStart.settle(1);
        // With no appointment left, the push raises no new popup and the last one stays closed.
        assertTrue(latestPopup() == last && !last.isShowing());
        assertTrue(server.tasks(PHONE).isEmpty());
    }
}
