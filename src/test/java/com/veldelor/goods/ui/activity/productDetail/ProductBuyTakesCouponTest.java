package com.veldelor.goods.ui.activity.productDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Buying now on the product page (as the order pages and guess-you-like open it) first takes the product's best coupon the buyer has not taken yet, then opens the order page for the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductBuyTakesCouponTest {
    private static final long USER_ID = 7461;
    private static final long PRODUCT_ID = 47461;
    private static final long COUPON_ID = 874610;
    private ShopServer server;

    @Before
    public void signedInBuyerAndProductWithUntakenCoupon() throws Exception {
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
        server.coupons.remove(USER_ID);
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("receiveGiftId", COUPON_ID);
        offer.put("optimalGiftId", COUPON_ID);
        offer.put("optimalGiftIsReceived", 0);
        offer.put("getPrice", 900);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "小羊皮短靴");
        detail.put("price", "1000");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("getOffer", offer);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(PRODUCT_ID, product);
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", COUPON_ID);
        coupon.put("title", "满1000减100");
        coupon.put("beginDate", System.currentTimeMillis());
        coupon.put("expireDate", System.currentTimeMillis() + 7 * 86_400_000L);
        List<Map<String, Object>> offers = new ArrayList<>();
        offers.add(coupon);
        server.productCouponOffers.put(PRODUCT_ID, offers);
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
    public void buyNowTakesTheCouponThenOpensTheOrder() throws Exception {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View buy = page.findViewById(R.id.ll_buy_now);
        assertTrue(runUntil(() -> buy.getVisibility() == View.VISIBLE && buy.isEnabled() && page.findViewById(R.id.ll_shopping_cart).getVisibility() == View.VISIBLE));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        buy.performClick();

        Intent[] next = new Intent[1];
        assertTrue(runUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(BuyCreateOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(String.valueOf(PRODUCT_ID), next[0].getBundleExtra("param").getString("productId"));
        assertEquals(1, server.coupons.get(USER_ID).size());
        assertEquals(COUPON_ID, ((Number) server.coupons.get(USER_ID).get(0).get("id")).longValue());
    }

    @Test
    public void productWithoutOfferDataShowsPlainBuyNow() throws Exception {
        long plainId = PRODUCT_ID + 1;
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", plainId);
        detail.put("name", "羊毛围巾");
        detail.put("price", "500");
        detail.put("status", 1);
        detail.put("stock", 1);
        server.products.put(plainId, Map.of("detail", detail));
        Bundle param = new Bundle();
        param.putLong("productId", plainId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();

        View buy = page.findViewById(R.id.ll_buy_now);
        assertTrue(runUntil(() -> buy.getVisibility() == View.VISIBLE && page.findViewById(R.id.ll_shopping_cart).getVisibility() == View.VISIBLE));
        assertEquals("立即购买", ((TextView) page.findViewById(R.id.ptv_buy_now)).getText().toString());
    }
}
