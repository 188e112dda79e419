package com.veldelor.goods.ui.activity.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Free shipping consignment: a grade-0 seller's first visit reports the seller's notify event to the backend, once. */
@RunWith(RobolectricTestRunner.class)
public class SelfSendNotifyEventTest {
    private static final long NEW_GRADE_SELLER = 7_651;
    private static final long GRADED_SELLER = 7_652;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        CacheManager.getInstance().remove("notifyEvent");
        for (long seller : new long[]{NEW_GRADE_SELLER, GRADED_SELLER}) {
            server.sellerNotifyEvents.remove(seller);
            // A consigned item, so the page shows no first-sale line and sets its submit title bold once the seller info is in.
            server.packSellSaleOrders.put(seller, List.of(Map.of("id", seller * 10, "listType", 8)));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void signIn(long id, int grade) {
        UserBean user = new UserBean();
        user.setId(id);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", id);
        account.put("sellerGradeId", grade);
        server.users.put(id, account);
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private int events(long seller) {
        return server.sellerNotifyEvents.getOrDefault(seller, List.of()).size();
    }

    /** As an activity call's "go sell" opens it (no extras); true once the seller info has been applied. */
    private static boolean openAndWaitForSellerInfo() throws InterruptedException {
        SelfSendActivity page = Robolectric.buildActivity(SelfSendActivity.class).setup().get();
        TextView submit = (TextView) page.findViewById(R.id.self_send_submit_text);
        return runUntil(() -> submit.getTypeface() == Typeface.DEFAULT_BOLD, 10_000);
    }

    @Test
    public void gradeZeroSellerReportsTheEvent() throws Exception {
        signIn(NEW_GRADE_SELLER, 0);
        assertTrue(openAndWaitForSellerInfo());
        assertTrue("no event recorded", runUntil(() -> events(NEW_GRADE_SELLER) == 1, 10_000));
        assertTrue(runUntil(() -> "notifyEvent".equals(CacheManager.getInstance().getString("notifyEvent")), 5_000));
    }

    @Test
    public void laterVisitsAndGradedSellersReportNone() throws Exception {
        signIn(NEW_GRADE_SELLER, 0);
        assertTrue(openAndWaitForSellerInfo());
        assertTrue(runUntil(() -> events(NEW_GRADE_SELLER) == 1, 10_000));
        assertTrue(runUntil(() -> !CacheManager.getInstance().getString("notifyEvent").isEmpty(), 5_000));

        // The answer was stored: the second visit skips the report.
        assertTrue(openAndWaitForSellerInfo());
        assertFalse(runUntil(() -> events(NEW_GRADE_SELLER) > 1, 1_500));
        assertEquals(1, events(NEW_GRADE_SELLER));

        // A seller of a higher grade never reports it, even before any answer was stored.
        CacheManager.getInstance().remove("notifyEvent");
        signIn(GRADED_SELLER, 1);
        assertTrue(openAndWaitForSellerInfo());
        assertFalse(runUntil(() -> events(GRADED_SELLER) > 0, 1_500));
    }
}
