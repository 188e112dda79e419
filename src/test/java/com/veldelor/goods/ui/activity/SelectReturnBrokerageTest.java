package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserGiftBean;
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
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Picking a commission-free coupon for a consignment: the coupon chosen before comes first, preselected, and confirming hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class SelectReturnBrokerageTest {
    private static final long USER_ID = 7269;
    private static final long DAY = 86_400_000L;

    @Before
    public void sellerWithCoupons() throws Exception {
        ShopServer server = BuyOrderListTest.signIn(USER_ID);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> coupons = new ArrayList<>();
        coupons.add(UserCouponListTest.coupon(61, "免佣券甲", 2, now + 10 * DAY, false));
        coupons.add(UserCouponListTest.coupon(62, "免佣券乙", 2, now + 20 * DAY, false));
        coupons.add(UserCouponListTest.coupon(63, "购物券", 1, now + 20 * DAY, false));
        server.coupons.put(USER_ID, coupons);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void earlierChoiceComesFirstAndIsHandedBack() throws Exception {
        // As PackOffSellAddProductActivity opens it: categoryId, brandId and selectGiftId in "param".
        Bundle param = new Bundle();
        param.putInt("categoryId", 78);
        param.putInt("brandId", 5);
        param.putLong("selectGiftId", 62L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectReturnBrokerageActivity.class);
        intent.putExtra("param", param);
        SelectReturnBrokerageActivity page = Robolectric.buildActivity(SelectReturnBrokerageActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_coupon);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 2, 10_000));
        assertEquals(62L, ((UserGiftBean) list.getAdapter().getItem(0)).getId());

        page.findViewById(R.id.tv_confirm_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        UserGiftBean chosen = (UserGiftBean) shadowOf(page).getResultIntent().getSerializableExtra("gift");
        assertEquals(62L, chosen.getId());
        assertTrue(page.isFinishing());
    }
}
