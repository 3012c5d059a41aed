/*
 * Exercises the driver's personal screens one at a time against the test server: points exchange,
 * ranking, messages, update check, feedback and the service call. confirm waits for an AlertDialog
 * to show, presses its positive button and lets the main looper settle, so it must follow the
 * action that raises the dialog. The message test follows list counts through paging and two
 * rounds of select-all and delete. Each of its counts includes a header and a footer row.
 */
package com.fenlaren.driver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.fenlaren.driver.activityaboutus.AboutUsActivity;
import com.fenlaren.driver.activityaboutus.CallServiceActivity;
import com.fenlaren.driver.activityaboutus.CustAdviceActivity;
import com.fenlaren.driver.activityperson.CollectScoreActivity;
import com.fenlaren.driver.activityperson.MyMessageActivity;
import com.fenlaren.driver.activityperson.RankListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static cfw.start.AppStart.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTest {
    private void confirm() throws Exception {
        // Waits for the dialog instead of assuming it is already up when the click that raises it
        // returns.
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(0);
    }

    @Test
    public void pointsBuyACouponUntilTheyRunShort() throws Exception {
        loggedIn(PHONE);
        CollectScoreActivity score = start(CollectScoreActivity.class);
        // The seed gives 100 points. The first coupon leaves 10, so it costs 90.
        assertTrue(waitShows(score, "积分  100"));
        click(score, R.id.tenYouHui);
        confirm();
        assertTrue(waitToast("兑换成功"));
        assertTrue(waitShows(score, "积分  10"));
        // 10 points do not cover the second coupon. The exchange ends with its progress dialog
        // closed, no second coupon and the points still at 10.
        click(score, R.id.twentyYouHui);
        confirm();
        assertTrue(waitFor(() -> latestDialog() instanceof ProgressDialog && !latestDialog().isShowing()));
        assertEquals(10, server.user(PHONE).getIntValue("point"));
        assertEquals(1, server.user(PHONE).getJSONArray("coupons").size());
    }

    @Test
    public void theRankingIsPaged() throws Exception {
        loggedIn(PHONE);
        RankListActivity rank = start(RankListActivity.class);
        ListView list = (ListView) rank.findViewById(R.id.refreshList);
        // The first page holds ten ranks, and the load-more call adds the remaining two.
        assertTrue(waitFor(() -> list.getCount() == 10));
        assertTrue(shows(rank, "王师傅") && shows(rank, "980"));
        rank.onLoadMore(null);
        assertTrue(waitFor(() -> list.getCount() == 12));
    }

    @Test
    public void messagesOpenMarkedReadArePagedThenAllSelectedAndDeleted() throws Exception {
        loggedIn(PHONE);
        for (int i = 0; i < 33; i++) server.addNotice(PHONE, "通知" + i, "内容" + i); // 35 with the seed's two
        MyMessageActivity messages = start(MyMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.messageList);
        assertTrue(waitShows(messages, "通知32"));
        assertEquals(12, list.getCount()); // ten, the header and the footer
        // Position 1 is the first notice under the header, the newest one. Opening it must set its
        // readFlag to "0" on the server.
        list.performItemClick(null, 1, 1);
        assertTrue(waitShows(next(messages), "内容32"));
        assertTrue(waitFor(() -> "0".equals(server.user(PHONE).getJSONArray("notices").getJSONObject(0).getString("readFlag"))));
        messages.onLoadMore();
        settle(1);
        // The second page adds ten: twenty notices plus header and footer.
        assertTrue(waitFor(() -> list.getCount() == 22));
        // Two taps on the right text select every shown notice. The delete removes those twenty,
        // leaving fifteen of the 35 on the server.
        click(messages, R.id.changeRightText);
        click(messages, R.id.changeRightText);
        click(messages, R.id.deleteMessage);
        // The list reloads its first page: ten of the fifteen plus header and footer.
        assertTrue(waitFor(() -> list.getCount() == 12 && ShadowToast.showedToast("删除成功")));
        messages.onLoadMore(); // the list starts again at its first page
        settle(1);
        // All fifteen plus header and footer.
        assertTrue(waitFor(() -> list.getCount() == 17));
        click(messages, R.id.changeRightText);
        click(messages, R.id.changeRightText);
        click(messages, R.id.deleteMessage);
        // Deleting the last fifteen empties the server list, and the screen then reports that
        // there are no messages.
        assertTrue(waitToast("无消息"));
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertTrue(server.user(PHONE).getJSONArray("notices").isEmpty());
    }

    @Test
    public void aboutFindsTheUpdateAndRefusesAForeignPackage() throws Exception {
        // The served update file is not a valid package, so the check must refuse to install it.
        server.putFile("AppUpdate/CFW_APP_Driver.apk", "not our package".getBytes());
        AboutUsActivity about = start(AboutUsActivity.class);
        assertTrue(shows(about, "车夫网  1.0"));
        click(about, R.id.checkForUpdate);
        confirm();
        assertTrue(waitToast("安装包校验失败"));
        // The refused package starts no installer.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSavedButNotWhenEmpty() throws Exception {
        loggedIn(PHONE);
        CustAdviceActivity advice = start(CustAdviceActivity.class);
        // Empty text is refused by a toast. The later feedback count of 1 shows it sent nothing.
        click(advice, R.id.commit);
        assertEquals("请填写您的宝贵意见", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.suggest, "接单提醒声音太小");
        click(advice, R.id.commit);
        assertTrue(waitToast("提交成功"));
        assertEquals(1, server.feedback().size());
        assertEquals("接单提醒声音太小", server.feedback().getJSONObject(0).getString("content"));
    }

    @Test
    public void callServiceOpensTheDialer() throws Exception {
        CallServiceActivity call = start(CallServiceActivity.class);
        click(call, R.id.callService);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
