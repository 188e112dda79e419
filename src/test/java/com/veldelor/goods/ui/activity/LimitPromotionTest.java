package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The limited-time promotion page shows the user's lately carted products (six at most, from three on) above its tabs, and opens them all. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class LimitPromotionTest {
    private static final long USER_ID = 7_523;
    private ShopServer server;

    @Before
    public void signedInUserAndTwoTabs() throws Exception {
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
        server.limitPromotionMenus.clear();
        server.limitPromotionMenus.add(Map.of("type", 1, "name", "限时折扣"));
        server.limitPromotionMenus.add(Map.of("type", 2, "name", "直降好物"));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** The user's cart holds n products, as /cart/add keeps them. */
    private void cartHolds(int n) {
        List<Map<String, Object>> cart = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", 7_523_000L + i);
            row.put("name", "product " + i);
            row.put("brand", "Brand" + i);
            row.put("price", "1" + i + "00");
            row.put("cartId", i);
            cart.add(row);
        }
        server.carts.put(USER_ID, cart);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static LimitPromotionActivity open() throws InterruptedException {
        LimitPromotionActivity page = Robolectric.buildActivity(LimitPromotionActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("tabs never shown", runUntil(() -> shows(root, "限时折扣") && shows(root, "直降好物")));
        return page;
    }

    @Test
    public void sevenCartedProductsShowSixAndOpenAll() throws Exception {
        cartHolds(7);
        LimitPromotionActivity page = open();
        View cartSection = page.findViewById(R.id.fl_add_cart);
        assertEquals(View.VISIBLE, cartSection.getVisibility());
        ViewGroup products = (ViewGroup) cartSection.findViewById(R.id.product_wrap_view);
        assertEquals(6, products.getChildCount());
        assertTrue(shows(products, "Brand1"));
        assertTrue(!shows(products, "Brand7"));

        TextView all = null; // the section's own button (each product row's placeholder layout holds one too)
        ViewGroup section = (ViewGroup) products.getParent();
        for (int i = 0; i < section.getChildCount(); i++) {
            if (section.getChildAt(i).getId() == R.id.tv_all_promotion) all = (TextView) section.getChildAt(i);
        }
        assertEquals("查看 7 件促销商品", all.getText().toString());
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        all.performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LimitPromotionViewCartMoreActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fewerThanThreeCartedProductsShowNoCartSection() throws Exception {
        cartHolds(2);
        LimitPromotionActivity page = open();
        assertEquals(View.GONE, page.findViewById(R.id.fl_add_cart).getVisibility());
    }
}
