package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The (older) favourites screen lists the user's collected products and, back in front after a product page collected one more, reloads and shows it first. */
@RunWith(RobolectricTestRunner.class)
public class ProductCollectActivityTest {
    private static final long USER_ID = 7851;
    private static final long KEPT = 78511, NEW = 78512;
    private ShopServer server;

    @Before
    public void signedInUserWithOneFavourite() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        product(KEPT, "亚麻长裙");
        product(NEW, "漆皮乐福鞋");
        server.collected.put(USER_ID, new CopyOnWriteArrayList<>(List.of(KEPT)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void product(long id, String name) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("price", "560");
        detail.put("status", 1);
        detail.put("stock", 1);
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

    private static boolean shows(ListView list, int rows, String first) {
        return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows
                && list.getChildCount() > 0
                && first.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void listReloadsAfterProductPageCollectsOneMore() throws Exception {
        ActivityController<ProductCollectActivity> favourites = Robolectric.buildActivity(ProductCollectActivity.class).setup();
        ListView list = (ListView) favourites.get().findViewById(R.id.listView);
        assertTrue(runUntil(() -> shows(list, 1, "亚麻长裙")));
        favourites.pause();

        Bundle param = new Bundle();
        param.putLong("productId", NEW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> page.findViewById(R.id.ll_shopping_cart).getVisibility() == View.VISIBLE));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.cb_collect).performClick();
        assertTrue(runUntil(() -> server.collected.get(USER_ID).contains(NEW)));
        // The backend records the product before its answer reaches the page, whose event marks the list stale.
        assertTrue(runUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(favourites.get(), "needRefresh")));

        favourites.resume();

        assertTrue(runUntil(() -> shows(list, 2, "漆皮乐福鞋")));
        assertEquals("亚麻长裙", ((com.veldelor.goods.bean.CollectProductBean) list.getAdapter().getItem(1)).getName());
    }
}
