package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;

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

/** "My live bookings" lists the lives the user booked; cancelling one (after confirming) tells the backend, and a live one opens its room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class UserLiveOrderTest {
    private static final long USER_ID = 7522;
    private ShopServer server;

    @Before
    public void signedInUserWithTwoBookings() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.liveScenes.put(9201L, scene(9201, "Silk scarves soon", 0));
        server.liveScenes.put(9202L, scene(9202, "Jewellery live", 1));
        Set<Long> booked = ConcurrentHashMap.newKeySet();
        booked.addAll(Set.of(9201L, 9202L));
        server.liveBookings.put(USER_ID, booked);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.liveScenes.keySet().removeAll(Set.of(9201L, 9202L));
    }

    private static Map<String, Object> scene(long id, String name, int status) {
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", id);
        scene.put("sceneName", name);
        scene.put("sceneStatus", status);
        scene.put("anchorName", "Anchor " + id);
        return scene;
    }

    /** As the user page opens it: gotoActivity with no parameters. */
    private static UserLiveOrderActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLiveOrderActivity.class);
        return Robolectric.buildActivity(UserLiveOrderActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The laid-out booking row whose scene name is the given one, or null. */
    private static View row(UserLiveOrderActivity page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_scene_name);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String button(View row) {
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_live_order)).getText().toString();
    }

    @Test
    public void cancellingABookingAfterConfirmingTellsTheBackend() throws Exception {
        UserLiveOrderActivity page = open();
        assertTrue(runUntil(() -> "已预约".equals(button(row(page, "Silk scarves soon"))), 15_000));
        assertEquals("Anchor 9202", ((TextView) row(page, "Jewellery live").findViewById(R.id.tv_anchor_name)).getText().toString());

        row(page, "Silk scarves soon").findViewById(R.id.tv_live_order).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(() -> "预约".equals(button(row(page, "Silk scarves soon"))), 10_000));
        assertFalse(server.liveBookings.get(USER_ID).contains(9201L));
        assertTrue(server.liveBookings.get(USER_ID).contains(9202L));
    }

    @Test
    public void tappingALiveBookingOpensItsRoom() throws Exception {
        UserLiveOrderActivity page = open();
        assertTrue(runUntil(() -> row(page, "Jewellery live") != null, 15_000));
        row(page, "Jewellery live").findViewById(R.id.ll_info).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9202L, started.getBundleExtra("param").getLong("sceneId"));
    }
}
