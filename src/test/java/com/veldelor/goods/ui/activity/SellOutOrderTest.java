package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The seller's sell orders: the "all" tab lists them newest first, and tapping a quoted order (status 15) opens its price list by its id. */
@RunWith(RobolectricTestRunner.class)
public class SellOutOrderTest {
    private static final long USER_ID = 7413;
    private static final long QUOTED_ID = 741302;

    @Before
    public void sellerWithOrders() throws Exception {
        ShopServer server = ShopServer.shared();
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
        server.buybackOrders.put(741301L, order(741301L, "SN741301", 1, "Old Brand"));
        server.buybackOrders.put(QUOTED_ID, order(QUOTED_ID, "SN741302", 15, "Atelier"));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> order(long backId, String sn, int status, String brand) {
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("userId", USER_ID);
        order.put("backId", backId);
        order.put("sn", sn);
        order.put("status", status);
        order.put("filter_data", Map.of("brand", brand));
        return order;
    }

    private static View firstRow(View root) {
        if (root instanceof ListView && root.getId() == R.id.list_order) {
            for (int i = 0; i < ((ListView) root).getChildCount(); i++) {
                View child = ((ListView) root).getChildAt(i);
                if (child.findViewById(R.id.ll_handler) != null) return child;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = firstRow(((ViewGroup) root).getChildAt(i));
                if (row != null) return row;
            }
        }
        return null;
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
    public void tappingAQuotedOrderOpensItsPriceList() throws Exception {
        // As MainTabFourthFragment opens it: no extras.
        SellOutOrderActivity page = Robolectric.buildActivity(SellOutOrderActivity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        assertTrue(runUntil(() -> firstRow(decor) != null));
        View row = firstRow(decor);
        assertEquals("SN741302", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("Atelier", ((TextView) row.findViewById(R.id.tv_brand_name)).getText().toString());

        row.findViewById(R.id.ll_handler).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SellDetailedListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(QUOTED_ID, next.getBundleExtra("param").getLong("sellId"));
    }
}
