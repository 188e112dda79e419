package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.ObjectiveLabelActivity;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** A product list that finds nothing (here an objective label no product matches) shows the recommended products under its empty notice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class SearchFilterRecommendTest {
    private static final long LABEL_ID = 7951;
    private ShopServer server;

    @Before
    public void labelWithNoProductsAndTwoGuesses() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        server.objectiveLabels.put(LABEL_ID, Map.of("labelName", "Label r7951", "ppath", "40:" + LABEL_ID + ";"));
        putProduct(7_951_001L, "Celine", "Triomphe bag r7951");
        putProduct(7_951_002L, "Loewe", "Puzzle bag r7951");
        server.guesses.clear();
        server.guesses.add(7_951_001L);
        server.guesses.add(7_951_002L);
    }

    private void putProduct(long id, String brand, String name) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", brand);
        detail.put("price", "3600");
        server.products.put(id, new LinkedHashMap<>(Map.of("detail", detail)));
    }

    @Test
    public void labelWithNoMatchShowsRecommendedProducts() throws Exception {
        int asked = server.calls("/guide/api/v1/product/recommendProducts");
        ObjectiveLabelActivity page = SearchBrandConditionSortTest.open(LABEL_ID);
        LoadMoreRecyclerView list = SearchBrandConditionSortTest.productList(page);

        assertTrue("recommended products never listed", SearchBrandConditionSortTest.runUntil(() -> {
            String shown = SearchBrandConditionSortTest.shown(list);
            return shown.contains("Celine") && shown.contains("Loewe");
        }));
        assertTrue(server.calls("/guide/api/v1/product/recommendProducts") > asked);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_fragment_empty).getVisibility());
        assertEquals("0 件宝贝", ((TextView) page.findViewById(R.id.tv_tag_product_num)).getText().toString());
    }

    @Test
    public void labelWithNoMatchAndNoGuessesAsksForRecommendationsOnce() throws Exception {
        server.guesses.clear();
        int asked = server.calls("/guide/api/v1/product/recommendProducts");
        ObjectiveLabelActivity page = SearchBrandConditionSortTest.open(LABEL_ID);
        SearchBrandConditionSortTest.productList(page);

        assertTrue("recommended products never asked", SearchBrandConditionSortTest.runUntil(
                () -> server.calls("/guide/api/v1/product/recommendProducts") > asked));
        long end = System.currentTimeMillis() + 3_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(asked + 1, server.calls("/guide/api/v1/product/recommendProducts"));
    }
}
