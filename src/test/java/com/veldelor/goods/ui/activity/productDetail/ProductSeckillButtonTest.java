package com.veldelor.goods.ui.activity.productDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.play.ProductSeckillNewActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A product on sale in a flash-sale scene shows the 秒杀 button on its page; tapping it opens the draw page for the scene (as batch) and the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductSeckillButtonTest {
    private static final long USER_ID = 7471, PRODUCT_ID = 47471, BATCH_ID = 3_000_000_471L;

    @After
    public void signOut() {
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

    @Test
    public void seckillButtonOpensTheDrawPageForTheScene() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new ConcurrentHashMap<>(Map.of("id", USER_ID)));
        server.products.put(PRODUCT_ID, Map.of("detail", Map.of("id", PRODUCT_ID, "name", "丝巾", "price", "300", "status", 1, "stock", 1, "getOffer", Map.of("optimalGiftId", 0))));
        server.seckillScenes.put(BATCH_ID, List.of(PRODUCT_ID));

        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View seckill = page.findViewById(R.id.ll_seckill);
        assertTrue(runUntil(() -> seckill.getVisibility() == View.VISIBLE));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        seckill.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductSeckillNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BATCH_ID, next.getBundleExtra("param").getLong("batchId"));
        assertEquals(PRODUCT_ID, next.getBundleExtra("param").getLong("productId"));
    }
}
