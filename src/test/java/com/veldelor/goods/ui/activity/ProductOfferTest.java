package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Making an offer (议价) on another seller's product: a price below the current one goes to the
 * order page as that product's bargain price (the bargain order carries it to the backend); an
 * offer not below the price stays in the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductOfferTest {
    private static final long USER_ID = 6061;
    private static final long PRODUCT_ID = 4731;

    @Before
    public void signedInBuyerAndBargainableProduct() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "羊皮手袋");
        detail.put("price", "1280");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("openBargain", 1);
        detail.put("bargainNum", 2);
        detail.put("hasBargainAuth", true);
        Map<String, Object> seller = new LinkedHashMap<>();
        seller.put("sellerId", 77);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        product.put("seller", seller);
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

    /** Opens the page as the product lists do, taps 议价 once the bar is bound, types the offer and confirms it. */
    private static ProductDetailActivity offer(String price) throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View bargain = page.findViewById(R.id.tv_bargain_price);
        assertTrue(runUntil(() -> bargain.getVisibility() == View.VISIBLE));
        // The page ignores a tap within 500 ms of the last one, app-wide: the user pauses first.
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        bargain.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup root = (ViewGroup) sheet.findViewById(android.R.id.content);
        find(root, EditText.class, null).setText(price);
        find(root, TextView.class, "确认出价").performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void offerBelowPriceGoesToOrderAsBargainPrice() throws Exception {
        ProductDetailActivity page = offer("1000");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyCreateOrderActivity.class.getName(), next.getComponent().getClassName());
        Bundle order = next.getBundleExtra("param");
        assertEquals(String.valueOf(PRODUCT_ID), order.getString("productId"));
        assertEquals("1000", order.getString("bargainPrice"));
    }

    @Test
    public void offerNotBelowPriceStaysInSheet() throws Exception {
        ProductDetailActivity page = offer("1280");

        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
