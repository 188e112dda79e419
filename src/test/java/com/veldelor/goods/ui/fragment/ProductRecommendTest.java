package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.ProductDetailCopyActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The older product page lists the other products of its category and brand grade below it; tapping one opens that product's page. */
@RunWith(RobolectricTestRunner.class)
public class ProductRecommendTest {
    private static final long PRODUCT_ID = 47_931;
    private static final int CATEGORY = 7_931;
    private ShopServer server;

    @Before
    public void productsOfOneCategory() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        product(PRODUCT_ID, "Hermès", CATEGORY, "S");
        product(47_932, "Chanel", CATEGORY, "S");
        product(47_933, "Celine", CATEGORY, "S");
        product(47_934, "Coach", CATEGORY, "B");
        product(47_935, "Dior", 7_936, "S");
    }

    private void product(long id, String brand, int category, String grade) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", brand + " 手袋");
        detail.put("brand", brand);
        detail.put("price", "2000");
        detail.put("status", 1);
        detail.put("stock", 1);
        detail.put("categoryId", category);
        detail.put("grade", grade);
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

    @Test
    public void recommendedProductOpensItsPage() throws Exception {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();

        ViewGroup[] found = new ViewGroup[1];
        assertTrue(runUntil(() -> (found[0] = page.findViewById(R.id.fl_recommend_container).findViewById(R.id.auto_wrap_view)) != null
                && found[0].getChildCount() == 2));
        ViewGroup list = found[0];
        assertEquals("Chanel", ((TextView) list.getChildAt(0).findViewById(R.id.tv_product_brand)).getText().toString());
        assertEquals("Celine", ((TextView) list.getChildAt(1).findViewById(R.id.tv_product_brand)).getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        list.getChildAt(1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailCopyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(47_933L, next.getBundleExtra("param").getLong("productId"));
    }

    @Test
    public void productAloneInItsCategoryHidesTheRecommendations() throws Exception {
        product(47_941, "Prada", 7_941, "S");
        Bundle param = new Bundle();
        param.putLong("productId", 47_941);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();

        assertTrue(runUntil(() -> {
            Fragment recommend = page.getSupportFragmentManager().findFragmentById(R.id.fl_recommend_container);
            return recommend != null && recommend.isHidden();
        }));
    }
}
