package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The discount billboard's "查看更多" opens the sale-limit page on its row's filter path, which lists that row's products (or says there are none). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SaleLimitTest {
    private ShopServer server;

    @Before
    public void twoBagsOnSaleAndOneShoe() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        putProduct(7_463_001L, "Lady Dior bag", "Dior", "18:7463");
        putProduct(7_463_002L, "Puzzle bag", "Loewe", "18:7463");
        putProduct(7_463_003L, "Rockstud pumps", "Valentino", "18:7464");
    }

    private void putProduct(long id, String name, String brand, String path) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", brand);
        detail.put("price", "1999");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
        server.productPaths.put(id, Set.of(path));
    }

    /** Opened as DiscountBillboardListAdapter's "查看更多" opens it for a row. */
    private static SaleLimitActivity openForRow(String ppath, String title) {
        Bundle filterBundle = new Bundle();
        filterBundle.putBoolean("showShareAndBg", false);
        filterBundle.putString("ppath", ppath);
        filterBundle.putString("sort", "");
        filterBundle.putString("title", title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleLimitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param", filterBundle);
        return Robolectric.buildActivity(SaleLimitActivity.class, intent).setup().get();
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
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheProductsOfTheRowsFilterPath() throws Exception {
        SaleLimitActivity page = openForRow("18:7463", "包袋专场");
        View root = page.getWindow().getDecorView();

        assertTrue("row's products never shown", runUntil(() -> shows(root, "Lady Dior bag") && shows(root, "Puzzle bag")));
        assertFalse(shows(root, "Rockstud pumps"));
        assertTrue(shows(root, "包袋专场"));
        // Opened from the billboard, the page hides its share button and background.
        assertEquals(View.GONE, page.findViewById(R.id.iv_header_right).getVisibility());
    }

    @Test
    public void aRowWithNoProductsLeftSaysSo() throws Exception {
        SaleLimitActivity page = openForRow("18:7465", "");
        View empty = page.findViewById(R.id.tv_sale_limit_empty);

        assertTrue("empty view never shown", runUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.rv_sale_limit).getVisibility());
        assertTrue(shows(page.getWindow().getDecorView(), "限时特价"));
    }
}
