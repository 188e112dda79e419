package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** "Pick 同款" of a like photo's product lists the other products like it (same brand). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LikeSimilarityProductsTest {
    private ShopServer server;

    @Before
    public void threeProductsOfTwoBrands() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        server.products.put(7_501L, product(7_501L, "Lemaire 7501", "1100"));
        server.products.put(7_502L, product(7_502L, "Lemaire 7501", "1850"));
        server.products.put(7_503L, product(7_503L, "Auralee 7503", "990"));
    }

    private static Map<String, Object> product(long id, String brand, String price) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", "Shirt " + id);
        detail.put("brand", brand);
        detail.put("price", price);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        return product;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheOtherProductsOfTheSameBrand() throws Exception {
        // As a like photo's picked product opens it: "id" in "param".
        Bundle param = new Bundle();
        param.putLong("id", 7_501L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeSimilarityProductsActivity.class);
        intent.putExtra("param", param);
        LikeSimilarityProductsActivity page = Robolectric.buildActivity(LikeSimilarityProductsActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.list_product);

        assertTrue("similar products never listed", runUntil(() -> shows(list, "¥1850")));
        assertFalse(shows(list, "¥1100"));
        assertFalse(shows(list, "¥990"));
    }
}
