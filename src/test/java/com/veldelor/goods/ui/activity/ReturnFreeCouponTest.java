package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserCouponListTest.coupon;
import static com.veldelor.goods.ui.activity.UserCouponListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.adapter.ReturnFreeCouponListAdapter;

import app.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Choosing the coupon for sending consigned items back (picking one is in ReturnConfirmTest): the return's coupons come from the backend, the one the return holds is chosen already, an expired one cannot be picked, and confirming with none chosen hands back none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class ReturnFreeCouponTest {
    private static final long USER_ID = 7622;
    private static final long DAY = 86_400_000L;

    @Before
    public void signedInUserWithReturnCoupons() throws Exception {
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
        coupons.add(coupon(61, "退回运费券", 3, now + 20 * DAY, false));
        coupons.add(coupon(62, "退回免检券", 3, now + 10 * DAY, false));
        coupons.add(coupon(63, "过期退回券", 3, now - DAY, false));
        coupons.add(coupon(64, "购物券", 1, now + 10 * DAY, false));
        server.coupons.put(USER_ID, coupons);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As ReturnConfirmActivity opens it from its coupon row: the chosen products' ids as JSON, the return's coupon and its return address. */
    private static ReturnFreeCouponActivity open(long couponId) {
        AddressBean address = new AddressBean();
        address.setConsignee("林女士");
        address.setMobile("13800007622");
        address.setAddress("中山路 76 号");
        Bundle param = new Bundle();
        param.putString("productIds", GsonUtils.toJson(List.of("7622001", "7622002")));
        param.putLong("couponId", couponId);
        param.putString("selectedAddress", GsonUtils.toJson(address));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnFreeCouponActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(ReturnFreeCouponActivity.class, intent).setup().get();
    }

    private static long chosen(ReturnFreeCouponActivity page) {
        page.findViewById(R.id.tv_confirm).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        UserGiftBean coupon = (UserGiftBean) shadowOf(page).getResultIntent().getSerializableExtra("selectCoupon");
        return coupon == null ? 0 : coupon.getId();
    }

    @Test
    public void theReturnsCouponIsChosenOnOpening() throws Exception {
        ReturnFreeCouponActivity page = open(62);
        ListView list = (ListView) page.findViewById(R.id.list);
        assertTrue(runUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3, 10_000));
        assertEquals("退回免检券", ((UserGiftBean) list.getAdapter().getItem(1)).getName());
        // The choice is found off the main thread once the list came.
        ReturnFreeCouponListAdapter rows = (ReturnFreeCouponListAdapter) list.getAdapter();
        assertTrue(runUntil(() -> rows.getSelectedItem() != null, 5_000));
        assertEquals(62, chosen(page));
    }

    @Test
    public void anExpiredCouponCannotBePickedAndNoneChosenHandsBackNone() throws Exception {
        ReturnFreeCouponActivity page = open(0);
        ListView list = (ListView) page.findViewById(R.id.list);
        assertTrue(runUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3, 10_000));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_select).getVisibility());
        assertEquals(0, chosen(page));
    }
}
