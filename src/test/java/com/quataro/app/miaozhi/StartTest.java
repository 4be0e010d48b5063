/*
 * Tests of the launch path. WelcomeAct shows the policy dialog on a first start, and agreeing
 * starts HomeAct, whose screen is polled until text from the stub server's data appears.
 * startAndAgree is the entry point shared by other tests. A later launch in the same test, after
 * HomeAct has settled, must skip the dialog and show the image view before moving on to HomeAct.
 */
package com.quataro.app.miaozhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.WelcomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** J1-J2: the launcher's start, the policy dialog, the home screen and the cached ad. */
public class StartTest extends AppTest {

    /** Starts the app as the launcher does and agrees to the policy; returns the home screen with its data. */
    public static HomeAct startAndAgree() {
        // setup() runs create, start and resume, so the policy dialog is already showing and is
        // the latest dialog.
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.tv_sure).performClick();
        // next fails the test unless HomeAct was the last activity started from WelcomeAct.
        HomeAct home = next(welcome, HomeAct.class);
        // This text is taken as the sign that the home data has loaded; waitUntil fails after 20
        // seconds without it.
        waitUntil(() -> texts(home.getWindow().getDecorView()).toString().contains("招聘"));
        return home;
    }

    @Test
    public void firstStartAgreesAndOpensHomeWithItsData() {
        HomeAct home = startAndAgree();
        String shown = texts(home.getWindow().getDecorView()).toString();
        System.out.println(shown);
        assertTrue(shown, shown.contains("北京"));
    }

    @Test
    public void secondStartSkipsThePolicyAndShowsTheCachedAd() {
        startAndAgree();
        settle(); // HomeAct caches the open-screen ad for the next start
        // After the reset, getLatestDialog returns null unless the second WelcomeAct opens a
        // dialog of its own.
        ShadowDialog.reset();
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.qmui_img).getVisibility());
        // Runs 10 seconds of main-looper time so the welcome screen's delayed work runs and starts
        // HomeAct, which next then requires.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        next(welcome, HomeAct.class);
    }

    @Test
    public void eachBottomTabShowsItsFragmentWithItsData() {
        HomeAct home = startAndAgree();
        assertTrue(tabTexts(home, R.id.tab_information).contains("本周天气与出行建议"));
        assertTrue(tabTexts(home, R.id.tab_publish).contains("婚庆服务"));
        assertTrue(tabTexts(home, R.id.tab_message).contains("系统通知"));
        assertTrue(tabTexts(home, R.id.tab_mine).contains("未登录"));
    }

    /**
     * Clicks the tab and settles, then reads the last fragment in the manager's list as the one
     * shown; requireView throws if that fragment has no view.
     */
    private static String tabTexts(HomeAct home, int tab) {
        home.findViewById(tab).performClick();
        settle();
        java.util.List<androidx.fragment.app.Fragment> shown = home.getSupportFragmentManager().getFragments();
        return texts(shown.get(shown.size() - 1).requireView()).toString();
    }
}
