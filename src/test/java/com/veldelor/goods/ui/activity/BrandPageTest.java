package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

/** A brand's page shows the brand the backend has for its id and lists that brand's products only. */
@RunWith(RobolectricTestRunner.class)
public class BrandPageTest {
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
    public void brandHeaderAndOnlyItsProductsAreListed() throws Exception {
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("brandId", "9401");
        brand.put("brandLogo", "");
        brand.put("brief", "意大利奢侈品牌");
        brand.put("cnName", "葆蝶家");
        brand.put("enName", "BOTTEGA VENETA");
        brand.put("isAttention", 0);
        server.brands.put(9401L, brand);
        SearchResultTest.putProduct(server, 9111, "编织手提包", "Bottega Veneta", 9401);
        SearchResultTest.putProduct(server, 9112, "编织凉鞋", "Bottega Veneta", 9401);
        SearchResultTest.putProduct(server, 9113, "编织托特包", "Loewe", 9402);

        // As the product page's brand row opens it.
        Bundle param = new Bundle();
        param.putLong("brandId", 9401);
        param.putString("brandName", "Bottega Veneta");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandAggregationActivity.class);
        intent.putExtra("param", param);
        BrandAggregationActivity page = Robolectric.buildActivity(BrandAggregationActivity.class, intent).setup().get();

        assertTrue("brand's products never listed", SearchResultTest.runUntil(() -> SearchResultTest.productsListed(page) == 2));

        assertEquals("9401", server.lastQuery("/guide/api/v1/product/searchProducts").get("brandId"));
        assertEquals("BOTTEGA VENETA", ((TextView) page.findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals("葆蝶家", ((TextView) page.findViewById(R.id.tv_sale_count)).getText().toString());
    }

    @Test
    public void aBrandWithNothingListedAsksForTheRecommendationsOnce() throws Exception {
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("brandId", "9411");
        brand.put("brandLogo", "");
        brand.put("brief", "法国奢侈品牌");
        brand.put("cnName", "思琳");
        brand.put("enName", "CELINE");
        brand.put("isAttention", 0);
        server.brands.put(9411L, brand);
        server.guesses.clear();
        String recommend = "/guide/api/v1/product/recommendProducts";
        int before = server.calls(recommend);

        Bundle param = new Bundle();
        param.putLong("brandId", 9411);
        param.putString("brandName", "Celine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandAggregationActivity.class);
        intent.putExtra("param", param);
        Robolectric.buildActivity(BrandAggregationActivity.class, intent).setup();

        assertTrue("recommendations never asked for", SearchResultTest.runUntil(() -> server.calls(recommend) > before));
        SearchResultTest.runUntil(2_000, () -> false);
        assertEquals(before + 1, server.calls(recommend));
    }
}
