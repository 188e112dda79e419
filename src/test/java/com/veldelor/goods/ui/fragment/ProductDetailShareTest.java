package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Sharing a product from its page: once the page has put in the product's share card, share offers the share sheet, and a chosen platform gets the share (none is installed here, so the page says 分享失败). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailShareTest {
    private static final long PRODUCT_ID = 47441;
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

    @Test
    public void shareOffersTheSheetAndHandsTheProductOn() throws Exception {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("sku", "S47441");
        detail.put("brand", "Hermès");
        detail.put("name", "丝巾");
        detail.put("price", "2380");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("isCollected", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(PRODUCT_ID, product);
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(((CheckBox) page.findViewById(R.id.cb_collect))::isChecked));
        assertTrue(runUntil(() -> {
            Fragment card = page.getSupportFragmentManager().findFragmentById(R.id.fl_screen_shot);
            return card instanceof ProductDetailShareFragment && card.getView() != null;
        }));

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.fl_share_container).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog2 && sheet.isShowing());

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        sheet.findViewById(R.id.share_qq).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
