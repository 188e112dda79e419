package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.weex.WeexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A buy order's detail shows the order the backend has for its id, with its delivery address; its pay button opens the pay page for that order. */
@RunWith(RobolectricTestRunner.class)
public class BuyOrderDetailTest {
    private static final long USER_ID = 6160;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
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

    /** As the pay result and confirm pages open it: "orderId" in "param". */
    private static BuyOrderDetailActivity open(long orderId) {
        Bundle param = new Bundle();
        param.putLong("orderId", orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyOrderDetailActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(BuyOrderDetailActivity.class, intent).setup().get();
    }

    private static String text(BuyOrderDetailActivity page, int id) {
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

    @Test
    public void unpaidOrderShowsItsAmountAndPayButtonOpensPayPageForIt() throws Exception {
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("id", 7001L);
        order.put("sn", "B7001");
        order.put("status", 0);
        order.put("statusDesc", "待付款");
        order.put("canPay", true);
        order.put("payAmount", 1280);
        order.put("consignee", "Wang");
        order.put("mobile", "13800000000");
        order.put("address", "Xuhui Road 1");
        order.put("item", List.of(Map.of("id", 4711, "name", "羊绒大衣", "price", "1280")));
        server.buyOrders.put(7001L, order);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        BuyOrderDetailActivity page = open(7001);
        assertTrue(runUntil(() -> text(page, R.id.tv_order_sn_info).contains("B7001")));
        assertEquals("待付款", text(page, R.id.tv_status_desc));
        assertEquals("¥1280", text(page, R.id.pay_amount));

        page.findViewById(R.id.ll_bt_handler).performClick();
        Uri pay = nextPayPage();
        assertNotNull(pay);
        assertEquals("app/pay/PayPage.js", pay.getQueryParameter("jsbundle"));
        assertEquals("7001", pay.getQueryParameter("orderId"));
        assertEquals("B7001", pay.getQueryParameter("orderNo"));
    }

    @Test
    public void payPageGetsTheSecondsTheOrderHasLeftToPay() throws Exception {
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("id", 7003L);
        order.put("sn", "B7003");
        order.put("status", 0);
        order.put("statusDesc", "待付款");
        order.put("canPay", true);
        order.put("payAmount", 860);
        order.put("consignee", "Zhao");
        order.put("mobile", "13800000002");
        order.put("address", "Hengshan Road 3");
        order.put("item", List.of(Map.of("id", 4713, "name", "手袋", "price", "860")));
        server.buyOrders.put(7003L, order);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        BuyOrderDetailActivity page = open(7003);
        assertTrue(runUntil(() -> text(page, R.id.tv_order_sn_info).contains("B7003")));

        page.findViewById(R.id.ll_bt_handler).performClick();
        Uri pay = nextPayPage();
        assertNotNull(pay);
        long countDown = Long.parseLong(pay.getQueryParameter("countDown"));
        assertTrue("countDown " + countDown, countDown > ShopServer.PAY_SECONDS - 60 && countDown <= ShopServer.PAY_SECONDS);
    }

    @Test
    public void theDeliveryAddressShowsTheConsigneesCityAndStreet() throws Exception {
        // As the backend keeps an order: the buyer's address, regions and all, copied when it was created.
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("id", 7002L);
        order.put("sn", "B7002");
        order.put("status", 0);
        order.put("payAmount", 560);
        order.put("consignee", "Li");
        order.put("mobile", "13800000001");
        order.put("province", Map.of("id", 31, "name", "上海"));
        order.put("city", Map.of("id", 3101, "name", "上海市"));
        order.put("district", Map.of("id", 310104, "name", "徐汇区"));
        order.put("address", "Tianping Road 9");
        order.put("item", List.of(Map.of("id", 4712, "name", "丝巾", "price", "560")));
        server.buyOrders.put(7002L, order);

        BuyOrderDetailActivity page = open(7002);
        assertTrue(runUntil(() -> text(page, R.id.tv_address_detail).equals("Tianping Road 9")));
        assertEquals("上海 上海市 徐汇区", text(page, R.id.tv_address));
        assertTrue(text(page, R.id.tv_name_mobile).startsWith("Li "));
    }
}
