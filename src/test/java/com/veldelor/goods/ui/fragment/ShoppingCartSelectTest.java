package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Ticking a cart row asks the backend for the cart with that selection and shows its new total and the count on the pay button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for the cart half to show every row
public class ShoppingCartSelectTest {
    private static final long USER = 5201L;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER);
        user.setToken("tok-" + USER);
        AppConfig.setUser(user);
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

    private static Map<String, Object> row(long cartId, long id, String brand, String name, String price, boolean select) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cartId", cartId);
        row.put("id", id);
        row.put("brand", brand);
        row.put("name", name);
        row.put("price", price);
        row.put("select", select);
        return row;
    }

    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_product_name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void tickingARowShowsTheBackendsTotalForTheSelection() throws Exception {
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", true));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", false));
        server.carts.put(USER, cart);
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        TextView total = page.findViewById(R.id.tv_shopping_cart_total_money);
        TextView settle = page.findViewById(R.id.tv_settle_shopping);
        assertTrue(runUntil(() -> rowOf(list, "丝巾") != null && "¥1280".contentEquals(total.getText())));

        ((CheckBox) rowOf(list, "丝巾").findViewById(R.id.cb_select)).performClick();

        assertTrue(runUntil(() -> "¥1379.5".contentEquals(total.getText())));
        assertEquals("结算 (2)", settle.getText().toString());
        assertEquals(Boolean.TRUE, cart.get(1).get("select"));
    }
}
