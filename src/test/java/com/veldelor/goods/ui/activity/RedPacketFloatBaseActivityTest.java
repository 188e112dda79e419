package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

/** The red packet floating on a buy order's detail opens the invite-friends page for the signed-in user; a swipe tucks it half away, and a tap then brings it back. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketFloatBaseActivityTest {
    private static final long USER_ID = 7565;

    @Before
    public void signedInBuyer() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As the pay result and order list open it: "orderId" in "param". */
    private static BuyOrderDetailActivity open() {
        Bundle param = new Bundle();
        param.putLong("orderId", 75651);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyOrderDetailActivity.class).putExtra("param", param);
        BuyOrderDetailActivity page = Robolectric.buildActivity(BuyOrderDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return page;
    }

    private static void touch(BuyOrderDetailActivity page, int action, float y) {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void tapOpensInvitePageForTheUser() {
        BuyOrderDetailActivity page = open();
        View redPacket = page.findViewById(R.id.rl_container);
        assertEquals(View.VISIBLE, redPacket.getVisibility());

        redPacket.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getBundleExtra("param").getString("url");
        assertTrue(url, url.endsWith("&loginId=" + USER_ID));
    }

    @Test
    public void swipeTucksItAwayAndATapBringsItBack() {
        BuyOrderDetailActivity page = open();
        View redPacket = page.findViewById(R.id.rl_container);
        touch(page, MotionEvent.ACTION_DOWN, 800);
        touch(page, MotionEvent.ACTION_UP, 600);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(redPacket.getTranslationX() > 0);

        redPacket.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, redPacket.getTranslationX(), 0.01f);
        assertNull("the invite page opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
