/*
 * Works the driver's tasks end to end on Main's task tab and map page, on the step grid's adapter
 * and on the finish screen. take appoints an order and accepts it through a raw service call.
 * mapPage uses it to put two tasks on the list and choose AT1002, leaving the map page on its
 * first step. From there, step clicks the action button and confirms, and each step is checked by
 * the button's next label and the server's order record. finished opens the finish screen as Main
 * does after signing, and grid renders OrderStateAdapter on its own, spelling each cell as its
 * text plus " (car)" where the car icon shows.
 */
package com.fenlaren.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.fenlaren.driver.activitytask.NaviActivity;
import com.fenlaren.driver.activitytask.OrderFilishActivity;
import com.fenlaren.driver.adapter.OrderStateAdapter;
import com.fenlaren.driver.bean.AttemptTaskTimeBean;
import com.fenlaren.driver.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import cfw.start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's tasks, worked on Main's map page until signed. */
public class TaskTest extends AppTest {
    private MainActivity main;

    /** The driver accepts an order appointed to him (call() sends no session: the cookie goes into HEAD after the service). */
    private void take(String attemperId) throws Exception {
        server.appoint(attemperId, PHONE);
        // The session id is spliced in after the service name so the request runs as this driver.
        // The body names the appointed order.
        call("tmsPushHistory/saveAppointGrab", "saveAppointGrab\",\"COOKIE\":\"" + server.user(PHONE).getString("sid"),
                "{\"attemperId\":\"" + attemperId + "\"}");
    }

    /** Main's task tab: a task, a second one after a pull, and the second (AT1002, one stop) chosen. */
    private void mapPage() throws Exception {
        loggedIn(PHONE);
        server.setDriverStatus(PHONE, "1");
        // The first task, AT2001, shows on the list as awaiting departure.
        take("AT2001");
        main = start(MainActivity.class);
        AppStart.settle(2); // located
        click(main, R.id.tabTask);
        // The second fragment is the task tab.
        View tasks = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(waitShows(main, "调度单号：DD2024052100201"));
        assertTrue(shows(tasks, "待发车"));
        take("AT1002");
        // AT1002 is accepted after the tab has loaded, so it shows only after a pull.
        pull(tasks.findViewById(R.id.refresh_view));
        assertTrue(waitShows(main, "调度单号：DD2024052000102"));
        ListView list = (ListView) tasks.findViewById(R.id.refreshList);
        // Finds AT1002's row by its dispatch number wherever it sits in the list, and clicks it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "DD2024052000102")) list.performItemClick(list.getChildAt(i), i, i);
        }
        assertTrue(waitFor(() -> shows(main.findViewById(R.id.mapTaskLl), "从：广州市白云区机场路1318号")));
        // Departure is the first step on the action button.
        assertEquals("发车", text(main, R.id.updatePointBtn));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> markers(Activity a, int mapId) {
        List<String> l = new ArrayList<>();
        // Titles of the markers on screen, in the order the map returns them.
        for (Marker m : ((MapView) a.findViewById(mapId)).getMap().getMapScreenMarkers()) l.add(m.getTitle());
        return l;
    }

    private void confirm() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theNoTaskRowChoosesNothing() throws Exception {
        loggedIn(PHONE);
        server.setDriverStatus(PHONE, "1");
        take("AT2001");
        // With AT2001 suspended the driver has no task in progress, and the list holds only the
        // no-task row.
        server.suspend("AT2001");
        main = start(MainActivity.class);
        click(main, R.id.tabTask);
        ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.refreshList);
        assertTrue(waitFor(() -> list.isClickable() && list.getChildCount() == 1)); // the reply is in: no task in progress
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking that row loads nothing, so no progress dialog is showing.
        assertFalse(latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
    }

    @Test
    public void aTaskOnTheMapPageCallsAndDownloadsTheMap() throws Exception {
        mapPage();
        View page = main.findViewById(R.id.mapTaskLl);
        assertTrue(shows(page, "经：广州市越秀区北京路238号") && shows(page, "至：广州市番禺区市桥街光明北路"));
        // Start, the one stop and the end, in that order.
        assertTrue(waitFor(() -> markers(main, R.id.mapView).toString().equals("[起点, 途经点, 终点]")));
        assertTrue(waitFor(() -> ((GridView) page.findViewById(R.id.stateGrid)).getAdapter() != null));
        assertTrue(shows(page, "到达提货点") && shows(page, "签收"));

        click(main, R.id.callPhone); // call a contact
        View popup = latestPopup().getContentView();
        assertTrue(shows(popup, "发货人： 黄经理  13733334444") && shows(popup, "平台客服"));
        ListView contacts = (ListView) popup.findViewById(R.id.carList);
        // Position 1 is the second contact in the list, and OK dials that contact's number.
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        popup.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13677778888", dial.getDataString());

        click(main, R.id.downloadMap); // the offline map
        // Confirms the offline download dialog.
        confirm();
        AppStart.settle(1);
        ProgressDialog progress = (ProgressDialog) latestDialog();
        // After one settle the download is under way, with progress above zero.
        assertTrue(progress.isShowing() && progress.getProgress() > 0);
        AppStart.settle(2);
        assertTrue(waitToast("离线地图下载完成"));
        // When the download is done the dialog closes and the download button is hidden.
        assertTrue(!progress.isShowing() && main.findViewById(R.id.downloadMap).getVisibility() == View.GONE);
    }

