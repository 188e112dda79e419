package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The promotion call list shows each promotion's counts; an activity promotion opens its call detail, the system one the seller's list to join. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class PromotionListTest {
    private ShopServer server;

    @Before
    public void twoPromotions() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.promotions.clear();
        server.promotions.add(promotion(7_611L, 1, 0, 0));
        server.promotions.add(promotion(7_612L, 3, 4, 2));
    }

    private static Map<String, Object> promotion(long id, int type, int enterable, int joined) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("conveneId", id);
        p.put("conveneType", type);
        p.put("name", "promotion " + id);
        p.put("image", "promotion/" + id + ".jpg");
        p.put("enterable", enterable);
        p.put("joined", joined);
        return p;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The list row (a child of the list) that shows text, or null. */
    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void promotionsListedAndAnActivityPromotionOpensItsCall() throws Exception {
        PromotionListActivity page = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.promotion_list);
        assertTrue("promotions never listed", runUntil(() -> rowShowing(list, "4 件可参加") != null));
        assertNotNull(rowShowing(list, "目前没有宝贝符合参加条件"));
        assertNotNull(rowShowing(list, "已有 2 件宝贝参加"));

        rowShowing(list, "4 件可参加").findViewById(R.id.fl_item_view).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityCallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7_612L, next.getBundleExtra("param").getLong("activityId"));
    }

    @Test
    public void systemPromotionOpensTheSignedInSellersListToJoin() throws Exception {
        UserBean seller = new UserBean();
        seller.setId(7_613L);
        AppConfig.setUser(seller);
        try {
            PromotionListActivity page = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
            ListView list = (ListView) page.findViewById(R.id.promotion_list);
            assertTrue("promotions never listed", runUntil(() -> rowShowing(list, "目前没有宝贝符合参加条件") != null));

            rowShowing(list, "目前没有宝贝符合参加条件").findViewById(R.id.fl_item_view).performClick();
            Intent next = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(PackOffSellOutOrderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getBundleExtra("param").getInt("list_type"));
        } finally {
            AppConfig.setUser(null);
        }
    }
}
