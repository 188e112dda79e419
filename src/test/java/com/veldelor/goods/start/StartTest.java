package com.veldelor.goods.start;

import android.app.Activity;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String LAUNCH = "/guide/api/v1/launch/appLaunch";
    /** One stand-in for the class: the app keeps its HTTP clients, and their host, for the whole process. */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void pointAppAtServer() {
        AppStartDriver.pointAppAt(server);
    }

    @Test
    public void welcomeLeadsToMainTabsWithTheServedConfig() throws Exception {
        server.initConfig.put("storeBubbleRemindText", "Open late on Fridays");
        int before = server.calls(LAUNCH);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppStartDriver.agreeToPrivacy();

        Activity main = AppStartDriver.nextActivity(15000);

        assertTrue(main instanceof MainTabsActivity);
        assertEquals(before + 1, server.calls(LAUNCH));
        assertEquals("Open late on Fridays", AppConfig.getBaseConfig().getStoreBubbleRemindText());
        assertTrue(AppStartDriver.visibleTexts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("购买", "寄卖", "门店", "我的")));
    }

    @Test
    public void failedLaunchConfigIsRetriedThreeTimesThenTheAppWaitsOnWelcome() throws Exception {
        server.failLaunches(100);
        int before = server.calls(LAUNCH);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppStartDriver.agreeToPrivacy();

        AppStartDriver.runUntil(() -> server.calls(LAUNCH) >= before + 4, 15000);
        AppStartDriver.runUntil(() -> false, 2000);

        assertEquals(before + 4, server.calls(LAUNCH));
        server.failLaunches(0);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
