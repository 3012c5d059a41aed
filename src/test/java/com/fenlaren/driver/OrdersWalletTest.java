/*
 * Covers the driver's order list, wallet and bill screens, setting up the test server's records
 * before each action and checking them after. task rewrites a seeded or added order into one held
 * by this driver at a given step. The order test pages the completed tab and works the detail
 * screen, and the wallet test follows the withdrawal from a missing card to an SMS-confirmed
 * payout. The bill test checks month grouping, the type filter and the month bill. Where a screen
 * returns a result, the test hands it back itself through receiveResult.
 */
package com.fenlaren.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlaren.driver.activityorder.MyOrderActivity;
import com.fenlaren.driver.activityperson.BoundBankCardActivity;
import com.fenlaren.driver.activitywallet.BillAccountActivity;
import com.fenlaren.driver.activitywallet.WalletBalenceActivity;
import com.fenlaren.driver.fragments.NoAccountFragment;
import com.fenlaren.driver.utils.AppConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static cfw.start.AppStart.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrdersWalletTest extends AppTest {
    /** The back office: the driver holds the order at the step; a COMPLETE one is paid. */
    private void task(String id, int seqNo, String status) {
        // paymentStatus is "1" only for COMPLETE, so completed orders read as paid and the others
        // as unpaid. tracks starts empty, and takeDate is the current time in the server's
        // date-time pattern.
        server.order(id).fluentPut("status", "TAKEN").fluentPut("driver", PHONE).fluentPut("seqNo", seqNo).fluentPut("taskStatus", status)
                .fluentPut("paymentStatus", "COMPLETE".equals(status) ? "1" : "0").fluentPut("tracks", new JSONArray())
                .fluentPut("takeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    @Test
    public void myOrdersArePagedAndACompletedOneOpensItsDetail() throws Exception {
        loggedIn(PHONE);
        task("AT1002", 3, "TRANSIT");
        // Ten added orders plus AT1001 make eleven completed ones, one more than the ten the
        // completed tab's first page holds.
        for (int i = 0; i < 10; i++) task(server.addOrder(new JSONObject()), 8, "COMPLETE");
        task("AT1001", 8, "COMPLETE");
        MyOrderActivity orders = start(MyOrderActivity.class);
        View open = orders.getSupportFragmentManager().getFragments().get(0).getView();
        NoAccountFragment done = (NoAccountFragment) orders.getSupportFragmentManager().getFragments().get(1);
        ListView list = (ListView) done.getView().findViewById(R.id.refreshList);
        // The completed tab's first page holds ten of the eleven.
        assertTrue(waitFor(() -> list.getCount() == 10));
        // AT1002 is the only TRANSIT order, so it alone sits on the open tab, with its step label.
        assertTrue(shows(open, "DD2024052000102") && shows(open, "前往提货点"));
        click(orders, R.id.finishRb);
        // Calling the load-more handler directly with null fetches the second page, which holds
        // the eleventh order.
        done.onLoadMore(null);
        assertTrue(waitFor(() -> list.getCount() == 11));
        // Position 10 is the last row; the detail it opens shows AT1001's dispatch number,
        // customer, address and fee.
        list.performItemClick(null, 10, 10);
        Activity detail = next(orders);
        assertTrue(waitShows(detail, "DD2024052000101"));
        assertTrue(shows(detail, "陈先生") && shows(detail, "广州市海珠区阅江西路222号") && shows(detail, "¥180"));

        // The evaluation popup is confirmed with its default ratings. The button hides only once
        // the server has stored an eval for AT1001.
        click(detail, R.id.pingjia);
        latestPopup().getContentView().findViewById(R.id.sureBtn).performClick();
        assertTrue(waitFor(() -> detail.findViewById(R.id.pingjia).getVisibility() == View.GONE));
        assertNotNull(server.order("AT1001").get("eval"));

        click(detail, R.id.uploadhuidan);
        Intent toUpload = shadowOf(detail).getNextStartedActivity();
        assertEquals("TO1001", toUpload.getStringExtra("order"));
        assertEquals("huiDanUpload", toUpload.getStringExtra("uploadKind"));
        server.order("AT1001").put("receipt", "FM1"); // what the upload screen sends
        // The result code must be AppConstant.FinishHuiDanBack, and the intent carries the
        // uploaded file id. After that the detail hides its receipt button.
        shadowOf(detail).receiveResult(toUpload, AppConstant.FinishHuiDanBack, new Intent().putExtra("id", "FM1"));
        assertTrue(waitFor(() -> detail.findViewById(R.id.uploadhuidan).getVisibility() == View.GONE));
    }

    @Test
    public void theWalletAsksForACardThenWithdrawsWithTheSmsCode() throws Exception {
        loggedIn(PHONE);
        // A single income of 300 gives the 300.0 balance shown below.
        server.account(PHONE, "收入", 300, "运费");
        WalletBalenceActivity wallet = start(WalletBalenceActivity.class);
        assertTrue(waitShows(wallet, "300.0元"));
        // With no bank card on file, the first tap raises a dialog whose positive button opens
        // card binding instead of the withdrawal screen.
        click(wallet, R.id.moneyAdvance);
        assertTrue(waitFor(() -> latestDialog() != null));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        assertEquals(BoundBankCardActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // Binding a card on the server makes the next tap open the withdrawal screen, which shows
        // the card's last four digits and the balance.
        server.user(PHONE).put("bankCard", new JSONObject().fluentPut("crmBankCardId", "BC1").fluentPut("cardNo", "6222020200112233").fluentPut("bankName", "招商银行"));
        click(wallet, R.id.moneyAdvance);
        assertTrue(waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        Intent toAdvance = shadowOf(wallet).getNextStartedActivity();
        Activity advance = start(toAdvance);
        assertTrue(shows(advance, "尾号2233") && shows(advance, "300.0元"));
        // 300.5 is above the 300 balance and is refused before any popup opens.
        type(advance, R.id.tixianMoney, "300.5");
        click(advance, R.id.sure);
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        // A lone dot is refused as no amount at all.
        type(advance, R.id.tixianMoney, ".");
        click(advance, R.id.sure);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A valid 100 opens the SMS popup. The code the server issued for the CASH purpose is then
        // typed into it.
        type(advance, R.id.tixianMoney, "100");
        click(advance, R.id.sure);
        View popup = latestPopup().getContentView();
        popup.findViewById(R.id.getCode).performClick();
        assertTrue(waitToast("短信发送成功"));
        ((TextView) popup.findViewById(R.id.yanzhengCode)).setText(server.lastCode(PHONE, "CASH"));
        popup.findViewById(R.id.sure).performClick();
        assertTrue(waitFor(advance::isFinishing));
        // 300 minus the 100 withdrawn.
        assertEquals(200.0, server.balance(PHONE), 0.001);
        // Hands the finished withdrawal screen's result back to the wallet, which reloads and
        // shows the new balance.
        shadowOf(wallet).receiveResult(toAdvance, shadowOf(advance).getResultCode(), shadowOf(advance).getResultIntent());
        assertTrue(waitShows(wallet, "200.0元"));
    }

    @Test
    public void billsHaveMonthTitlesAFilterAndAMonthBill() throws Exception {
        loggedIn(PHONE);
        // Two entries in the current month from account, plus two history entries dated in two
        // earlier months: a deduction of 20 and an income of 50.
        server.account(PHONE, "收入", 300, "运费");
        server.account(PHONE, "提现", 100, "提现");
        server.user(PHONE).getJSONArray("history").add(new JSONObject().fluentPut("id", "H1").fluentPut("optName", "扣款")
                .fluentPut("amount", 20).fluentPut("time", "2023-12-05 10:00:00"));
        server.user(PHONE).getJSONArray("history").add(new JSONObject().fluentPut("id", "H2").fluentPut("optName", "收入")
                .fluentPut("amount", 50).fluentPut("time", "2023-11-05 10:00:00"));
        Activity bills = start(BillAccountActivity.class);
        assertTrue(waitShows(bills, "2023年12月"));
        assertTrue(shows(bills, "本月") && shows(bills, "收入") && shows(bills, "扣款"));
        ListView list = bills.findViewById(R.id.billList);
        // The row at position 1 opens the current month's bill. It counts the 300 and the 100 but
        // not the 20, which belongs to another month.
        list.performItemClick(null, 1, 1);
        Activity month = next(bills);
        String title = new SimpleDateFormat("yyyy年M月").format(new Date());
        assertTrue(waitShows(month, title));
        assertTrue(shows(month, "300.0") && shows(month, "100.0") && !shows(month, "20.0"));
        click(bills, R.id.changeRightText);
        // The third filter option keeps only withdrawals. settle(0) lets the list redraw before
        // the check.
        latestPopup().getContentView().findViewById(R.id.third).performClick();
        settle(0);
        assertTrue(shows(bills, "提现") && !shows(bills, "收入") && !shows(bills, "扣款"));
        click(bills, R.id.changeRightText);
        // The first option keeps only incomes, so the earlier month holding the 50 income has a
        // title again.
        latestPopup().getContentView().findViewById(R.id.first).performClick();
        settle(0);
        assertTrue(shows(bills, "收入") && !shows(bills, "提现") && shows(bills, "2023年11月"));
        // The row at position 2 opens the month of the 50 income, passed as separate int extras
        // for year and month.
        list.performItemClick(null, 2, 2);
        Intent november = shadowOf(bills).getNextStartedActivity();
        assertEquals(2023, november.getIntExtra("year", 0));
        assertEquals(11, november.getIntExtra("month", 0));
    }
}
