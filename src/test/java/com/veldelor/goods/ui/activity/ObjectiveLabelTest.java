package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import shopserver.ShopServer;

/** An objective label's page (opened from a product's picture labels) shows the label, its product count and the products matching its filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class ObjectiveLabelTest {
    private static final long LABEL_ID = 7371;

    @Before
    public void labelWithOneProduct() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        server.objectiveLabels.put(LABEL_ID, Map.of("labelName", "Orange leather", "ppath", "40:7371;"));
        SearchResultTest.putProduct(server, 97371, "Birkin 30 bag", "Hermes", 97301);
        server.productPaths.put(97371L, Set.of("40:7371"));
        SearchResultTest.putProduct(server, 97372, "Alma bag", "Louis Vuitton", 97302);
    }

    private static String text(ObjectiveLabelActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLabelAndItsProducts() throws Exception {
        // As ProductImagesView opens it: the label's "id" in "param".
        Bundle param = new Bundle();
        param.putLong("id", LABEL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObjectiveLabelActivity.class).putExtra("param", param);
        ObjectiveLabelActivity page = Robolectric.buildActivity(ObjectiveLabelActivity.class, intent).setup().get();

        assertTrue(SearchResultTest.runUntil(() -> "Orange leather".equals(text(page, R.id.tv_tag_name))));
        assertTrue("no product row on screen", SearchResultTest.runUntil(() -> {
            View grid = page.findViewById(R.id.loadMoreRecyclerView);
            return grid != null && SearchResultTest.shown(grid).contains("Birkin 30 bag");
        }));
        assertEquals(1, SearchResultTest.productsListed(page));
        assertEquals("1 件宝贝", text(page, R.id.tv_tag_product_num));
    }
}
