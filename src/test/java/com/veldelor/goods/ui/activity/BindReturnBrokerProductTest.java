package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** Binding a brokerage-return coupon to a product: after the no-undo warning is confirmed, the chosen usable product is bound and the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class BindReturnBrokerProductTest {
    private static final long USER_ID = 7743;
    private static final long DAY = 86_400_000L;
    private final List<Map<String, Object>> products = new ArrayList<>();

    @Before
    public void sellerWithCouponAndProducts() throws Exception {
        ShopServer server = BuyOrderListTest.signIn(USER_ID);
        List<Map<String, Object>> coupons = new ArrayList<>();
        coupons.add(UserCouponListTest.coupon(93, "返佣券", 2, System.currentTimeMillis() + 10 * DAY, false));
        server.coupons.put(USER_ID, coupons);
        products.add(product(5201, "Loewe", true));
        products.add(product(5202, "Prada", false));
        server.returnBrokerProducts.put(USER_ID, products);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> product(long id, String brand, boolean usable) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", id);
        p.put("brandName", brand);
        p.put("categoryName", "包袋");
        p.put("sellPrice", 1000.0);
        p.put("returnBrokerage", 30.0);
        p.put("isUse", usable);
        if (!usable) p.put("unUseReason", "不在活动期内");
        return p;
    }

    @Test
    public void confirmedProductIsBound() throws Exception {
        // As UserCouponListFragment opens it from a coupon's bind button: "couponId" in "param".
        Bundle param = new Bundle();
        param.putLong("couponId", 93L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindReturnBrokerProductActivity.class);
        intent.putExtra("param", param);
        BindReturnBrokerProductActivity page = Robolectric.buildActivity(BindReturnBrokerProductActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("Loewe"), 10_000));

        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (UserWalletTest.texts(list.getChildAt(i)).contains("Loewe")) row = i;
        }
        list.getChildAt(row).findViewById(R.id.fl_select).performClick();
        page.findViewById(R.id.tv_confirm_select).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals(93L, products.get(0).get("couponId"));
        assertFalse(products.get(1).containsKey("couponId"));
    }
}
