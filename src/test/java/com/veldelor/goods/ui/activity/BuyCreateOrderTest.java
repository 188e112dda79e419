package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.weex.WeexActivity;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The buy confirm page shows its title, the user's default address and the backend's total (no deposit agreement without a deposit); paying creates the order for that product and address and opens the pay page for it. */
@RunWith(RobolectricTestRunner.class)
public class BuyCreateOrderTest {
    private static final long USER_ID = 7391;
    private static final long PRODUCT_ID = 73911;
    private ShopServer server;

    @Before
    public void signedInBuyerAndProduct() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", PRODUCT_ID);
        detail.put("name", "羊绒大衣");
        detail.put("brand", "Atelier");
        detail.put("price", "1280");
        server.products.put(PRODUCT_ID, Map.of("detail", detail));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>());
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> address(long id, String consignee, String street, int isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("consignee", consignee);
        a.put("mobile", "13800000000");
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

    /** As the product page's buy button opens it: the one product, its price and id in "param". */
    private static BuyCreateOrderActivity open() {
        List<ShoppingProductBean> selected = new ArrayList<>();
        selected.add(new ShoppingProductBean(PRODUCT_ID, "羊绒大衣", "Atelier", "1280", "3000", "", "M", ""));
        Bundle param = new Bundle();
        param.putFloat("totalMoney", 1280f);
        param.putSerializable("selectProduct", (java.io.Serializable) selected);
        param.putString("productId", String.valueOf(PRODUCT_ID));
        param.putBoolean("japanDirect", false);
        param.putBoolean("c2c", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCreateOrderActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(BuyCreateOrderActivity.class, intent).setup().get();
    }

    private static String text(BuyCreateOrderActivity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static Uri nextPayPage() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && WeexActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started.getData();
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void showsDefaultAddressAndPayCreatesOrderForItThenOpensPayPage() throws Exception {
        server.addresses.get(USER_ID).add(address(73921, "Li", "Tianping Road 9", 0));
        server.addresses.get(USER_ID).add(address(73922, "Wang", "Xuhui Road 1", 1));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        BuyCreateOrderActivity page = open();
        assertTrue(runUntil(() -> text(page, R.id.tv_should_pay_total_money).contains("1280")
                && text(page, R.id.tv_name_mobile).startsWith("Wang")));
        assertEquals("Xuhui Road 1", text(page, R.id.tv_address_detail));

        page.findViewById(R.id.tv_goto_pay).performClick();
        Uri pay = null;
        for (long end = System.currentTimeMillis() + 10_000; pay == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            pay = nextPayPage();
        }
        assertNotNull(pay);
        assertEquals("app/pay/PayPage.js", pay.getQueryParameter("jsbundle"));
        Map<String, Object> order = server.buyOrders.get(Long.valueOf(pay.getQueryParameter("orderId")));
        assertNotNull(order);
        assertEquals("Wang", order.get("consignee"));
        assertEquals("Xuhui Road 1", order.get("address"));
        assertEquals(PRODUCT_ID, ((Map<?, ?>) ((List<?>) order.get("item")).get(0)).get("id"));
    }

    @Test
    public void headerAndAddressBlockShowTheirTitles() throws Exception {
        BuyCreateOrderActivity page = open();
        assertEquals("确认订单", text(page, R.id.tv_header_title));
        assertTrue(runUntil(() -> text(page, R.id.tvAddressTitle).equals("收货地址")));
    }

    @Test
    public void withoutAddressPayAsksForOneAndCreatesNoOrder() throws Exception {
        String create = AppConfig.apiVersion + "/order/create";
        int created = server.calls(create);
        BuyCreateOrderActivity page = open();
        assertTrue(runUntil(() -> text(page, R.id.tv_should_pay_total_money).contains("1280")));
        assertFalse("no deposit, yet the deposit agreement shows", page.findViewById(R.id.tv_dj_xy).isShown());

        page.findViewById(R.id.tv_goto_pay).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写收货地址"));
        assertEquals(created, server.calls(create));
        assertNull(nextPayPage());
    }
}
