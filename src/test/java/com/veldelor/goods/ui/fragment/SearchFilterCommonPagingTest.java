package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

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

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        // As ProductImagesView opens it: the label's "id" in "param".
        Bundle param = new Bundle();
        param.putLong("id", LABEL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObjectiveLabelActivity.class).putExtra("param", param);
        ObjectiveLabelActivity page = Robolectric.buildActivity(ObjectiveLabelActivity.class, intent).setup().get();
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue("first page never listed", runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() == 20));

        list.scrollToPosition(list.getAutoLoadAdapter().getItemCount() - 1);
        assertTrue("next page never appended", runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() == 23));
        assertEquals("2", server.lastQuery(PATH).get("page"));
        assertTrue(server.lastQuery(PATH).get("ppath").contains("40:" + LABEL_ID));
    }
}
