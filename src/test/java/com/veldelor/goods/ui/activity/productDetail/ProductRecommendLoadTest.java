package com.veldelor.goods.ui.activity.productDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The product page recommends the other products of the product's category and brand grade below it. */
@RunWith(RobolectricTestRunner.class)
public class ProductRecommendLoadTest {
    private static final long PRODUCT_ID = 47_921;
    private static final int CATEGORY = 7_921;
    private ShopServer server;

    @Before
    public void productsOfOneCategory() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        product(PRODUCT_ID, "Gucci", CATEGORY, "A");
        product(47_922, "Prada", CATEGORY, "A");
        product(47_923, "Fendi", CATEGORY, "A");
        product(47_924, "Zara", CATEGORY, "C");
        product(47_925, "Dior", 7_926, "A");
    }

    private void product(long id, String brand, int category, String grade) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", brand + " 手袋");
        detail.put("brand", brand);
        detail.put("price", "1000");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("categoryId", category);
        detail.put("grade", grade);
        detail.put("getOffer", Map.of("optimalGiftId", 0));
        server.products.put(id, Map.of("detail", detail));
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static List<String> brands(ViewGroup page) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            found.add(((TextView) page.getChildAt(i).findViewById(R.id.tv_brand)).getText().toString());
        }
        return found;
    }

    @Test
    public void otherProductsOfTheCategoryAndGradeAreRecommended() throws Exception {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();

        ViewPager[] found = new ViewPager[1];
        assertTrue(runUntil(() -> (found[0] = (ViewPager) page.findViewById(R.id.viewPage)) != null && found[0].getChildCount() > 0));
        ViewPager pager = found[0];
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_recommend).getVisibility());
        assertEquals(List.of("Prada", "Fendi"), brands((ViewGroup) pager.getChildAt(0)));
    }
}
