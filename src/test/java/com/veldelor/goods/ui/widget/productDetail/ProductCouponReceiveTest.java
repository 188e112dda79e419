package com.veldelor.goods.ui.widget.productDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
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

import shopserver.ShopServer;

/** Taking a coupon on the product page: 领券 lists the coupons on offer for the product, 领取 gives one to the user and marks it taken. */
@RunWith(RobolectricTestRunner.class)
public class ProductCouponReceiveTest {
    private static final long USER_ID = 7413;
    private static final long PRODUCT_ID = 47413;
    private static final long COUPON_ID = 874130;
    private ShopServer server;

    @Before
    public void signedInBuyerAndProductWithCoupon() throws Exception {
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
        offer.put("optimalGiftId", COUPON_ID);
        offer.put("optimalGiftDesc", "满1000减100");
        offer.put("getPrice", 1180);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "羊绒围巾");
        detail.put("price", "1280");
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

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void takingTheOfferedCouponGivesItToTheUser() throws Exception {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView handle = (TextView) page.findViewById(R.id.tv_handle_btn);
        assertTrue(runUntil(() -> "领券".equals(handle.getText().toString())));

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.fl_handle_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponDialog && dialog.isShowing());
        View root = dialog.findViewById(android.R.id.content);
        assertTrue(runUntil(() -> findText(root, "领取") != null));
        assertNotNull(findText(root, "满1000减100"));

        findText(root, "领取").performClick();

        assertTrue(runUntil(() -> findText(root, "已领取") != null));
        assertFalse(findText(root, "已领取").isEnabled());
        assertEquals(1, server.coupons.get(USER_ID).size());
        assertEquals(COUPON_ID, ((Number) server.coupons.get(USER_ID).get(0).get("id")).longValue());
    }
}
