package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.UserLiveOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** The "live products" tab of my live bookings lists the products the user booked to see in a live; cancelling one (after confirming) tells the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class UserLiveOrderProductTest {
    private static final long USER_ID = 7744;
    private ShopServer server;

    @Before
    public void signedInUserWithTwoBookedProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.liveProducts.put(8801L, product("Hermes", "Kelly 28", "52000"));
        server.liveProducts.put(8802L, product("Chanel", "Classic flap", "38000"));
        Set<Long> booked = ConcurrentHashMap.newKeySet();
        booked.addAll(Set.of(8801L, 8802L));
        server.liveProductBookings.put(USER_ID, booked);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> product(String brand, String name, String price) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("brandName", brand);
        p.put("productName", name);
        p.put("sellPrice", price);
        p.put("marketPrice", "");
        return p;
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The laid-out row of the products tab whose name is the given one, or null. */
    private static View row(UserLiveOrderActivity page, String name) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserLiveOrderProductFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.loadMoreRecyclerView);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    TextView desc = list.getChildAt(i).findViewById(R.id.tv_product_desc);
                    if (desc != null && name.equals(desc.getText().toString())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cancellingABookedProductAfterConfirmingTellsTheBackend() throws Exception {
        UserLiveOrderActivity page = Robolectric.buildActivity(UserLiveOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLiveOrderActivity.class)).setup().get();
        ((ViewPager) page.findViewById(R.id.vp_live_order)).setCurrentItem(1); // the user opens the "直播商品" tab
        assertTrue(runUntil(() -> "已预约".equals(text(row(page, "Kelly 28"), R.id.tv_live_order)), 15_000));
        assertEquals("Hermes", text(row(page, "Kelly 28"), R.id.tv_product_brand));
        assertEquals("¥38000", text(row(page, "Classic flap"), R.id.tv_product_price));

        row(page, "Kelly 28").findViewById(R.id.tv_live_order).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(() -> "预约".equals(text(row(page, "Kelly 28"), R.id.tv_live_order)), 10_000));
        assertFalse(server.liveProductBookings.get(USER_ID).contains(8801L));
        assertTrue(server.liveProductBookings.get(USER_ID).contains(8802L));
    }
}
