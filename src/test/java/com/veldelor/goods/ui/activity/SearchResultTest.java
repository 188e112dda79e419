package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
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
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A product list page opened from a push (CommonProductTabsActivity) asks the backend for its first page and shows the products on screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    private static final String PATH = "/guide/api/v1/product/searchProducts";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
    }

    static void putProduct(ShopServer server, long id, String name, String brand, long brandId) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", brand);
        detail.put("brandId", brandId);
        detail.put("price", "1999");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
    }

    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        return runUntil(10_000, done);
    }

    static boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** All the text the views under root show, one line each. */
    static String shown(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** As MsgControllerUtil opens it for a "女士单品" push (case 18): "type" 8 in "param", as a new task. */
    private static CommonProductTabsActivity openFromPush() {
        Bundle param = new Bundle();
        param.putInt("type", 8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonProductTabsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(CommonProductTabsActivity.class, intent).setup().get();
    }

    /** How many products the page's grid holds (its rows without header and footer). */
    static int productsListed(android.app.Activity page) {
        View list = page.findViewById(R.id.loadMoreRecyclerView);
        return list == null ? -1 : ((LoadMoreRecyclerView) list).getAutoLoadAdapter().getInnerAdapter().getItemCount();
    }

    @Test
    public void pushedProductListAsksForTheFirstPageAndListsIt() throws Exception {
        putProduct(server, 9101, "马衔扣乐福鞋", "Gucci", 9301);
        int stocked = server.products.size();
        Map<?, ?> first = (Map<?, ?>) new java.util.TreeMap<>(server.products).firstEntry().getValue().get("detail");

        CommonProductTabsActivity page = openFromPush();
        assertTrue("products never listed", runUntil(() -> productsListed(page) == Math.min(20, stocked)));

        Map<String, String> asked = server.lastQuery(PATH);
        assertEquals("", asked.get("key"));
        assertEquals("1", asked.get("page"));
        assertEquals("20", asked.get("size"));
        assertEquals(View.GONE, page.findViewById(R.id.fl_fragment_empty).getVisibility());
        View grid = page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue("no product row on screen", runUntil(() -> shown(grid).contains(String.valueOf(first.get("name")))));
    }
}
