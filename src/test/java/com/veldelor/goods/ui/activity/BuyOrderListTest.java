package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.fragment.BuyOrderWithStatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** My bought orders opened on "待支付": the tab lists the buyer's unpaid orders only; tapping one opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderListTest {
    static final long USER_ID = 7641;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
        server = signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    static ShopServer signIn(long userId) throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(userId);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", userId);
        server.users.put(userId, account);
        return server;
    }

    /** An order of the buyer as the order list hands it out. */
    static Map<String, Object> order(ShopServer server, long buyerId, long id, int status, String statusDesc) {
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("id", id);
        order.put("buyerId", buyerId);
        order.put("sn", "B" + id);
        order.put("status", status);
        order.put("statusDesc", statusDesc);
        order.put("canPay", status == 0);
        order.put("canCancel", status == 0);
        order.put("itemSize", 1);
        order.put("realPay", 880);
        order.put("item", List.of(Map.of("brand", "Atelier", "name", "羊毛大衣", "price", 880)));
        server.buyOrders.put(id, order);
        return order;
    }

    /** As the "mine" tab's order buttons open it: "DISPLAY_ITEM" (the tab position) in "param". */
    static BuyOrderActivity open(int displayItem) {
        Bundle param = new Bundle();
        param.putInt("DISPLAY_ITEM", displayItem);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyOrderActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(BuyOrderActivity.class, intent).setup().get();
    }

    static BuyOrderWithStatusFragment tab(BuyOrderActivity page, String title) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyOrderWithStatusFragment && title.equals(((BuyOrderWithStatusFragment) f).title)) {
                return (BuyOrderWithStatusFragment) f;
            }
        }
        return null;
    }

    /** The order rows the tab shows. */
    static List<View> rows(BuyOrderWithStatusFragment tab) {
        List<View> rows = new ArrayList<>();
        if (tab == null || tab.getView() == null) return rows;
        ViewGroup list = tab.getView().findViewById(R.id.list_order);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_order_num) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of the order with that number. */
    static View row(BuyOrderWithStatusFragment tab, String sn) {
        for (View row : rows(tab)) {
            if (sn.equals(((TextView) row.findViewById(R.id.tv_order_num)).getText().toString())) return row;
        }
        return null;
    }

    static List<String> orderNumbers(BuyOrderWithStatusFragment tab) {
        List<String> sns = new ArrayList<>();
        for (View row : rows(tab)) sns.add(((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        return sns;
    }

    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void unpaidTabListsOnlyUnpaidOrdersAndOpensTheTappedOne() throws Exception {
        order(server, USER_ID, 764101, 0, "待付款");
        order(server, USER_ID, 764102, 2, "待签收");
        order(server, USER_ID + 100, 764103, 0, "待付款");

        BuyOrderActivity page = open(1);
        BuyOrderWithStatusFragment unpaid = tab(page, "待支付");
        assertTrue(runUntil(() -> !orderNumbers(unpaid).isEmpty()));
        assertEquals(List.of("B764101"), orderNumbers(unpaid));
        View row = rows(unpaid).get(0);
        assertEquals("取消订单", ((TextView) row.findViewById(R.id.tv_gray_operation)).getText().toString());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        row.findViewById(R.id.ll_product_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(764101L, next.getBundleExtra("param").getLong("orderId"));
    }
}
