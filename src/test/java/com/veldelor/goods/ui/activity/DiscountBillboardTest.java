package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The discount billboard opens its banner on the product it was opened for (the banner's first and last pages repeat its ends). */
@RunWith(RobolectricTestRunner.class)
public class DiscountBillboardTest {
    private ShopServer server;

    @Before
    public void billboardOfThreeProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        putProduct(7_901_001L, "Chanel");
        putProduct(7_901_002L, "Celine");
        putProduct(7_901_003L, "Loewe");
        server.discountBillboard.put("title", "每日超值神价");
        server.discountBillboard.put("subTitle", "每天10点更新");
        server.discountBillboard.put("topTitle", "今日/神价");
        server.discountBillboard.put("topIds", List.of(7_901_001L, 7_901_002L, 7_901_003L));
    }

    private void putProduct(long id, String brand) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", brand + " bag");
        detail.put("brand", brand);
        detail.put("price", "3000");
        detail.put("marketPrice", "6000");
        detail.put("image", "p/" + id + ".jpg");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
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
    public void bannerOpensOnTheProductItWasOpenedFor() throws Exception {
        Bundle param = new Bundle();
        param.putLong("id", 7_901_003L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountBillboardActivity.class);
        intent.putExtra("param", param);
        DiscountBillboardActivity page = Robolectric.buildActivity(DiscountBillboardActivity.class, intent).setup().get();
        ViewPager banner = (ViewPager) page.findViewById(R.id.view_pager_banner);

        assertTrue("billboard never shown", runUntil(() -> banner.getAdapter() != null));
        assertEquals("每天10点更新", ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString());
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(3, banner.getCurrentItem());
    }

    @Test
    public void billboardWithoutATopTitleStillShows() throws Exception {
        server.discountBillboard.remove("topTitle");
        Bundle param = new Bundle();
        param.putLong("id", 7_901_001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountBillboardActivity.class);
        intent.putExtra("param", param);
        DiscountBillboardActivity page = Robolectric.buildActivity(DiscountBillboardActivity.class, intent).setup().get();
        ViewPager banner = (ViewPager) page.findViewById(R.id.view_pager_banner);

        assertTrue("billboard never shown", runUntil(() -> banner.getAdapter() != null));
        assertEquals("每天10点更新", ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString());
        assertEquals(5, banner.getAdapter().getCount());
    }
}
