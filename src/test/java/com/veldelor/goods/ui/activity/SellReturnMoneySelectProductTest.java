package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Choosing the product a brokerage-return coupon pays back on: the chosen row is bound to the coupon and the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class SellReturnMoneySelectProductTest {
    private static final long USER_ID = 7719;
    private static final long DAY = 86_400_000L;
    private ShopServer server;
    private final List<Map<String, Object>> products = new ArrayList<>();

    @Before
    public void sellerWithCouponAndProducts() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        List<Map<String, Object>> coupons = new ArrayList<>();
        coupons.add(UserCouponListTest.coupon(91, "卖闲置返现券", 2, System.currentTimeMillis() + 10 * DAY, false));
        server.coupons.put(USER_ID, coupons);
        products.add(product(5101, "Loewe"));
        products.add(product(5102, "Celine"));
        server.returnBrokerProducts.put(USER_ID, products);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> product(long id, String brand) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", id);
        p.put("brandName", brand);
        p.put("categoryName", "包袋");
        p.put("returnBrokerage", 30.0);
        return p;
    }

    @Test
    public void chosenProductIsBound() throws Exception {
        // As UserCouponListFragment opens it from a coupon row: "couponId" in "param".
        Bundle param = new Bundle();
        param.putLong("couponId", 91L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellReturnMoneySelectProductActivity.class);
        intent.putExtra("param", param);
        SellReturnMoneySelectProductActivity page = Robolectric.buildActivity(SellReturnMoneySelectProductActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("Celine"), 10_000));

        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (UserWalletTest.texts(list.getChildAt(i)).contains("Celine")) row = i;
        }
        list.getChildAt(row).findViewById(R.id.fl_select).performClick();
        page.findViewById(R.id.tv_confirm_select).performClick();

        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals(91L, products.get(1).get("couponId"));
        assertTrue(!products.get(0).containsKey("couponId"));
    }
}
