package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The cart's sold rows and moving rows to the favourites: the "clear sold" bar over the sold rows takes them out of the
 * cart at the backend; a row's long-press "collect" and the edit bar's "collect selected" move the rows into the
 * user's favourites and out of the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for the cart half to show every row
public class ShoppingCartSoldAndCollectTest {
    private static final long USER = 5181L;
    private ShopServer server;
    private List<Map<String, Object>> cart;

    @Before
    public void signedInUserWithCart() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER);
        user.setToken("tok-" + USER);
        AppConfig.setUser(user);
        cart = new ArrayList<>();
        cart.add(row(51, 5811, "Max Mara", "羊绒大衣", "1280", false));
        cart.add(row(52, 5812, "Hermès", "丝巾", "99.5", false));
        server.carts.put(USER, cart);
        server.collected.remove(USER);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> row(long cartId, long id, String brand, String name, String price, boolean sold) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cartId", cartId);
        row.put("id", id);
        row.put("brand", brand);
        row.put("name", name);
        row.put("price", price);
        row.put("sold", sold);
        return row;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The names of the rows the cart list holds, in order (a short screen lays out only the first rows). */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShoppingProductBean) names.add(((ShoppingProductBean) item).getName());
        }
        return names;
    }

    /** The row of that name: the one on screen, else the one the list's adapter binds for it. */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_product_name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShoppingProductBean && name.equals(((ShoppingProductBean) item).getName())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    @Test
    public void clearSoldBarTakesTheSoldRowsOutOfTheCart() throws Exception {
        cart.add(row(53, 5813, "Prada", "手袋", "3600", true));
        cart.add(row(54, 5814, "Celine", "腰带", "800", true));
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        assertTrue(runUntil(() -> rowNames(list).size() == 4));
        // The bar heads the sold rows only.
        assertEquals(View.GONE, rowOf(list, "丝巾").findViewById(R.id.ll_clear_sold).getVisibility());
        assertEquals(View.GONE, rowOf(list, "腰带").findViewById(R.id.ll_clear_sold).getVisibility());
        View clear = rowOf(list, "手袋").findViewById(R.id.ll_clear_sold);
        assertEquals(View.VISIBLE, clear.getVisibility());

        tap(clear);

        assertTrue(runUntil(() -> rowNames(list).equals(List.of("羊绒大衣", "丝巾"))));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cart.size());
    }

    @Test
    public void longPressCollectMovesTheRowToTheFavourites() throws Exception {
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        assertTrue(runUntil(() -> rowNames(list).size() == 2));

        rowOf(list, "丝巾").findViewById(R.id.ll_info).performLongClick();
        assertTrue(runUntil(() -> rowOf(list, "丝巾").findViewById(R.id.ll_collect).getVisibility() == View.VISIBLE));
        tap(rowOf(list, "丝巾").findViewById(R.id.ll_collect_click));

        assertTrue(runUntil(() -> rowNames(list).equals(List.of("羊绒大衣"))));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(5812L), server.collected.get(USER));
    }

    @Test
    public void collectSelectedInEditModeMovesOnlyTheTickedRows() throws Exception {
        cart.add(row(53, 5813, "Prada", "手袋", "3600", false));
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        assertTrue(runUntil(() -> rowNames(list).size() == 3));
        tap(page.findViewById(R.id.cb_edit_complete));
        // Each tick reloads the cart; a tick made while a reload runs is dropped, so each waits for the shown count.
        TextView settle = page.findViewById(R.id.tv_settle_shopping);
        tap(rowOf(list, "羊绒大衣").findViewById(R.id.cb_select));
        assertTrue(runUntil(() -> "结算 (1)".contentEquals(settle.getText())));
        tap(rowOf(list, "手袋").findViewById(R.id.cb_select));
        assertTrue(runUntil(() -> "结算 (2)".contentEquals(settle.getText())));

        tap(page.findViewById(R.id.tv_collect_select_btn));

        assertTrue(runUntil(() -> rowNames(list).equals(List.of("丝巾"))));
        assertEquals(List.of(5813L, 5811L), server.collected.get(USER));
        assertEquals(1, cart.size());
    }
}
