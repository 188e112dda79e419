package com.veldelor.goods.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The consignment bubble on the home tabs: only for a new buyer, and not again for 7 days after it was closed. */
@RunWith(RobolectricTestRunner.class)
public class ConsignBubbleTest {
    private static final long USER_ID = 4711;
    private ShopServer server;

    @Before
    public void signedInUserAndBubbleText() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        BaseConfig config = BaseConfig.getDefaultConfig();
        config.setConsignBubbleMoney("100");
        config.setConsignBubbleDesc("寄卖首单奖励<h>元");
        AppConfig.setBaseConfig(config);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        AppPreferences.putString("newSellBubbleControl", "");
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void account(int newBuyUser) {
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("newBuyUser", newBuyUser);
        server.users.put(USER_ID, account);
    }

    /** The bubble as a page shows it: attached to a window (its delayed show runs only then). */
    private static MainBubbleView onScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainBubbleView bubble = new MainBubbleView(host);
        host.setContentView(bubble);
        return bubble;
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void newBuyerSeesItUntilClosedThenNotWithinSevenDays() throws Exception {
        account(1);
        int asked = server.calls(AppConfig.apiVersion + "/user/info");
        MainBubbleView bubble = onScreen();
        assertTrue(runUntil(() -> bubble.getVisibility() == View.VISIBLE, 10_000));

        bubble.findViewById(R.id.btnClose).performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        MainBubbleView next = onScreen();
        assertTrue(runUntil(() -> server.calls(AppConfig.apiVersion + "/user/info") == asked + 2, 10_000));
        assertTrue(!runUntil(() -> next.getVisibility() == View.VISIBLE, 2_000));

        AppPreferences.putString("newSellBubbleControl", "" + (System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000));
        MainBubbleView weekLater = onScreen();
        assertTrue(runUntil(() -> weekLater.getVisibility() == View.VISIBLE, 10_000));
    }

    @Test
    public void returningBuyerNeverSeesIt() throws Exception {
        account(0);
        int asked = server.calls(AppConfig.apiVersion + "/user/info");
        MainBubbleView bubble = onScreen();
        assertTrue(runUntil(() -> server.calls(AppConfig.apiVersion + "/user/info") == asked + 1, 10_000));
        assertTrue(!runUntil(() -> bubble.getVisibility() == View.VISIBLE, 2_000));
    }

    @Test
    public void closedPageLetsGoOfTheBubble() throws Exception {
        account(0);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        MainBubbleView bubble = new MainBubbleView(page.get());
        page.get().setContentView(bubble);
        assertTrue(EventBus.getDefault().isRegistered(bubble));

        page.pause().stop().destroy();
        assertFalse("the bus still holds the closed page's bubble", EventBus.getDefault().isRegistered(bubble));
    }
}
