package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import app.dialog.ConfirmDialog;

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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A seller joins an activity call: an activity after confirming, with every waiting product; a live at once, with the product it was opened for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class ActivityCallDetailTest {
    private static final long SELLER = 7_461L;
    private ShopServer server;

    @Before
    public void sellerCalledToTwoCalls() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean seller = new UserBean();
        seller.setId(SELLER);
        AppConfig.setUser(seller);
        server.activityCalls.put(7_462L, call("Spring sale", 1, item(7_471L), item(7_472L)));
        server.activityCalls.get(7_462L).put("detailImg", "activity/7462.jpg");
        // The live has no big image (detailImg).
        server.activityCalls.put(7_463L, call("Live", 3, item(7_473L), item(7_474L)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> call(String name, int type, Map<String, Object>... items) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("name", name);
        call.put("conveneType", type);
        call.put("brief", "rules of " + name);
        call.put("startTime", 1_780_000_000L);
        call.put("endTime", 1_780_600_000L);
        call.put("items", new CopyOnWriteArrayList<>(List.of(items)));
        return call;
    }

    private static Map<String, Object> item(long productId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("productId", productId);
        item.put("sellerId", SELLER);
        item.put("brandName", "Brand " + productId);
        item.put("promotionPrice", 90.0);
        item.put("userGain", 80.0);
        return item;
    }

    private boolean joined(long conveneId, long productId) {
        for (Map<String, Object> item : (List<Map<String, Object>>) server.activityCalls.get(conveneId).get("items")) {
            if (((Number) item.get("productId")).longValue() == productId) return Boolean.TRUE.equals(item.get("joined"));
        }
        throw new AssertionError("no item " + productId);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As the promotion list opens it ("activityId"), or a sold order's row ("activityId" and "productId"). */
    private static ActivityCallDetailActivity open(long activityId, long productId) throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("activityId", activityId);
        if (productId != 0) param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCallDetailActivity.class);
        intent.putExtra("param", param);
        ActivityCallDetailActivity page = Robolectric.buildActivity(ActivityCallDetailActivity.class, intent).setup().get();
        TextView rule = (TextView) page.findViewById(R.id.tv_activity_rule);
        assertTrue("call never shown", runUntil(() -> rule.getText().length() > 0));
        return page;
    }

    @Test
    public void activityJoinedWithEveryWaitingProductAfterConfirming() throws Exception {
        ActivityCallDetailActivity page = open(7_462L, 0);
        assertEquals("我要上活动", ((TextView) page.findViewById(R.id.tv_join_activity)).getText().toString());

        page.findViewById(R.id.tv_join_activity).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(joined(7_462L, 7_471L));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue("never joined", runUntil(() -> joined(7_462L, 7_471L) && joined(7_462L, 7_472L)));
        assertTrue(runUntil(page::isFinishing));
    }

    @Test
    public void liveJoinedAtOnceWithTheProductItWasOpenedFor() throws Exception {
        ActivityCallDetailActivity page = open(7_463L, 7_474L);
        assertEquals("rules of Live", ((TextView) page.findViewById(R.id.tv_activity_rule)).getText().toString());
        assertEquals("我要参加直播", ((TextView) page.findViewById(R.id.tv_join_activity)).getText().toString());

        page.findViewById(R.id.tv_join_activity).performClick();
        assertTrue("never joined", runUntil(() -> joined(7_463L, 7_474L)));
        assertFalse(joined(7_463L, 7_473L));
        assertTrue(runUntil(page::isFinishing));
    }

    @Test
    public void productRowsUnderTheHeaderShowTheCallsProductsInOrder() throws Exception {
        ActivityCallDetailActivity page = open(7_462L, 0);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_product_list);
        // Tall enough for every row, so each one is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);

        List<String> brands = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView brand = (TextView) list.getChildAt(i).findViewById(R.id.tv_product_brand);
            if (brand != null) brands.add(brand.getText().toString());
        }
        assertEquals(List.of("Brand 7471", "Brand 7472"), brands);
    }
}