    @Test
    public void anEndPointSetOnTheMapIsWhereTheNavigationGoes() throws Exception {
        mapPage();
        click(main, R.id.setEndPoint);
        IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        Activity setPoint = start(forResult.intent);
        assertTrue(waitShows(setPoint, "越秀区中山五路"));
        MapView map = (MapView) setPoint.findViewById(R.id.mapView);
        LatLng centre = map.getMap().getCameraPosition().target;
        long t = SystemClock.uptimeMillis();
        // A tap 100 px right of centre moves the camera target there, so the new longitude is
        // greater than the old one.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f + 100, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f + 100, map.getHeight() / 2f, 0));
        LatLng tapped = map.getMap().getCameraPosition().target;
        assertTrue(tapped.longitude > centre.longitude);
        // The tap starts a new address lookup, shown as loading until the address returns.
        assertTrue(shows(setPoint, "加载中.."));
        assertTrue(waitShows(setPoint, "越秀区中山五路"));
        click(setPoint, R.id.changeRightText);
        assertTrue(setPoint.isFinishing());
        Intent result = shadowOf(setPoint).getResultIntent();
        // Hands the chosen point back to Main, which adds it as the last marker on its map.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(setPoint).getResultCode(), result);
        List<Marker> onMain = ((MapView) main.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
        LatLng marked = onMain.get(onMain.size() - 1).getPosition();
        assertEquals(tapped.longitude, marked.longitude, 1e-9);

        click(main, R.id.startNavi);
        Intent navi = shadowOf(main).getNextStartedActivity();
        // Extra "2" is the navigation end, equal to the marked point.
        assertEquals(new LatLonPoint(marked.latitude, marked.longitude), navi.getParcelableExtra("2"));
        Activity naviScreen = start(navi);
        assertTrue(shows(naviScreen, "导航"));
        // The navigation map shows only a start and an end.
        assertTrue(waitFor(() -> markers(naviScreen, R.id.naviMapView).toString().equals("[起点, 终点]")));
    }

    /** Moves the task on by the action button and its confirmation. */
    private void step(String next) throws InterruptedException {
        click(main, R.id.updatePointBtn);
        confirm();
        assertTrue(waitFor(() -> next.equals(text(main, R.id.updatePointBtn))));
    }

    @Test
    public void theStepsEndSignedWithTheFeeCredited() throws Exception {
        mapPage();
        // Departure, then task start, then arrival at the pickup point.
        step("开始任务");
        step("到达提货点");
        step("提货完成");
        // After pickup, the button opens a cargo form instead of a confirm dialog.
        click(main, R.id.updatePointBtn);
        View fill = latestPopup().getContentView();
        fill.findViewById(R.id.ok).performClick();
        // An empty amount is refused.
        assertTrue(waitToast("请输入货物数量"));
        ((TextView) fill.findViewById(R.id.amountEdit)).setText("35");
        fill.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> "到达送货点".equals(text(main, R.id.updatePointBtn))));
        // The typed amount reaches the server as cargoPackages.
        assertEquals("35", server.order("AT1002").getString("cargoPackages"));
        step("卸货完成");
        step("签收");
        // By the grid's two-ahead rule, the unload step, fourth in the grid, shows track entry 5,
        // cut to month, day and time.
        String unloaded = server.order("AT1002").getJSONArray("tracks").getJSONObject(5).getString("createdDtmLoc");
        assertTrue(waitShows(main, "卸货完成\n" + CommonUtils.cutTimeTo(unloaded)));

