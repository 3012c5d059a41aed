/*
 * Drives the order pool on the main screen's first tab against the test server. openPool logs in a
 * driver with status "1", waits until the map has sent his position to the server, then pulls the
 * list and checks the default order by its first two fees. Each test then either re-sorts the pool
 * or takes its first row through takeFirst. After the wait announced by the popup has passed, it
 * checks the server's order and task records.
 */
package com.fenlaren.driver;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cfw.start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order pool on Main's first tab. */
public class OrderPoolTest extends AppTest {
    /**
     * Set by openPool, and every helper below reads the list through it, so openPool must run
     * before any of them.
     */
    private MainActivity main;

    /** Main with the pool pulled down: all six open orders of the seed, newest first. */
    private void openPool() throws Exception {
        loggedIn(PHONE);
        server.setDriverStatus(PHONE, "1");
        main = start(MainActivity.class);
        AppStart.settle(2);
        assertTrue(waitFor(() -> server.user(PHONE).containsKey("position"))); // the map located the driver
        pull(main.findViewById(R.id.refresh_view));
        assertTrue(shows(main, "正在刷新..."));
        assertTrue(sorted("¥310元", "¥135元"));
    }

    private String row(int i, int id) {
        View row = ((ListView) main.findViewById(R.id.refreshList)).getChildAt(i);
        // Returns null while the list has fewer than i+1 child rows, so sorted keeps waiting
        // instead of throwing on a list that is still filling.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the whole list is in and its first two rows show these fees. */
    private boolean sorted(String first, String second) throws InterruptedException {
        // Six is the seed's open-order count. Checking the fees alone could pass on a half-filled
        // list.
        return waitFor(() -> ((ListView) main.findViewById(R.id.refreshList)).getCount() == 6
                && first.equals(row(0, R.id.chargeFee)) && second.equals(row(1, R.id.chargeFee)));
    }

    private void takeFirst() throws InterruptedException {
        ((ListView) main.findViewById(R.id.refreshList)).getChildAt(0).findViewById(R.id.takeOrder).performClick();
        assertTrue(waitToast("大约需要等待15秒钟"));
        assertTrue(latestPopup().isShowing());
        assertTrue(shows(latestPopup().getContentView(), "15"));
    }

    @Test
    public void ordersAreSortedAndTaken() throws Exception {
        openPool();
        click(main, R.id.orderByFee);
        assertTrue(sorted("¥420元", "¥310元"));
        click(main, R.id.orderByStart); // nearest start to the driver first
        assertTrue(sorted("¥95元", "¥135元"));
        click(main, R.id.orderByDistance);
        assertTrue(sorted("¥420元", "¥260元"));
        assertEquals("58.9公里", row(0, R.id.distance));

        // After the distance sort the first row is AT1004, the order later checked as this
        // driver's.
        takeFirst();
        // 16 outlasts the 15 that the popup counts down, so the grab has been decided by the next
        // check.
        AppStart.settle(16);
        assertTrue(waitToast("接单成功，请到任务页查询"));
        assertEquals(PHONE, server.order("AT1004").getString("driver"));
        assertEquals(1, server.tasks(PHONE).size());
    }

    @Test
    public void anotherDriverWinsTheOrder() throws Exception {
        openPool();
        // Under the default order the first row is AT1006. Another driver grabs it during the
        // wait, so the app must report the order as lost and no task may be recorded for this
        // driver.
        takeFirst();
        server.grab("AT1006", "13500000001");
        AppStart.settle(16);
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && shows(latestDialog().getWindow().getDecorView(), "手脚慢了~，订单被抢了！")));
        assertEquals("13500000001", server.order("AT1006").getString("driver"));
        assertTrue(server.tasks(PHONE).isEmpty());
    }
}
