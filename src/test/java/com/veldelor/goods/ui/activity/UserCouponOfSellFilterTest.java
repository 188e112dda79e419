package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserCouponListTest.coupon;
import static com.veldelor.goods.ui.activity.UserCouponListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Taking cash back on a sold consigned item: the seller's coupons come from the backend, an expired one cannot be picked, the picked one shows the brokerage's cash back up to its cap, and using it gives the item that cash back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class UserCouponOfSellFilterTest {
    private static final long USER_ID = 7663;
    private static final long ORDER_ID = 7663001;
    private static final long DAY = 86_400_000L;
    private Map<String, Object> sold;
    private Map<String, Object> cashBack;

    @Before
    public void sellerWithASoldItemAndCoupons() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        long now = System.currentTimeMillis();
        Map<String, Object> expired = coupon(71, "过期返现券", 2, now - DAY, false);
        expired.put("returnMoneyRatio", "20");
        cashBack = coupon(72, "佣金返现券", 2, now + 20 * DAY, false);
        cashBack.put("returnMoneyRatio", "10");
        cashBack.put("recashMaxPrice", "50");
        server.coupons.put(USER_ID, new CopyOnWriteArrayList<>(List.of(expired, cashBack)));
        sold = new LinkedHashMap<>();
        sold.put("id", ORDER_ID);
        sold.put("brokerage", "800");
        sold.put("listType", 10);
        server.packSellSaleOrders.put(USER_ID, new CopyOnWriteArrayList<>(List.of(sold)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void pickedCouponShowsItsCappedCashBackAndUsingItGivesIt() throws Exception {
        // As the sold-items list opens it ("拿返现"): the order in "param".
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(ORDER_ID);
        order.setBrokerage("800");
        Bundle param = new Bundle();
        param.putSerializable("order", order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponOfSellFilterActivity.class);
        intent.putExtra("param", param);
        UserCouponOfSellFilterActivity page = Robolectric.buildActivity(UserCouponOfSellFilterActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_coupon);
        assertTrue(runUntil(() -> list.getChildCount() == 2, 10_000));

        TextView info = (TextView) page.findViewById(R.id.tv_return_money_info);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("", info.getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // 10% of the 800 brokerage is 80, capped at the coupon's 50.
        assertEquals("将返现¥50", info.getText().toString());

        page.findViewById(R.id.tv_use_coupon).performClick();
        assertTrue(runUntil(page::isFinishing, 10_000));
        assertEquals(true, cashBack.get("used"));
        assertEquals(50.0, ((Number) sold.get("cashback")).doubleValue(), 0.001);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(SellOptResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getBundleExtra("param").getInt("type"));
    }
}
