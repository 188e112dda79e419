package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.BuyCreateOrderActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import eventbus.EventBus2;
import shopserver.ShopServer;

/** Changing the address in the buy page's address block: the address picked in the address book is shown and the order is created for it. */
@RunWith(RobolectricTestRunner.class)
public class AddressNewFragmentTest {
    private static final long USER_ID = 7563;
    private static final long PRODUCT_ID = 75631;
    private ShopServer server;

    @Before
    public void signedInBuyerWithTwoAddresses() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "丝巾");
        detail.put("brand", "Atelier");
        detail.put("price", "560");
        server.products.put(PRODUCT_ID, Map.of("detail", detail));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(
                address(75632, "Zhao", "Wukang Road 3", 1), address(75633, "Qian", "Anfu Road 7", 0))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> address(long id, String consignee, String street, int isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("consignee", consignee);
        a.put("mobile", "13800007563");
        a.put("province", Map.of("id", 31, "name", "上海"));
        a.put("city", Map.of("id", 3101, "name", "上海市"));
        a.put("district", Map.of("id", 310104, "name", "徐汇区"));
        a.put("address", street);
        a.put("isDefault", isDefault);
        return a;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(BuyCreateOrderActivity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static Intent next(String activity) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && activity.equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }

    private Map<String, Object> order() {
        return server.buyOrders.values().stream().filter(o -> String.valueOf(o.get("item")).contains("id=" + PRODUCT_ID)).findFirst().orElse(null);
    }

    @Test
    public void pickedAddressIsShownAndTheOrderGoesToIt() throws Exception {
        // As the product page's buy button opens the confirm page.
        List<ShoppingProductBean> selected = new ArrayList<>();
        selected.add(new ShoppingProductBean(PRODUCT_ID, "丝巾", "Atelier", "560", "900", "", "F", ""));
        Bundle param = new Bundle();
        param.putFloat("totalMoney", 560f);
        param.putSerializable("selectProduct", (java.io.Serializable) selected);
        param.putString("productId", String.valueOf(PRODUCT_ID));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCreateOrderActivity.class).putExtra("param", param);
        BuyCreateOrderActivity page = Robolectric.buildActivity(BuyCreateOrderActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> text(page, R.id.tv_name_mobile).startsWith("Zhao")
                && text(page, R.id.tv_should_pay_total_money).contains("560")));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        page.findViewById(R.id.add_address_layout).performClick();
        Intent book = next(WebLoadActivity.class.getName());
        assertNotNull("the address book did not open", book);
        EventBus2.channel(book.getBundleExtra("param").getString("result_key"))
                .post(new Gson().toJson(server.addresses.get(USER_ID).get(1)));
        assertTrue(runUntil(() -> text(page, R.id.tv_name_mobile).startsWith("Qian")));
        assertEquals("Anfu Road 7", text(page, R.id.tv_address_detail));

        // The price is worked out again for the new address; pay once that is done.
        long settle = System.currentTimeMillis() + 2_000;
        assertTrue(runUntil(() -> System.currentTimeMillis() > settle
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())));
        page.findViewById(R.id.tv_goto_pay).performClick();
        assertTrue("no order was created", runUntil(() -> order() != null));
        assertEquals("Qian", order().get("consignee"));
        assertEquals("Anfu Road 7", order().get("address"));
    }
}
