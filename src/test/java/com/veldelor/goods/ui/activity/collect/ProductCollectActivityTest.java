package com.veldelor.goods.ui.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The favourites tab lists the products the user has collected, newest first; cancelling one from its long-press panel removes it there and on the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProductCollectActivityTest {
    private static final long USER_ID = 7529;
    private static final long OLDER = 75291, NEWER = 75292;
    private ShopServer server;

    @Before
    public void signedInUserWithFavourites() throws Exception {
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
        product(OLDER, "格纹围巾");
        product(NEWER, "羊皮手套");
        server.collected.put(USER_ID, new CopyOnWriteArrayList<>(List.of(NEWER, OLDER)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void product(long id, String name) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", "Goods");
        detail.put("price", "320");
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

    /** As the user page opens it (no extras); waits until the favourites tab shows its rows. */
    private static ListView openFavourites(int rows) throws InterruptedException {
        ProductCollectActivity page = Robolectric.buildActivity(ProductCollectActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_view);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows
                && list.getChildCount() > 0));
        return list;
    }

    private static String firstName(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString();
    }

    @Test
    public void listShowsCollectedProductsNewestFirst() throws Exception {
        ListView list = openFavourites(2);

        assertEquals("羊皮手套", firstName(list));
        assertEquals("格纹围巾", ((com.veldelor.goods.bean.CollectProductBean) list.getAdapter().getItem(1)).getName());
    }

    @Test
    public void cancellingOneRemovesItHereAndOnBackend() throws Exception {
        ListView list = openFavourites(2);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View panel = list.getChildAt(0).findViewById(R.id.ll_collect);
        assertEquals(View.VISIBLE, panel.getVisibility());

        list.getChildAt(0).findViewById(R.id.ll_cancel_collect_click).performClick();

        assertTrue(runUntil(() -> server.collected.get(USER_ID).equals(List.of(OLDER))));
        assertTrue(runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1));
        assertTrue(runUntil(() -> "格纹围巾".equals(firstName(list))));
    }
}