        click(main, R.id.updatePointBtn);
        // Signing credits the order's 260 fee and marks the task COMPLETE before Main opens the
        // finish screen.
        confirm();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        assertEquals(260.0, server.balance(PHONE), 0.001);
        assertEquals("COMPLETE", server.order("AT1002").getString("taskStatus"));
        IntentForResult finished = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderFilishActivity.class.getName(), finished.intent.getComponent().getClassName());
        // The finish screen gets the fee as a double extra and the order id as "order".
        assertEquals(260.0, finished.intent.getDoubleExtra("orderCarFrt", 0), 0.001);
        assertEquals("TO1002", finished.intent.getStringExtra("order"));
    }

    /** OrderFilishActivity as Main opens it after the signing. */
    private Activity finished(String tmsOrderId) throws Exception {
        loggedIn(PHONE);
        // Taking AT1002 makes this driver its holder. The extras match those Main passes after
        // signing.
        take("AT1002");
        return start(new Intent(RuntimeEnvironment.getApplication(), OrderFilishActivity.class)
                .putExtra("orderCarFrt", 260.0).putExtra("order", tmsOrderId));
    }

    @Test
    public void theFinishedTaskIsEvaluatedAndItsReceiptUploaded() throws Exception {
        Activity done = finished("TO1002");
        assertTrue(shows(done, "您将获得260.0元任务报酬"));
        click(done, R.id.evaluteTask);
        latestPopup().getContentView().findViewById(R.id.sureBtn).performClick();
        assertTrue(waitToast("评价成功"));
        assertEquals("已评价", text(done, R.id.evaluteTask));
        // The popup's default ratings reach the server, with the first item at 5.
        assertEquals("5", server.order("AT1002").getJSONObject("eval").getString("item1"));

        click(done, R.id.uploadhuidan); // the upload screen itself is DocumentsTest's
        IntentForResult toUpload = shadowOf(done).getNextStartedActivityForResult();
        assertEquals("huiDanUpload", toUpload.intent.getStringExtra("uploadKind"));
        assertEquals("TO1002", toUpload.intent.getStringExtra("order"));
        // Delivering the result with its request code and a file id marks the receipt as uploaded.
        shadowOf(done).receiveResult(toUpload.intent, toUpload.requestCode, new Intent().putExtra("id", "FM1"));
        assertEquals("已上传", text(done, R.id.uploadhuidan));

        click(done, R.id.backToMain);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aRefusedEvaluationShowsTheBackendsMessage() throws Exception {
        Activity done = finished("TO1001"); // another driver's order
        click(done, R.id.evaluteTask);
        latestPopup().getContentView().findViewById(R.id.sureBtn).performClick();
        // The backend's refusal text is shown, and the button keeps its original label.
        assertTrue(waitToast("该订单不能评价"));
        assertEquals("评 价", text(done, R.id.evaluteTask));
    }

    @Test
    public void theStepGridShowsTheTrackEntryTwoAheadOfEachStep() {
        List<AttemptTaskTimeBean.RequestListBean> track = new ArrayList<>();
        // Seven track entries, entry i stamped at minute i of the same hour.
        for (int i = 0; i < 7; i++) {
            AttemptTaskTimeBean.RequestListBean entry = new AttemptTaskTimeBean.RequestListBean();
            entry.setCreatedDtmLoc("2024-05-20 10:0" + i + ":00");
            track.add(entry);
        }
        // With seqNo 6 the first three steps show entries 2 to 4, and the car sits on the third
        // step.
        assertEquals("[到达提货点\n05-20 10:02, 提货完成\n05-20 10:03, 到达送货点\n05-20 10:04 (car), 卸货完成, 签收]", grid(6, track));
        // With seqNo 8 all five steps carry times from entries 2 to 6, and the last one reads as
        // signed.
        assertEquals("[到达提货点\n05-20 10:02, 提货完成\n05-20 10:03, 到达送货点\n05-20 10:04, 卸货完成\n05-20 10:05, 已签收\n05-20 10:06]", grid(8, track));
        // With seqNo 3 no step has a time and no car shows.
        assertEquals("[到达提货点, 提货完成, 到达送货点, 卸货完成, 签收]", grid(3, track));
        // With seqNo 4 and a null track there are no times, the car sits on the first step, and
        // the adapter still renders.
        assertEquals("[到达提货点 (car), 提货完成, 到达送货点, 卸货完成, 签收]", grid(4, null));
    }

    private static String grid(int seqNo, List<AttemptTaskTimeBean.RequestListBean> track) {
        OrderStateAdapter adapter = new OrderStateAdapter(seqNo, RuntimeEnvironment.getApplication(), track);
        List<String> steps = new ArrayList<>();
        for (int p = 0; p < adapter.getCount(); p++) {
            // Each cell is built fresh with no convert view, against a FrameLayout parent.
            View v = adapter.getView(p, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            steps.add(((TextView) v.findViewById(R.id.stateText)).getText()
                    + (v.findViewById(R.id.che).getVisibility() == View.VISIBLE ? " (car)" : ""));
        }
        return steps.toString();
    }
}
