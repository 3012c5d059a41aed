/*
 * Robolectric tests of the SMS-code login flow against the fake backend. A registered phone goes
 * straight to MainActivity, a new phone must first set a password, and malformed or wrong input
 * keeps the driver on the login screen. logIn is the shared path: it requests a code, reads it
 * back from server and submits it.
 */
package com.fenlaren.driver;

import com.fenlaren.driver.activitylogin.LoginActivity;
import com.fenlaren.driver.activitylogin.SetPasswordActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cfw.start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * The fake server already knows this phone, while PHONE is unregistered, so logging in with
     * PHONE leads to password setup.
     */
    private static final String REGISTERED = "13500000001";

    /** Types the phone, asks for its SMS code, types it and taps 登录. */
    private LoginActivity logIn(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNumber, phone);
        click(login, R.id.getCode);
        assertTrue(waitToast("短信发送成功"));
        type(login, R.id.verifyCode, server.lastCode(phone, "REG"));
        click(login, R.id.loginSure);
        // Login completes asynchronously. The helper returns once any activity has started and
        // leaves it to the caller to check which one.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        return login;
    }

    @Test
    public void aRegisteredPhoneLogsInWithTheSmsCode() throws Exception {
        LoginActivity login = logIn(REGISTERED);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(REGISTERED, Hawk.get("phoneNumber"));
        assertEquals(server.user(REGISTERED).getString("userId"), Hawk.get("userId"));
    }

    @Test
    public void aNewPhoneSetsItsPasswordAndReachesMain() throws Exception {
        SetPasswordActivity set = (SetPasswordActivity) next(logIn(PHONE));
        assertTrue(shows(set, PHONE));
        // Five characters fail the length check before the two entries are compared.
        type(set, R.id.passWord, "abc12");
        click(set, R.id.loginSure);
        assertTrue(waitToast("请输入6位密码"));
        type(set, R.id.passWord, "abc123");
        type(set, R.id.passWord2, "abc124");
        click(set, R.id.loginSure);
        assertTrue(waitToast("两次输入密码不一致"));
        type(set, R.id.passWord2, "abc123");
        click(set, R.id.loginSure);
        assertTrue(waitToast("登录成功"));
        assertEquals("abc123", server.user(PHONE).getString("password"));
        assertEquals(server.user(PHONE).getString("userId"), Hawk.get("userId"));
        assertTrue(next(set) instanceof MainActivity);
        AppStart.settle(1);
        // After MainActivity is reached, the position is reported to the server as
        // longitude,latitude.
        assertTrue(waitFor(() -> (AppStart.LNG + "," + AppStart.LAT).equals(server.user(PHONE).getString("position"))));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNumber, "1380013800");
        click(login, R.id.loginSure);
        // A 10-digit number is refused locally before any request, so the toast is read without
        // waiting.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneNumber, REGISTERED);
        type(login, R.id.verifyCode, "000000");
        click(login, R.id.loginSure);
        // Waits until another toast replaces the phone-number one, meaning the server has
        // answered, and then checks that no screen was opened.
        assertTrue(waitFor(() -> !"请输入11位手机号".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
