package com.veldelor.goods.ui.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The product page tells of the product's 必得券 while it is unclaimed (status 0) until the user taps 知道了; a claimed one shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class ProductCastSurelyCouponTest {
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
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

    /** Opens the page of a product whose 必得券 has the given status, and waits until the page is bound. */
    private ProductDetailActivity openWithCastSurely(long productId, int status) throws InterruptedException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", productId);
        detail.put("name", "真丝方巾");
        detail.put("price", "680");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("isCollected", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        product.put("castSurely", Map.of("status", status));
        server.products.put(productId, product);
        Bundle param = new Bundle();
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        CheckBox collect = (CheckBox) page.findViewById(R.id.cb_collect);
        assertTrue(runUntil(collect::isChecked));
        return page;
    }

    private static Dialog castSurelyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SpecialCouponDialog) return dialog;
        }
        return null;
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
    public void unclaimedCouponIsToldUntilDismissed() throws Exception {
        openWithCastSurely(47421, 0);

        Dialog dialog = castSurelyDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View root = dialog.findViewById(android.R.id.content);
        assertNotNull(findText(root, "这件商品有一张专享券待使用"));
        findText(root, "知道了").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void claimedCouponShowsNothing() throws Exception {
        openWithCastSurely(47422, 1);

        assertNull(castSurelyDialog());
    }
}
