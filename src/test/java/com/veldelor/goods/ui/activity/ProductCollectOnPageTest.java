package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.event.CollectChangedEvent;
import com.veldelor.goods.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Collecting a product on its page adds it to the user's favourites on the backend, checks the collect button and tells the favourites list; tapping a collected one removes it. */
@RunWith(RobolectricTestRunner.class)
public class ProductCollectOnPageTest {
    private static final long USER_ID = 7413;
    private static final long PRODUCT_ID = 74131;
    private ShopServer server;
    private int changes;

    @Before
    public void signedInUserAndProduct() throws Exception {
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
        server.collected.put(USER_ID, new CopyOnWriteArrayList<>());
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "驼色风衣");
        detail.put("price", "980");
        detail.put("status", 1);
        detail.put("stock", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(PRODUCT_ID, product);
        EventBus.getDefault().register(this);
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        AppConfig.setUser(null);
    }

    @Subscribe
    public void onCollectChanged(CollectChangedEvent event) {
        changes++;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As the product lists open it: "productId" in "param"; waits until the bottom bar is bound. */
    private static ProductDetailActivity open() throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("param", param);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> page.findViewById(R.id.ll_shopping_cart).getVisibility() == View.VISIBLE));
        return page;
    }

    /** The user pauses between taps (the page ignores a tap within 500 ms of the last one, app-wide). */
    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    @Test
    public void collectingSendsProductToFavouritesAndChecksButton() throws Exception {
        ProductDetailActivity page = open();
        CheckBox collect = (CheckBox) page.findViewById(R.id.cb_collect);
        assertFalse(collect.isChecked());

        tap(collect);

        List<Long> mine = server.collected.get(USER_ID);
        assertTrue(runUntil(() -> mine.contains(PRODUCT_ID)));
        assertTrue(runUntil(() -> changes == 1));
        assertTrue(collect.isChecked());
    }

    @Test
    public void tappingCollectedProductRemovesIt() throws Exception {
        server.collected.get(USER_ID).add(PRODUCT_ID);
        ProductDetailActivity page = open();
        CheckBox collect = (CheckBox) page.findViewById(R.id.cb_collect);
        assertTrue(runUntil(collect::isChecked));

        tap(collect);

        assertTrue(runUntil(() -> server.collected.get(USER_ID).isEmpty()));
        assertTrue(runUntil(() -> changes == 1));
        assertFalse(collect.isChecked());
    }

    @Test
    public void refusedUncollectKeepsButtonChecked() throws Exception {
        server.collected.get(USER_ID).add(PRODUCT_ID);
        ProductDetailActivity page = open();
        CheckBox collect = (CheckBox) page.findViewById(R.id.cb_collect);
        assertTrue(runUntil(collect::isChecked));
        // The backend no longer knows the user, so it refuses the change.
        server.users.remove(USER_ID);

        tap(collect);

        assertTrue(runUntil(collect::isChecked));
        assertTrue(server.collected.get(USER_ID).contains(PRODUCT_ID));
    }
}
