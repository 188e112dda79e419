package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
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

import shopserver.ShopServer;

/** The product page's brand-attribute row opens a product list titled with the attribute, which lists what the backend's search returns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class CommonProductTabsTest {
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

    @Test
    public void attributeTitleAndProductsAreShown() throws Exception {
        // The lowest id, so it leads the backend's first page whatever other tests stored.
        SearchResultTest.putProduct(server, 1, "轻奢链条包", "Chloé", 7471);
        int asked = server.calls(PATH);

        // As ProductDetailCommonFragment opens it from the brand-attribute row.
        Bundle param = new Bundle();
        param.putString("title", "轻奢品牌");
        param.putString("grade", "B");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonProductTabsActivity.class);
        intent.putExtra("param", param);
        CommonProductTabsActivity page = Robolectric.buildActivity(CommonProductTabsActivity.class, intent).setup().get();

        assertEquals("轻奢品牌", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        assertTrue("products never listed", SearchResultTest.runUntil(() -> SearchResultTest.productsListed(page) > 0));
        assertTrue(server.calls(PATH) > asked);
        assertEquals("1", server.lastQuery(PATH).get("page"));
        View grid = page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue("no product row on screen", SearchResultTest.runUntil(() -> SearchResultTest.shown(grid).contains("轻奢链条包")));
    }
}
