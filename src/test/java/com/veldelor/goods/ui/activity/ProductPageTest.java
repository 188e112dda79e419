package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.util.List;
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

    @Test
    public void tappingTheOnlyShownPictureOpensIt() throws Exception {
        // The backend shows the first of the product's two pictures only.
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", 4713);
        detail.put("name", "真丝方巾");
        detail.put("price", "980");
        detail.put("isCollected", 1);
        detail.put("imageList", List.of(server.baseUrl() + "/pictures/p4713-a.png", server.baseUrl() + "/pictures/p4713-b.png"));
        detail.put("proc_banner_img_count", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(4713L, product);

        ProductDetailActivity page = open(4713);
        assertTrue(runUntil(((CheckBox) page.findViewById(R.id.cb_collect))::isChecked));
        View pictures = page.findViewById(R.id.vp_detail_img);
        while (shadowOf(page).getNextStartedActivity() != null) { }
        long now = SystemClock.uptimeMillis();
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
    }
}
