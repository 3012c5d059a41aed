/*
 * Launches the app as from the home screen and follows where the splash leads. The outcome depends
 * on the first-launch flag, a saved login and the answer to the location permission request.
 * launch answers the splash's permission request by hand, and opens collects every activity
 * started after that. tapGuide drives the guide pager to its last page and taps it. isFirst is
 * read and written through the preferences helper, so a test sets it before launching.
 */
package com.fenlaren.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fenlaren.driver.activity.WelcomeActivity;
import com.fenlaren.driver.activitylogin.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cfw.start.AppStart;
import me.xiaopan.android.preference.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the app from the home screen and answers its location request; returns the splash. */
    private Activity launch(boolean allow) throws Exception {
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash has made its request by the time start returns, and its code and permission
        // list are reused in the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Drops anything started before the answer, so opens sees only what follows it.
        shadowOf(splash).clearNextStartedActivities();
        // Denial is also set on the app, so later permission checks agree with the answer given.
        if (!allow) shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return splash;
    }

    /** The screens the splash opens: one, then none after its 5 s timer. */
    private List<String> opens(Activity splash) throws Exception {
        List<String> screens = new ArrayList<>();
        // Covers the splash's timer, then waits for a start.
        AppStart.settle(6);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // A second pass lets any further start after the timer show up, so an extra screen would
        // appear in the returned list.
        AppStart.settle(6);
        // Drains the started intents in the order they were started.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageGoesToLogin() throws Exception {
        Activity splash = launch(true);
        assertEquals(Collections.singletonList(WelcomeActivity.class.getName()), opens(splash));
        assertTrue(splash.isFinishing());
        // The first launch clears the flag, so the guide shows only once.
        assertEquals(false, PreferencesUtils.getBoolean(app, "isFirst", true));
        assertEquals(LoginActivity.class.getName(), tapGuide());
    }

    @Test
    public void guideGoesToMainWithASavedLogin() throws Exception {
        loggedIn(PHONE);
        assertEquals(MainActivity.class.getName(), tapGuide());
    }

    @Test
    public void secondLaunchGoesToLoginThenWithASavedLoginToMain() throws Exception {
        PreferencesUtils.putBoolean(app, "isFirst", false);
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), opens(launch(true)));
        loggedIn(PHONE);
        assertEquals(Collections.singletonList(MainActivity.class.getName()), opens(launch(true)));
    }

    @Test
    public void aRefusedLocationPermissionStillMovesOn() throws Exception {
        PreferencesUtils.putBoolean(app, "isFirst", false);
        Activity splash = launch(false);
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), opens(splash));
    }

    /** Swipes the guide to its last page and taps it (the image pages are plain ImageViews); returns the next screen. */
    private String tapGuide() throws Exception {
        Activity welcome = start(WelcomeActivity.class);
        ViewGroup pager = welcome.findViewById(R.id.viewPager);
        ((ViewPager) pager).setCurrentItem(2);
        AppStart.settle(1);
        assertTrue(shows(welcome, "点击进入"));
        // Only the last page is a ViewGroup, so only its tap can start a screen.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i) instanceof ViewGroup) pager.getChildAt(i).performClick();
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }
}
