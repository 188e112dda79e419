package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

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

/** A seller reads a buyer's appeal on their C2C product: the product and the buyer's reason, explanation and photos. */
@RunWith(RobolectricTestRunner.class)
public class AppealDetailTest {
    private static final long RET_ID = 55071;
    private static final long PRODUCT_ID = 660071;

    @Before
    public void appealOnAProduct() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("ico", "p/660071.jpg");
        product.put("brand", "Loewe");
        product.put("name", "Puzzle bag");
        product.put("price", "120");
        product.put("marketPrice", "300");
        Map<String, Object> returnInfo = new LinkedHashMap<>();
        returnInfo.put("rejectType", "与描述不符");
        returnInfo.put("rejectDesc", "包角有明显磨损");
        returnInfo.put("rejectImgs", List.of("a/1.jpg", "a/2.jpg"));
        Map<String, Object> appeal = new LinkedHashMap<>();
        appeal.put("productId", PRODUCT_ID);
        appeal.put("procInfo", product);
        appeal.put("returnInfo", returnInfo);
        server.appeals.put(RET_ID, appeal);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(AppealDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndTheBuyersReasonAndPhotos() throws Exception {
        // As the seller's C2C product detail opens it: "retId" of the return and the product's "productId".
        Bundle param = new Bundle();
        param.putLong("retId", RET_ID);
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppealDetailActivity.class).putExtra("param", param);
        AppealDetailActivity page = Robolectric.buildActivity(AppealDetailActivity.class, intent).setup().get();

        assertTrue(runUntil(() -> "Loewe".equals(text(page, R.id.tv_product_brand))));
        assertEquals("Puzzle bag", text(page, R.id.des));
        assertEquals("¥120", text(page, R.id.tv_price));
        assertEquals("¥300", text(page, R.id.tv_price_origin));
        assertEquals("与描述不符", text(page, R.id.tv_return_reason));
        assertEquals("包角有明显磨损", text(page, R.id.tv_explain_detail));
        assertEquals(2, ((GridView) page.findViewById(R.id.grid_image)).getAdapter().getCount());
    }
}
