package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.util.BackgroundExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A sell order confirmed at its quote, or delivered: the seller's order page shows the order's number and status. */
@RunWith(RobolectricTestRunner.class)
public class SellConfirmedFragmentTest {
    private static final long USER_ID = 7489;
    private static final long SELL_ID = 748901;
    private ShopServer server;

    @Before
    public void confirmedOrder() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("userId", USER_ID);
        order.put("backId", SELL_ID);
        order.put("sn", "SN748901");
        order.put("status", 16);
        order.put("item", List.of(Map.of("filterId", 1, "brandName", "Atelier", "sellPrice", 300, "costPrice", 0, "isReturn", 0)));
        server.buybackOrders.put(SELL_ID, order);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void confirmedPageShowsTheOrder() throws Exception {
        // As the quoted order's confirm (SellDetailedListActivity) opens it: status 6 and "sellId" in "param".
        Bundle param = new Bundle();
        param.putInt("status", 6);
        param.putLong("sellId", SELL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("param", param);
        SellActivity page = Robolectric.buildActivity(SellActivity.class, intent).setup().get();
        TextView number = (TextView) page.findViewById(R.id.tv_order_num);
        assertTrue(runUntil(() -> number.getText().toString().contains("SN748901")));
        assertEquals("待收款", ((TextView) page.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void deliveredPageShowsTheOrder() throws Exception {
        // As a "delivered" message (MsgControllerUtil) opens it: status 2 and "sellId" in "param".
        Bundle param = new Bundle();
        param.putInt("status", 2);
        server.buybackOrders.get(SELL_ID).put("userItem", List.of(Map.of("brandName", "Atelier", "number", 2)));
        param.putLong("sellId", SELL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("param", param);
        SellActivity page = Robolectric.buildActivity(SellActivity.class, intent).setup().get();
        TextView number = (TextView) page.findViewById(R.id.tv_order_num);
        assertTrue(runUntil(() -> number.getText().toString().contains("SN748901")));
        assertEquals("已发货", ((TextView) page.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void leavingWhileTheListIsBuiltDoesNotCrash() throws Exception {
        java.lang.reflect.Field field = BackgroundExecutor.class.getDeclaredField("threadPool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // The pool's three threads are kept busy, so the order's list waits until the user has left.
        CountDownLatch busy = new CountDownLatch(1);
        try {
            for (int i = 0; i < 3; i++) {
                BackgroundExecutor.execute(() -> {
                    try {
                        busy.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            assertTrue(runUntil(() -> pool.getActiveCount() == 3 && pool.getQueue().isEmpty()));
            Bundle param = new Bundle();
            param.putInt("status", 6);
            param.putLong("sellId", SELL_ID);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("param", param);
            ActivityController<SellActivity> page = Robolectric.buildActivity(SellActivity.class, intent).setup();
            // The order has come and its list waits for a thread when the user leaves.
            assertTrue(runUntil(() -> !pool.getQueue().isEmpty()));
            page.pause().stop().destroy();
        } finally {
            busy.countDown();
        }
        assertTrue(runUntil(() -> pool.getQueue().isEmpty() && pool.getActiveCount() == 0));
        ShadowLooper.idleMainLooper();
    }
}
