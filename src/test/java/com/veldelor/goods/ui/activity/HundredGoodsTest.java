package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The hundred-goods page shows the backend's tabs under its title, and each tab lists the products filed under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class HundredGoodsTest {
    private ShopServer server;

    @Before
    public void twoTabsWithOneProductEach() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        BaseConfig launchConfig = BaseConfig.getDefaultConfig();
        launchConfig.setSearchUrl(url); // the search host the launch config hands out
        AppConfig.setBaseConfig(launchConfig);
        server.hundredTabs.clear();
        server.hundredTabs.add(tab("百元包袋", 3, "73:1"));
        server.hundredTabs.add(tab("百元鞋履", 4, "73:2"));
        putProduct(7_302_001L, "Canvas tote", "Coach", "73:1");
        putProduct(7_302_002L, "Ballet flats", "Repetto", "73:2");
        server.hundredHot.put("r7302", List.of(7_302_001L));
    }

    private static Map<String, Object> tab(String name, int category, String ppath) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("name", name);
        tab.put("category", category);
        tab.put("ppath", ppath);
        return tab;
    }

    private void putProduct(long id, String name, String brand, String path) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", brand);
        detail.put("price", "99");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
        server.productPaths.put(id, Set.of(path));
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The view of the pager's page at position, or null before it is made. */
    private static View tabPage(HundredGoodsActivity page, int position) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(f.getTag()).endsWith(":" + position)) return f.getView();
        }
        return null;
    }

    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that takes taps. */
    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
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
    public void eachTabFromTheBackendListsItsProducts() throws Exception {
        // As the app's router opens it for zhier://hundredgoodgoods?rand=...&title=...: "randPage" and "title" in "param".
        Bundle param = new Bundle();
        param.putString("randPage", "r7302");
        param.putString("title", "百元好物");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HundredGoodsActivity.class);
        intent.putExtra("param", param);
        HundredGoodsActivity page = Robolectric.buildActivity(HundredGoodsActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();

        assertTrue("tabs never shown", runUntil(() -> shows(root, "百元包袋") && shows(root, "百元鞋履")));
        assertTrue(shows(root, "百元好物"));
        assertTrue("first tab's products never shown", runUntil(() -> shows(tabPage(page, 0), "Coach")));
        assertFalse(shows(tabPage(page, 0), "Repetto"));

        tap(find(page.findViewById(R.id.tab_layout), "百元鞋履"));
        assertTrue("second tab's products never shown", runUntil(() -> shows(tabPage(page, 1), "Repetto")));
        assertFalse(shows(tabPage(page, 1), "Coach"));
        // The page keeps the hot products the backend picked for its randPage: what sharing shares.
        List<?> hot = HundredGoodsActivity.getHundredHotData().getProductList().get("r7302");
        assertEquals(1, hot.size());
    }
}
