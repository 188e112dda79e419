package com.veldelor.goods.start;

import android.app.Activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.adapter.MainRevisionTabAdapter;
import com.veldelor.goods.ui.activity.WelcomeActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String LAUNCH = "/guide/api/v1/launch/appLaunch";
    /** The run's shared stand-in: the app keeps its HTTP clients, and their host, for the whole process. */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.shared();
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
    public void signedInUserSeesTheUnreadMessagesDotOnTheMeTab() throws Exception {
        UserBean user = new UserBean();
        user.setId(7);
        AppConfig.setUser(user);
        server.unread.put("system", 2);
        int overviews = server.calls("/push/api/inside/overview");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppStartDriver.agreeToPrivacy();

        Activity main = AppStartDriver.nextActivity(15000);
        AppStartDriver.runUntil(() -> server.calls("/push/api/inside/overview") > overviews, 5000);
        AppStartDriver.runUntil(() -> false, 500);
        AppConfig.setUser(null);

        RecyclerView tabs = findTabBar(main.getWindow().getDecorView());
        View meTab = tabs.getLayoutManager().findViewByPosition(tabs.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, meTab.findViewById(R.id.imgNumPoint3).getVisibility());
    }

    @Test
    public void failedLaunchConfigIsRetriedThreeTimesThenTheAppEntersMainTabs() throws Exception {
        server.failLaunches(100);
        int before = server.calls(LAUNCH);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppStartDriver.agreeToPrivacy();

        AppStartDriver.runUntil(() -> server.calls(LAUNCH) >= before + 4, 15000);
        AppStartDriver.runUntil(() -> false, 2000);

        assertEquals(before + 4, server.calls(LAUNCH));
        server.failLaunches(0);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals(MainTabsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView findTabBar(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MainRevisionTabAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findTabBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
