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
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** A brand's page shows its share sheet once the backend has handed the brand's share content. */
@RunWith(RobolectricTestRunner.class)
public class BrandShareTest {
    private static final long BRAND = 9471;
    private ShopServer server;

    @Before
    public void brandWithProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("brandId", String.valueOf(BRAND));
        brand.put("brandLogo", "");
        brand.put("cnName", "罗意威");
        brand.put("enName", "LOEWE");
        brand.put("isAttention", 0);
        server.brands.put(BRAND, brand);
        SearchResultTest.putProduct(server, 947_101, "Puzzle 手袋", "Loewe", BRAND);
    }

    @Test
    public void shareIconOpensTheShareSheet() throws Exception {
        // As the product page's brand row opens it.
        Bundle param = new Bundle();
        param.putLong("brandId", BRAND);
        param.putString("brandName", "Loewe");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandAggregationActivity.class).putExtra("param", param);
        BrandAggregationActivity page = Robolectric.buildActivity(BrandAggregationActivity.class, intent).setup().get();
        assertTrue(SearchResultTest.runUntil(() -> SearchResultTest.productsListed(page) == 1));
        ShadowDialog.reset();

        // The icon does nothing until the share content has come back; tap as a user would until the sheet opens.
        assertTrue("share sheet never opened", SearchResultTest.runUntil(() -> {
            ClickUtils.isFastClick(Long.MIN_VALUE);
            page.findViewById(R.id.iv_header_right).performClick();
            return ShadowDialog.getLatestDialog() instanceof ShareDialog2;
        }));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("分享到", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_view)).getText().toString());
    }
}
