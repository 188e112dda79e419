package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.util.ClickUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import shopserver.ShopServer;

/**
 * The cart screen: it lists the signed-in user's rows from the backend with the total and count of the rows held
 * selected; ticking a row shows the backend's total for the new selection; a confirmed delete from a row's long-press
 * menu removes it at the backend and from the list; the pay button rechecks the cart and hands the selected rows,
 * their cart ids and the total on to the order page, and a selected row that sold meanwhile stops it with a warning;
 * paying there makes one order of the ticked rows, which then leave the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for the cart half to show every row
public class ShoppingCartTest {
    private static final long USER = 5101L;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER);
        user.setToken("tok-" + USER);
        AppConfig.setUser(user);
    }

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

    private static Map<String, Object> row(long cartId, long id, String brand, String name, String price, boolean select) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cartId", cartId);
        row.put("id", id);
        row.put("brand", brand);
        row.put("name", name);
        row.put("price", price);
        row.put("select", select);
        return row;
    }

    private static List<String> shownNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_product_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_product_name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The user pauses between taps (the app ignores a tap within 500 ms of the last one, app-wide). */
    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    @Test
    public void signedInUsersRowsAndSelectedTotalAreShown() throws Exception {
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", true));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", false));
        server.carts.put(USER, cart);
        server.carts.put(USER + 1, new ArrayList<>(List.of(row(21, 4901, "Gucci", "别人的包", "5000", true))));

        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        assertTrue(runUntil(() -> shownNames(list).size() == 2));

        assertEquals(List.of("羊绒大衣", "丝巾"), shownNames(list));
        assertEquals("¥1280", ((TextView) page.findViewById(R.id.tv_shopping_cart_total_money)).getText().toString());
        assertEquals("结算 (1)", ((TextView) page.findViewById(R.id.tv_settle_shopping)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void tickingARowShowsTheBackendsTotalForTheSelection() throws Exception {
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", true));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", false));
        server.carts.put(USER, cart);
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        TextView total = page.findViewById(R.id.tv_shopping_cart_total_money);
        TextView settle = page.findViewById(R.id.tv_settle_shopping);
        assertTrue(runUntil(() -> rowOf(list, "丝巾") != null && "¥1280".contentEquals(total.getText())));

        ((CheckBox) rowOf(list, "丝巾").findViewById(R.id.cb_select)).performClick();

        assertTrue(runUntil(() -> "¥1379.5".contentEquals(total.getText())));
        assertEquals("结算 (2)", settle.getText().toString());
        assertEquals(Boolean.TRUE, cart.get(1).get("select"));
    }

    @Test
    public void confirmedDeleteRemovesTheRowAtTheBackendAndFromTheList() throws Exception {
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", true));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", false));
        server.carts.put(USER, cart);
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list_shopping_cart);
        assertTrue(runUntil(() -> shownNames(list).size() == 2));

        rowOf(list, "丝巾").findViewById(R.id.ll_info).performLongClick();
        assertTrue(runUntil(() -> rowOf(list, "丝巾").findViewById(R.id.ll_collect).getVisibility() == View.VISIBLE));
        tap(rowOf(list, "丝巾").findViewById(R.id.ll_delete_click));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除所选商品？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(runUntil(() -> shownNames(list).equals(List.of("羊绒大衣"))));
        assertEquals(1, cart.size());
        assertEquals(11L, ((Number) cart.get(0).get("cartId")).longValue());
    }

    @Test
    public void payHandsTheSelectedRowsAndTotalToTheOrderPage() throws Exception {
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", false));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", true));
        cart.add(row(13, 4803, "Prada", "手袋", "3600", true));
        server.carts.put(USER, cart);
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TextView settle = page.findViewById(R.id.tv_settle_shopping);
        assertTrue(runUntil(() -> "结算 (2)".contentEquals(settle.getText())));

        tap(settle);

        assertTrue(runUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyCreateOrderActivity.class.getName(), next.getComponent().getClassName());
        Bundle param = next.getBundleExtra("param");
        assertEquals("12,13", param.getString("cartIdList"));
        assertEquals(3699.5f, param.getFloat("totalMoney"), 0.001f);
        List<Long> ids = new ArrayList<>();
        for (ShoppingProductBean p : (List<ShoppingProductBean>) param.getSerializable("selectProduct")) ids.add(p.getId());
        assertEquals(List.of(4802L, 4803L), ids);
    }

    @Test
    public void aSelectedRowSoldMeanwhileWarnsAndOpensNoOrderPage() throws Exception {
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", true));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", true));
        server.carts.put(USER, cart);
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TextView settle = page.findViewById(R.id.tv_settle_shopping);
        assertTrue(runUntil(() -> "结算 (2)".contentEquals(settle.getText())));
        cart.get(1).put("sold", true);

        tap(settle);

        assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("您选中的部分商品已售，看对眼了就要快！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void checkingOutTwoTickedRowsMakesOneOrderOfThemAndTheyLeaveTheCart() throws Exception {
        server.users.put(USER, new LinkedHashMap<>(Map.of("id", USER)));
        Map<String, Object> address = new LinkedHashMap<>(Map.of("id", 51011L, "consignee", "Wang", "mobile", "13800005101", "address", "Xuhui Road 1"));
        address.put("city", Map.of("id", 3101, "name", "上海市"));
        address.put("isDefault", 1);
        server.addresses.put(USER, new CopyOnWriteArrayList<>(List.of(address)));
        List<Map<String, Object>> cart = new ArrayList<>();
        cart.add(row(11, 4801, "Max Mara", "羊绒大衣", "1280", true));
        cart.add(row(12, 4802, "Hermès", "丝巾", "99.5", true));
        cart.add(row(13, 4803, "Prada", "手袋", "3600", false));
        server.carts.put(USER, cart);
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TextView settle = page.findViewById(R.id.tv_settle_shopping);
        assertTrue(runUntil(() -> "结算 (2)".contentEquals(settle.getText())));
        tap(settle);
        assertTrue(runUntil(() -> shadowOf(page).peekNextStartedActivity() != null));

        ActivityController<BuyCreateOrderActivity> confirm =
                Robolectric.buildActivity(BuyCreateOrderActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        TextView pay = (TextView) confirm.get().findViewById(R.id.tv_should_pay_total_money);
        TextView consignee = (TextView) confirm.get().findViewById(R.id.tv_name_mobile);
        assertTrue(runUntil(() -> "¥1379.5".contentEquals(pay.getText()) && consignee.getText().toString().startsWith("Wang")));
        confirm.get().findViewById(R.id.tv_goto_pay).performClick();
        boolean[] paying = {false};
        assertTrue(runUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            paying[0] |= next != null && next.getData() != null && "app/pay/PayPage.js".equals(next.getData().getQueryParameter("jsbundle"));
            return paying[0];
        }));
        // Back from the pay page, the confirm page opens the order's detail.
        confirm.pause().stop().restart().start().resume();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        BuyOrderDetailActivity order = Robolectric.buildActivity(BuyOrderDetailActivity.class, detail).setup().get();
        assertTrue(runUntil(() -> texts(order.getWindow().getDecorView()).containsAll(List.of("¥1379.5", "羊绒大衣", "丝巾"))));

        ListView list = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get().findViewById(R.id.list_shopping_cart);
        assertTrue(runUntil(() -> shownNames(list).equals(List.of("手袋"))));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
