package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import q.rorbin.badgeview.QBadgeView;
import shopserver.ShopServer;

/** Adding a product to the bag from the product page sends it to the user's cart and bumps the bag badge; a full bag sends nothing and offers the bag instead. */
@RunWith(RobolectricTestRunner.class)
public class ProductAddToCartTest {
    private static final long USER_ID = 6060;
    private static final long PRODUCT_ID = 4721;
    private static final String ADD_PATH = AppConfig.apiVersion + "/cart/add";
    private ShopServer server;

    @Before
    public void signedInUserAndProduct() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        server.carts.remove(USER_ID);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "真丝衬衫");
        detail.put("price", "460");
        detail.put("status", 1);
        detail.put("stock", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(PRODUCT_ID, product);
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

    /** As the product lists open it: "productId" in "param"; waits until the bottom bar is bound. */
    private static ProductDetailActivity open() throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> page.findViewById(R.id.ll_shopping_cart).getVisibility() == View.VISIBLE));
        return page;
    }

    /** The user pauses between taps (the page ignores a tap within 500 ms of the last one, app-wide). */
    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    private static int badge(ProductDetailActivity page) throws Exception {
        java.lang.reflect.Field field = ProductDetailActivity.class.getDeclaredField("cartBadgeView");
        field.setAccessible(true);
        return ((QBadgeView) field.get(page)).getBadgeNumber();
    }

    @Test
    public void addingSendsProductToCartAndBumpsBadge() throws Exception {
        ProductDetailActivity page = open();
        assertTrue(runUntil(() -> {
            try {
                return server.carts.containsKey(USER_ID) && badge(page) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        tap(page.findViewById(R.id.tv_add_shopping));

        assertTrue(runUntil(() -> server.carts.get(USER_ID).size() == 1));
        assertEquals(PRODUCT_ID, ((Number) server.carts.get(USER_ID).get(0).get("id")).longValue());
        assertTrue(runUntil(() -> {
            try {
                return badge(page) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void fullBagSendsNothingAndOffersTheBag() throws Exception {
        List<Map<String, Object>> full = new ArrayList<>();
        for (int i = 0; i < AppConfig.shopping_cart_goods_limits; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", 9000L + i);
            full.add(row);
        }
        server.carts.put(USER_ID, full);
        ProductDetailActivity page = open();
        assertTrue(runUntil(() -> {
            try {
                return badge(page) == AppConfig.shopping_cart_goods_limits;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        int added = server.calls(ADD_PATH);

        tap(page.findViewById(R.id.tv_add_shopping));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(added, server.calls(ADD_PATH));
        assertEquals(AppConfig.shopping_cart_goods_limits, server.carts.get(USER_ID).size());
    }
}
