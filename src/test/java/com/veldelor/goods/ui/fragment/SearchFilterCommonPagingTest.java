package com.veldelor.goods.ui.fragment;

import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.open;
import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.productList;
import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import shopserver.ShopServer;

/** A product list (here an objective label's products) shows its first 20 products and, scrolled to its end, appends the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class SearchFilterCommonPagingTest {
    private static final long LABEL_ID = 7813;
    private static final String KEY = "p7813";
    private static final String PATH = "/guide/api/v1/product/searchProducts";
    private ShopServer server;

    @Before
    public void twentyThreeMatches() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.objectiveLabels.put(LABEL_ID, Map.of("labelName", "Label " + KEY, "ppath", "40:" + LABEL_ID + ";"));
        for (long id = 7_813_001L; id <= 7_813_023L; id++) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", id);
            detail.put("name", "Scarf " + KEY + " " + id);
            detail.put("brand", "Loewe");
            detail.put("price", "1200");
            server.products.put(id, new LinkedHashMap<>(Map.of("detail", detail)));
            server.productPaths.put(id, Set.of("40:" + LABEL_ID));
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        LoadMoreRecyclerView list = productList(open(LABEL_ID));
        assertTrue("first page never listed", runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() == 20));

        list.scrollToPosition(list.getAutoLoadAdapter().getItemCount() - 1);
        assertTrue("next page never appended", runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() == 23));
        assertEquals("2", server.lastQuery(PATH).get("page"));
        assertTrue(server.lastQuery(PATH).get("ppath").contains("40:" + LABEL_ID));
    }
}
