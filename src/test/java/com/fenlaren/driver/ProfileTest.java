/*
 * Checks the mine tab and the personal-info screens, feeding data in first through the server's
 * user record: balance, head image file, bank card and driver status. Each test then checks how
 * the screens show that data. Most checks click a row and compare the next started activity's
 * class with the screen it should open, using name to reduce an intent to that class name. The
 * real-name and city tests also run the opened screen and check what it sends back.
 */
package com.fenlaren.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenlaren.driver.activitylogin.LoginActivity;
import com.fenlaren.driver.activityperson.BoundBankCardActivity;
import com.fenlaren.driver.activityperson.CitySelectActivity;
import com.fenlaren.driver.activityperson.DriverIdentifyActivity;
import com.fenlaren.driver.activityperson.GradeActivity;
import com.fenlaren.driver.activityperson.InfomationActivity;
import com.fenlaren.driver.activityperson.RealNameActivity;
import com.fenlaren.driver.activityperson.UploadHeadActivity;
import com.fenlaren.driver.utils.AppConstant;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /**
     * Works on explicit intents only, since an implicit intent has no component.
     */
    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void mineShowsTheDriverAndOpensHisScreens() throws Exception {
        loggedIn(PHONE);
        server.account(PHONE, "收入", 88.5, "运费");
        server.user(PHONE).put("head", "HEAD1");
        // The head file is a JPEG built at 48 by 36, so a bitmap 48 wide shows the image came from
        // this server file.
        server.putFile("files/HEAD1", Files.readAllBytes(jpeg("head.jpg", 48, 36).toPath()));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tabMine);
        ImageView head = main.findViewById(R.id.touxiang), dot = main.findViewById(R.id.msgImg);
        // Also waits for the message icon to switch to its dot resource.
        assertTrue(waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 48
                && shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.xiaoxi_dian));
        // The 88.5 income is the balance shown on the tab.
        assertTrue(shows(main, PHONE) && shows(main, "铜牌司机") && shows(main, "88.5"));
        click(main, R.id.touxiang);
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadHeadActivity.class.getName(), name(upload));
        // The upload screen gets the server path of the current head.
        assertTrue(upload.getStringExtra("url").endsWith("files/HEAD1"));
        click(main, R.id.personInfoRl);
        assertEquals(InfomationActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void personalInfoShowsTheStatesOpensTheirScreensAndLogsOut() throws Exception {
        loggedIn(PHONE);
        server.user(PHONE).put("bankCard", new com.alibaba.fastjson.JSONObject().fluentPut("crmBankCardId", "BC1").fluentPut("cardNo", "6222020200112233"));
        // Status "2" must show as rejected, with the edit action beside it.
        server.setDriverStatus(PHONE, "2");
        InfomationActivity info = start(InfomationActivity.class);
        assertTrue(waitShows(info, "6222020200112233"));
        // The phone is masked to its first three and last four digits.
        assertTrue(shows(info, "138****8000") && shows(info, "铜牌司机") && shows(info, "未认证") && shows(info, "已驳回") && shows(info, "修改"));
        click(info, R.id.gradeDetail);
        assertEquals(GradeActivity.class.getName(), name(shadowOf(info).getNextStartedActivity()));
        click(info, R.id.boundCard);
        Intent card = shadowOf(info).getNextStartedActivity();
        assertEquals(BoundBankCardActivity.class.getName(), name(card));
        // With a card bound, the card screen is opened with type 2 and that card's id.
        assertEquals(2, card.getIntExtra("type", 0));
        assertEquals("BC1", card.getStringExtra("crmBankCardId"));
        click(info, R.id.driverIdentifyRl);
        assertEquals(DriverIdentifyActivity.class.getName(), name(shadowOf(info).getNextStartedActivity()));
        click(info, R.id.exitLogin);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout clears the saved phone number first. settle then lets the login screen start, and
        // the server session is gone.
        assertTrue(waitFor(() -> Hawk.get("phoneNumber") == null));
        cfw.start.AppStart.settle(1);
        assertEquals(LoginActivity.class.getName(), name(shadowOf(info).getNextStartedActivity()));
        assertNull(server.user(PHONE).get("sid"));
    }

    @Test
    public void gradeShowsLevelOrdersAndScore() throws Exception {
        // This seeded driver has the gold grade, 126 orders and a 4.9 score.
        loggedIn("13500000001");
        InfomationActivity info = start(InfomationActivity.class);
        assertTrue(waitShows(info, "金牌司机"));
        click(info, R.id.gradeDetail);
        GradeActivity grade = (GradeActivity) next(info);
        assertTrue(shows(grade, "金牌司机") && shows(grade, "126单") && shows(grade, "4.9"));
    }

    @Test
    public void theRealNameReachesTheBackend() throws Exception {
        loggedIn(PHONE);
        InfomationActivity info = start(InfomationActivity.class);
        assertTrue(waitShows(info, "铜牌司机"));
        click(info, R.id.realName);
        Intent request = shadowOf(info).getNextStartedActivity();
        // Started from the intent the info screen sent, so back can return its result there.
        RealNameActivity realName = start(request);
        click(realName, R.id.sure);
        assertTrue(waitToast("请输入真实姓名"));
        type(realName, R.id.realName, "张三");
        click(realName, R.id.sure);
        assertTrue(waitToast("真实姓名提交成功"));
        assertEquals("张三", server.user(PHONE).getString("userName"));
        back(info, request, realName);
        // The returned name is shown masked to all but its last character: "张三" becomes "*三".
        assertTrue(waitShows(info, "*三"));
    }

    @Test
    public void theCityListAndTheLocatedCity() throws Exception {
        // Set before the screen starts, so its located-city button returns this value.
        AppConstant.LocationCity = "佛山市";
        CitySelectActivity city = start(CitySelectActivity.class);
        GridView grid = city.findViewById(R.id.cityGrid);
        assertTrue(waitFor(() -> grid.getCount() == 6));
        assertTrue(shows(city, "佛山市") && shows(city, "成都市"));
        grid.performItemClick(null, 1, 1);
        // Choosing position 1 finishes with result code 753 and that city in the "city" extra.
        assertEquals(753, shadowOf(city).getResultCode());
        assertEquals("深圳市", shadowOf(city).getResultIntent().getStringExtra("city"));
        // A second start still shows six cities, not a list filled twice.
        CitySelectActivity again = start(CitySelectActivity.class);
        assertEquals(6, ((GridView) again.findViewById(R.id.cityGrid)).getCount());
        click(again, R.id.locationCity);
        assertEquals("佛山市", shadowOf(again).getResultIntent().getStringExtra("city"));
    }
}
