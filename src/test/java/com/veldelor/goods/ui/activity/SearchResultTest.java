package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A keyword's result page lists (and shows on screen) the products the backend finds for it, or the empty-result panel and asks for recommendations; tapping the keyword reopens the search page holding it. */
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

    /** As ZhierCaptureActivity opens it for a scanned code that is no link. */
    private static SearchProductResultActivity open(String key) {
        Bundle param = new Bundle();
        param.putString("key", key);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchProductResultActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(SearchProductResultActivity.class, intent).setup().get();
    }

    /** How many products the page's grid holds (its rows without header and footer). */
    static int productsListed(android.app.Activity page) {
        View list = page.findViewById(R.id.loadMoreRecyclerView);
        return list == null ? -1 : ((LoadMoreRecyclerView) list).getAutoLoadAdapter().getInnerAdapter().getItemCount();
    }

    @Test
    @Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
    public void productsMatchingTheKeywordAreAskedForAndListed() throws Exception {
        putProduct(server, 9101, "马衔扣乐福鞋", "Gucci", 9301);
        putProduct(server, 9102, "马衔扣腰带", "Hermes", 9302);
        putProduct(server, 9103, "羊绒围巾", "Loro Piana", 9303);

        SearchProductResultActivity page = open("马衔扣");
        assertTrue("results never listed", runUntil(() -> productsListed(page) == 2));

        Map<String, String> asked = server.lastQuery(PATH);
        assertEquals("马衔扣", asked.get("key"));
        assertEquals("1", asked.get("page"));
        assertEquals("20", asked.get("size"));
        assertEquals(View.GONE, page.findViewById(R.id.fl_fragment_empty).getVisibility());
        View grid = page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue("no product row on screen", runUntil(() -> shown(grid).contains("马衔扣乐福鞋")));
    }

    @Test
    public void keywordWithoutProductsShowsEmptyPanelAndAsksForRecommendations() throws Exception {
        String recommend = "/guide/api/v1/product/specialRecommendProducts";
        int asked = server.calls(recommend);

        SearchProductResultActivity page = open("无此商品");
        View empty = page.findViewById(R.id.fl_fragment_empty);
        assertTrue("empty-result panel never shown", runUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertTrue(runUntil(() -> server.calls(recommend) == asked + 1));
        assertEquals("无此商品", server.lastQuery(PATH).get("key"));
    }

    @Test
    public void tappingTheKeywordReopensTheSearchPageWithIt() throws Exception {
        SearchProductResultActivity page = open("马衔扣");
        EditText box = (EditText) page.findViewById(R.id.editText);
        assertEquals("马衔扣", box.getText().toString());

        box.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("search page not opened", next);
        assertEquals(SearchProductActivity.class.getName(), next.getComponent().getClassName());

        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, next).setup().get();
        assertEquals("马衔扣", ((EditText) search.findViewById(R.id.editText)).getText().toString());
    }
}
