package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.SFExpressOrderActivity;
import com.veldelor.goods.ui.widget.dialog.SFScheduleSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

/** Booking an SF pickup for a sold product: the pickup address starts as the seller's default address, and the booking is made from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class SFAddressFragmentTest {
    private static final long USER_ID = 7866;
    private static final long ORDER_ID = 78661;
    private ShopServer server;

    @Before
    public void sellerWithAddressesAndSoldOrder() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new ConcurrentHashMap<>(Map.of("id", USER_ID)));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(
                address(78662, "孙先生", "天府大道 8 号", 0), address(78663, "周女士", "春熙路 1 号", 1))));
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("orderId", ORDER_ID);
        order.put("consignee", "郑先生");
        order.put("mobile", "13800007661");
        order.put("address", "南京市鼓楼区中山路 3 号");
        server.buyOrders.put(ORDER_ID, order);
        if (server.sfPickupDays.isEmpty()) {
            server.sfPickupDays.add(Map.of("name", "12月18日 周五", "times",
                    List.of(Map.of("name", "09:00-11:00", "value", "2026-12-18 09:00", "isQuicklyPickUp", 0))));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> address(long id, String consignee, String street, int isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("consignee", consignee);
        a.put("mobile", "13800007866");
        a.put("province", Map.of("id", 51, "name", "四川省"));
        a.put("city", Map.of("id", 5101, "name", "成都市"));
        a.put("district", Map.of("id", 510107, "name", "武侯区"));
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

    @Test
    public void pickupIsBookedFromTheDefaultAddress() throws Exception {
        // As PackOffSellOutOrderFragment opens it for a sold product: the order and its product in "param".
        PackSellCreateBean.Product product = new PackSellCreateBean.Product();
        product.setCartId(31L);
        ArrayList<PackSellCreateBean.Product> products = new ArrayList<>();
        products.add(product);
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        param.putSerializable("productList", products);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFExpressOrderActivity.class).putExtra("param", param);
        SFExpressOrderActivity page = Robolectric.buildActivity(SFExpressOrderActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_user);
        assertTrue(runUntil(() -> "周女士".equals(name.getText().toString())));
        assertTrue(name.isShown());
        assertEquals("四川省成都市武侯区春熙路 1 号", ((TextView) page.findViewById(R.id.tv_user_address)).getText().toString());

        page.findViewById(R.id.ll_order_time).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof SFScheduleSelectDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_time) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time).performClick();
        page.findViewById(R.id.btn_order_confirm).performClick();
        assertTrue(runUntil(page::isFinishing));
        Map<String, Object> booked = server.sfAppointments.values().stream()
                .filter(a -> String.valueOf(ORDER_ID).equals(a.get("orderId"))).findFirst().orElseThrow();
        assertEquals("78663", booked.get("addressId"));
        assertEquals("31", booked.get("cartIds"));
    }
}
