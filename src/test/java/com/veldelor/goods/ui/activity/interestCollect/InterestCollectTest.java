package com.veldelor.goods.ui.activity.interestCollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A new user, shown the brand picker once, follows the brands picked; fewer than two picked sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class InterestCollectTest {
    private static final long USER = 7_481L;
    private ShopServer server;

    @Before
    public void newUserAndThreeBrands() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER);
        user.setOpenInterestCollectPage(1);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER);
        server.users.put(USER, account);
        server.brandFollows.remove(USER);
        server.interestBrands.clear();
        for (long id = 7_482; id <= 7_484; id++) {
            Map<String, Object> brand = new LinkedHashMap<>();
            brand.put("brandId", id);
            brand.put("brandName", "Brand " + id);
            server.interestBrands.add(brand);
        }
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

    /** As the main tabs open it: checkShowCollectPage, the first time for this user only. */
    private static InterestCollectActivity open() throws InterruptedException {
        Activity tabs = Robolectric.buildActivity(Activity.class).setup().get();
        InterestCollectActivity.checkShowCollectPage(tabs);
        Intent next = Shadows.shadowOf(tabs).getNextStartedActivity();
        assertNotNull("picker not opened", next);
        InterestCollectActivity page = Robolectric.buildActivity(InterestCollectActivity.class, next).setup().get();
        InterestCollectActivity.checkShowCollectPage(tabs);
        assertNull("picker opened twice", Shadows.shadowOf(tabs).getNextStartedActivity());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertTrue("brands never listed", runUntil(() -> list.findViewHolderForAdapterPosition(3) != null));
        return page;
    }

    /** Taps the brand cell at this adapter position (0 is the header). */
    private static void pick(InterestCollectActivity page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_layout).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedBrandsFollowed() throws Exception {
        InterestCollectActivity page = open();
        pick(page, 1);
        pick(page, 3);
        page.findViewById(R.id.ll_attention_btn).performClick();

        assertTrue("brands never followed", runUntil(() -> server.brandFollows.containsKey(USER)));
        assertEquals(Set.of(7_482L, 7_484L), server.brandFollows.get(USER));
        assertTrue(runUntil(page::isFinishing));
    }

    @Test
    public void oneBrandPickedSendsNothing() throws Exception {
        InterestCollectActivity page = open();
        pick(page, 2);
        page.findViewById(R.id.ll_attention_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("至少选择 2 个品牌", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(server.brandFollows.get(USER));
    }
}
