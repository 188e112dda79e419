package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The product page shows the product the backend has for its id; an id the backend doesn't know shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static ProductDetailActivity open(long productId) {
        Bundle param = new Bundle();
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void knownProductIsShownUnknownShowsEmptyView() throws Exception {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", 4711);
        detail.put("name", "羊绒大衣");
        detail.put("price", "1280");
        detail.put("isCollected", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(4711L, product);
        String path = AppConfig.apiVersion + "/product/detail";
        int asked = server.calls(path);

        ProductDetailActivity page = open(4711);
        CheckBox collect = (CheckBox) page.findViewById(R.id.cb_collect);
        assertTrue(runUntil(collect::isChecked));
        assertEquals(View.GONE, page.findViewById(R.id.fl_empty_view).getVisibility());

        ProductDetailActivity missing = open(4712);
        assertTrue(runUntil(() -> missing.findViewById(R.id.fl_empty_view).getVisibility() == View.VISIBLE));
        assertEquals(asked + 2, server.calls(path));
    }
}
