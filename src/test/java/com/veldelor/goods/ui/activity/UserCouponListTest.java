package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** My coupons: the buying tab lists the user's coupons from the backend, usable ones first by expiry and used or expired ones greyed after; the selling tab lists the selling coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class UserCouponListTest {
    private static final long USER_ID = 7431;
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
        coupons.add(coupon(1, "春季购物券", 1, now + 20 * DAY, false));
        coupons.add(coupon(2, "已用购物券", 1, now + 30 * DAY, true));
        coupons.add(coupon(3, "新人购物券", 1, now + 10 * DAY, false));
        coupons.add(coupon(4, "过期购物券", 1, now - 2 * DAY, false));
        coupons.add(coupon(5, "卖闲置返现券", 2, now + 15 * DAY, false));
        server.coupons.put(USER_ID, coupons);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    static Map<String, Object> coupon(long id, String name, int scene, long expireDate, boolean used) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("name", name);
        c.put("title", "¥" + (id * 10));
        c.put("sub_title", "满" + (id * 100) + "可用");
        c.put("link", "https://example.invalid/coupon/" + id);
        c.put("beginDate", expireDate - 60 * DAY);
        c.put("expireDate", expireDate);
        c.put("scene", scene);
        c.put("used", used);
        return c;
    }

    static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** As the ME tab and the wallet open it: no extras. */
    static UserCouponActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponActivity.class);
        return Robolectric.buildActivity(UserCouponActivity.class, intent).setup().get();
    }

    /** The list of the tab at this position (the pager adapter's fragment). */
    static ListView list(UserCouponActivity page, int tab) {
        Fragment f = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_coupon);
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((UserGiftBean) list.getAdapter().getItem(i)).getName());
        return out;
    }

    @Test
    public void buyingTabListsUsableFirstByExpiryThenUsedAndExpired() throws Exception {
        UserCouponActivity page = open();
        assertTrue(runUntil(() -> names(list(page, UserCouponActivity.TAB_BUY)).size() == 4, 10_000));
        ListView list = list(page, UserCouponActivity.TAB_BUY);
        assertEquals(List.of("新人购物券", "春季购物券", "已用购物券", "过期购物券"), names(list));
        assertEquals(0, ((UserGiftBean) list.getAdapter().getItem(0)).getStatus());
        assertEquals(2, ((UserGiftBean) list.getAdapter().getItem(2)).getStatus());
        assertEquals(3, ((UserGiftBean) list.getAdapter().getItem(3)).getStatus());

        assertTrue(runUntil(() -> list.getChildCount() == 4, 5_000));
        View usable = list.getChildAt(0);
        assertTrue(texts(usable).containsAll(List.of("¥30", "新人购物券", "立即使用")));
        assertTrue(usable.findViewById(R.id.tv_money).isEnabled());
        View used = list.getChildAt(2);
        assertTrue(texts(used).contains("已用购物券"));
        assertFalse(texts(used).contains("立即使用"));
        assertFalse(used.findViewById(R.id.tv_money).isEnabled());
    }

    @Test
    public void sellingTabListsOnlySellingCoupons() throws Exception {
        UserCouponActivity page = open();
        com.google.android.material.tabs.TabLayout.Tab sell = ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(UserCouponActivity.TAB_SELL);
        assertEquals("卖闲置优惠券", sell.getText().toString());
        sell.view.performClick();
        assertEquals(UserCouponActivity.TAB_SELL, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(runUntil(() -> !names(list(page, UserCouponActivity.TAB_SELL)).isEmpty(), 10_000));
        assertEquals(List.of("卖闲置返现券"), names(list(page, UserCouponActivity.TAB_SELL)));
    }

    @Test
    public void buyingTabStillListsBuyingCouponsWhenThePageIsRecreated() throws Exception {
        ActivityController<UserCouponActivity> controller = Robolectric.buildActivity(UserCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCouponActivity.class)).setup();
        assertTrue(runUntil(() -> names(list(controller.get(), UserCouponActivity.TAB_BUY)).size() == 4, 10_000));

        controller.recreate();
        assertTrue(runUntil(() -> !names(list(controller.get(), UserCouponActivity.TAB_BUY)).isEmpty(), 10_000));
        assertEquals(List.of("新人购物券", "春季购物券", "已用购物券", "过期购物券"), names(list(controller.get(), UserCouponActivity.TAB_BUY)));
    }
}
