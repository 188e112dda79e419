package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The product page's experience section shows the product's try-on video the backend has for it; a product without one has no such section. */
@RunWith(RobolectricTestRunner.class)
public class ProductExperienceTest {
    private ShopServer server;
    private ActivityController<ProductDetailActivity> lastController;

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

    /** Opens the page as the product lists do and returns the experience section once the page has put it in. */
    private View experienceOf(long productId, Map<String, Object> experience) throws InterruptedException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", productId);
        detail.put("name", "羊毛开衫");
        detail.put("price", "890");
        detail.put("status", 1);
        detail.put("stock", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        if (experience != null) product.put("experience", experience);
        server.products.put(productId, product);
        Bundle param = new Bundle();
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("param", param);
        lastController = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity page = lastController.get();
        assertTrue(runUntil(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.fl_experience_container);
            return f instanceof ProductExperienceFragment && f.getView() != null;
        }));
        return page.getSupportFragmentManager().findFragmentById(R.id.fl_experience_container).getView().findViewById(R.id.rl_experience);
    }

    @Test
    public void productWithVideoShowsTheSection() throws Exception {
        Map<String, Object> experience = new LinkedHashMap<>();
        experience.put("video", "https://video.example/try-on/47431.mp4");
        experience.put("image", "p/47431-cover.jpg");

        assertEquals(View.VISIBLE, experienceOf(47431, experience).getVisibility());
    }

    @Test
    public void productWithoutVideoHasNoSection() throws Exception {
        assertEquals(View.GONE, experienceOf(47432, null).getVisibility());
    }

    @Test
    public void recreatedPageShowsTheSectionAgain() throws Exception {
        Map<String, Object> experience = new LinkedHashMap<>();
        experience.put("video", "https://video.example/try-on/47433.mp4");
        experience.put("image", "p/47433-cover.jpg");
        experienceOf(47433, experience);
        ProductDetailActivity page = (ProductDetailActivity) lastController.recreate().get(); // as after a rotation

        assertTrue(runUntil(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.fl_experience_container);
            return f != null && f.getView() != null && f.getView().findViewById(R.id.rl_experience).getVisibility() == View.VISIBLE;
        }));
    }
}
