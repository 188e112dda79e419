package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Booking SF to pick up a sold product for its buyer: the buyer's address shows; the seller picks the pickup address and time and books. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class SFExpressOrderTest {
    private static final long ORDER_ID = 7661;
    private ShopServer server;

    @Before
    public void soldOrder() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(7660);
        AppConfig.setUser(user);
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

    @Test
    public void pickupIsBookedForTheBuyer() throws Exception {
        // As PackOffSellOutOrderFragment opens it for a sold product: the order and its product in "param".
        PackSellCreateBean.Product product = new PackSellCreateBean.Product();
        product.setCartId(21L);
        ArrayList<PackSellCreateBean.Product> products = new ArrayList<>();
        products.add(product);
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        param.putSerializable("productList", products);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFExpressOrderActivity.class);
        intent.putExtra("param", param);
        SFExpressOrderActivity page = Robolectric.buildActivity(SFExpressOrderActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(page.getWindow().getDecorView()).contains("郑先生"), 10_000));

        // The pickup address comes back from the address book.
        page.findViewById(R.id.fl_address_location).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        AddressBean home = new AddressBean();
        home.setId(7662);
        home.setConsignee("钱女士");
        home.setMobile("13800007662");
        home.setAddress("文一路 5 号");
        home.setProvince(new AddressBean.Region(1, "浙江省"));
        home.setCity(new AddressBean.Region(2, "杭州市"));
        home.setDistrict(new AddressBean.Region(3, "西湖区"));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", home));

        page.findViewById(R.id.ll_order_time).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SFScheduleSelectDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_time) != null, 10_000));
        Dialog schedule = ShadowDialog.getLatestDialog();
        schedule.findViewById(R.id.tv_time).performClick();
        assertEquals("12月18日 周五 09:00-11:00", ((TextView) page.findViewById(R.id.tv_order_time)).getText().toString());

        page.findViewById(R.id.btn_order_confirm).performClick();
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        Map<String, Object> booked = server.sfAppointments.values().stream()
                .filter(a -> String.valueOf(ORDER_ID).equals(a.get("orderId"))).findFirst().orElseThrow();
        assertEquals("21", booked.get("cartIds"));
        assertEquals("7662", booked.get("addressId"));
        assertEquals("2026-12-18 09:00", booked.get("appointTime"));
    }
}
