package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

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

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The size guide of a product's category: the page shows the size chart image the backend's category list gives that (child) category. */
@RunWith(RobolectricTestRunner.class)
public class SizeGuideTest {
    static final Map<String, Object> WOMEN = Map.of("id", 7600, "name", "女装", "childList",
            List.of(Map.of("id", 7601, "name", "连衣裙", "image", "size/7601.png"), Map.of("id", 7602, "name", "外套", "image", "size/7602.png")));

    private ShopServer server;

    @Before
    public void categoryTreeWithSizeCharts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        // The app keeps the clothing types a day: every test reading them serves the same list.
        server.clothingTypes.clear();
        server.clothingTypes.add(WOMEN);
        server.clothingTypes.addAll(SellSelectCategoryTest.SELL_CATEGORIES);
    }

    @Test
    public void showsSizeChartOfTheProductsCategory() throws Exception {
        // As the product detail opens it: only the product's category id.
        Bundle param = new Bundle();
        param.putInt("categoryId", 7602);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SizeGuideActivity.class).putExtra("param", param);
        SizeGuideActivity page = Robolectric.buildActivity(SizeGuideActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        String chart = AppConfig.baseConfig.getImageUrlMiddle("size/7602.png");
        assertTrue(EvaluateFirstPageTest.runUntil(() -> chart.equals(shadowOf(web).getLastLoadedUrl())));
    }
}
