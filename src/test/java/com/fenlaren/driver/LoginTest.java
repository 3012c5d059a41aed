package com.fenlaren.driver;

import com.fenlaren.driver.activitylogin.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    @Test
    public void loginWithTheSmsCodeReachesMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNumber, PHONE);
        click(login, R.id.getCode);
        assertTrue(waitToast("短信发送成功"));
        type(login, R.id.verifyCode, server.lastCode(PHONE, "REG"));
        click(login, R.id.loginSure);
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, Hawk.get("phoneNumber"));
        assertTrue(server.user(PHONE) != null);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNumber, "1380013800");
        click(login, R.id.loginSure);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneNumber, PHONE);
        type(login, R.id.verifyCode, "000000");
        click(login, R.id.loginSure);
        assertTrue(waitFor(() -> !"请输入11位手机号".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
