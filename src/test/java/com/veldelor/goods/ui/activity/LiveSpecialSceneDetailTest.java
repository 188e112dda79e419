package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A followed special tab's page lists its lives under the tab's title; booking an upcoming one tells the backend, and a finished one opens its replay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LiveSpecialSceneDetailTest {
    private static final long USER_ID = 7633;
    private ShopServer server;

    @Before
    public void signedInUserAndATabsLives() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.liveBookings.remove(USER_ID);
        server.liveScenes.put(9501L, scene(9501, "Coats preview", 0, 31));
        server.liveScenes.put(9502L, scene(9502, "Coats last week", 2, 31));
        server.liveScenes.put(9503L, scene(9503, "Another tab", 0, 32));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.liveScenes.keySet().removeAll(Set.of(9501L, 9502L, 9503L));
    }

    private static Map<String, Object> scene(long id, String name, int status, long tab) {
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", id);
        scene.put("sceneName", name);
        scene.put("sceneStatus", status);
        scene.put("anchorName", "Anchor " + id);
        scene.put("liveSpecialTabId", tab);
        return scene;
    }

    /** As the followed special tabs list opens it: title and specialTabId in the "param" Bundle. */
    private static LiveSpecialSceneDetailActivity open() {
        Bundle param = new Bundle();
        param.putString("title", "Coat week");
        param.putLong("specialTabId", 31);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSpecialSceneDetailActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(LiveSpecialSceneDetailActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static View row(LiveSpecialSceneDetailActivity page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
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
    public void tabsLivesAreListedAndBookingOneTellsTheBackend() throws Exception {
        LiveSpecialSceneDetailActivity page = open();
        assertEquals("Coat week", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        assertTrue(runUntil(() -> "预约".equals(button(row(page, "Coats preview"))), 15_000));
        assertEquals("看回放", button(row(page, "Coats last week")));
        assertNull(row(page, "Another tab"));

        row(page, "Coats preview").findViewById(R.id.tv_live_order).performClick();
        assertTrue(runUntil(() -> "已预约".equals(button(row(page, "Coats preview"))), 10_000));
        assertTrue(server.liveBookings.get(USER_ID).contains(9501L));
    }

    @Test
    public void aFinishedLiveOpensItsReplay() throws Exception {
        LiveSpecialSceneDetailActivity page = open();
        assertTrue(runUntil(() -> row(page, "Coats last week") != null, 15_000));
        row(page, "Coats last week").findViewById(R.id.tv_live_order).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveReplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9502L, started.getBundleExtra("param").getLong("sceneId"));
    }
}
