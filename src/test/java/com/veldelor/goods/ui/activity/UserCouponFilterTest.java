package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserCouponListTest.names;
import static com.veldelor.goods.ui.activity.UserCouponListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;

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
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Choosing a coupon for a buy order: the order's coupons come from the backend, an expired one cannot be picked, and the picked usable one goes back to the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class UserCouponFilterTest {
    private static final long USER_ID = 7433;
    private static final long DAY = 86_400_000L;

    @Before
    public void signedInUserWithCoupons() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> coupons = new CopyOnWriteArrayList<>();
        coupons.add(UserCouponListTest.coupon(21, "过期购物券", 1, now - DAY, false));
        coupons.add(UserCouponListTest.coupon(22, "满减购物券", 1, now + 20 * DAY, false));
        server.coupons.put(USER_ID, coupons);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As BuyCreateOrderActivity.useCoupon opens it, with no coupon chosen yet. */
    private static UserCouponFilterActivity open() {
        ArrayList<ShoppingProductBean> products = new ArrayList<>();
        products.add(new ShoppingProductBean());
        Bundle param = new Bundle();
        param.putSerializable("shoppingProducts", products);
        param.putString("productIds", "9001");
        param.putLong("giftId", -1);
        param.putString("bargainPrice", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponFilterActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(UserCouponFilterActivity.class, intent).setup().get();
    }

    @Test
    public void pickedUsableCouponGoesBackToTheOrder() throws Exception {
        UserCouponFilterActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.list_coupon);
        assertTrue(runUntil(() -> names(list).size() == 2 && list.getChildCount() == 2, 10_000));
        assertEquals(List.of("过期购物券", "满减购物券"), names(list));

        // The usable one is picked; a tap on the expired one then leaves that choice.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        page.findViewById(R.id.tv_use_coupon).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        UserGiftBean chosen = (UserGiftBean) shadowOf(page).getResultIntent().getSerializableExtra("coupon");
        assertEquals(22, chosen.getId());
        assertEquals(false, shadowOf(page).getResultIntent().getBooleanExtra("bestCoupon", true));
    }
}
