package com.veldelor.goods.live.livehome;

import static org.junit.Assert.assertEquals;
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
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The live list (opened from a "sceneid" link) shows the backend's lives, marks the asked-for upcoming one and the booked ones, books a reminder and opens a live room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LiveListTest {
    private static final long USER_ID = 7413;
    private ShopServer server;

    @Before
    public void signedInUserAndThreeLives() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.liveScenes.put(9101L, scene(9101, "Handbags now", 1));
        server.liveScenes.put(9102L, scene(9102, "Watch night", 0));
        server.liveScenes.put(9103L, scene(9103, "Shoes morning", 0));
        Set<Long> booked = ConcurrentHashMap.newKeySet();
        booked.add(9102L);
        server.liveBookings.put(USER_ID, booked);
        // The stream the live row plays is there (a device's player would load it).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live/9101"), new MediaInfo(60_000, 0));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.liveScenes.keySet().removeAll(Set.of(9101L, 9102L, 9103L));
    }

    private static Map<String, Object> scene(long id, String name, int status) {
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", id);
        scene.put("sceneName", name);
        scene.put("sceneStatus", status);
        scene.put("anchorName", "Anchor " + id);
        scene.put("accountAvatar", "");
        scene.put("coverImgUrl", "");
        scene.put("storeName", "Store " + id);
        scene.put("liveScenesTimeDesc", "Friday " + (id - 9090) + ":00");
        scene.put("pullStreamUrl", "rtmp://live/" + id);
        return scene;
    }

    private static LiveListActivity open(long sceneId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class);
        intent.putExtra("sceneid", sceneId);
        return Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The laid-out row whose title is the given one, or null. */
    private static View row(LiveListActivity page, String title) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String booking(View row) {
        return row == null ? null : ((TextView) row.findViewById(R.id.tvBooking)).getText().toString();
    }

    @Test
    public void listShowsLivesWithTheAskedSceneMarkedAndBookingsKnown() throws Exception {
        LiveListActivity page = open(9103);
        assertTrue(runUntil(() -> "已预约".equals(booking(row(page, "Watch night"))), 15_000));
        assertNotNull(row(page, "Handbags now"));
        View shoes = row(page, "Shoes morning");
        assertEquals("预约", booking(shoes));
        assertEquals("Friday 13:00", ((TextView) shoes.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.VISIBLE, shoes.findViewById(R.id.vsSelected).getVisibility());
        assertEquals(View.GONE, row(page, "Watch night").findViewById(R.id.vsSelected).getVisibility());
    }

    @Test
    public void bookingAnUpcomingLiveTellsTheBackend() throws Exception {
        LiveListActivity page = open(9103);
        assertTrue(runUntil(() -> "已预约".equals(booking(row(page, "Watch night"))), 15_000));
        row(page, "Shoes morning").findViewById(R.id.tvBooking).performClick();
        assertTrue(runUntil(() -> "已预约".equals(booking(row(page, "Shoes morning"))), 10_000));
        assertTrue(server.liveBookings.get(USER_ID).contains(9103L));
    }

    @Test
    public void tappingTheLiveOpensItsRoom() throws Exception {
        LiveListActivity page = open(9103);
        assertTrue(runUntil(() -> row(page, "Handbags now") != null, 15_000));
        row(page, "Handbags now").findViewById(R.id.vsRight).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9101L, started.getBundleExtra("param").getLong("sceneId"));
        assertEquals("rtmp://live/9101", started.getBundleExtra("param").getString("liveSource"));
    }
}
