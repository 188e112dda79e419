package com.veldelor.goods.live.livehome.foreshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The live list shows the backend's upcoming lives, and a signed-in user books a reminder for one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LiveForeshowTest {
    private static final long USER_ID = 7301;
    private ShopServer server;

    @Before
    public void signedInUserAndTwoUpcomingLives() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.liveBookings.remove(USER_ID);
        // The page's bottom list shows every product the backend has: none of other tests' products belong here.
        server.products.clear();
        server.upcomingLives.put(801L, live(801, "Spring bags preview", "Tomorrow 20:00"));
        server.upcomingLives.put(802L, live(802, "Vintage watches", "Friday 19:30"));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> live(long id, String name, String time) {
        Map<String, Object> live = new ConcurrentHashMap<>();
        live.put("liveScenesId", id);
        live.put("liveScenesName", name);
        live.put("liveScenesTimeDesc", time);
        live.put("chiefAnnouncerName", "Anchor " + id);
        live.put("chiefAnnouncerAvatarUrl", "anchor/" + id + ".jpg");
        live.put("bannerUrl", "live/" + id + ".jpg");
        return live;
    }

    /** As UserLiveOrderSceneFragment opens it: gotoActivity with no parameters. */
    private static LiveForeshowActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveForeshowActivity.class);
        return Robolectric.buildActivity(LiveForeshowActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The shown row of the live list whose scene name is the given one, or null. */
    private static View row(LiveForeshowActivity page, String sceneName) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.living_scenes_name);
            if (name != null && name.isShown() && sceneName.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingLivesAreListedWithTimeAndBookButton() throws Exception {
        LiveForeshowActivity page = open();
        assertTrue(runUntil(() -> row(page, "Spring bags preview") != null && row(page, "Vintage watches") != null, 15_000));
        View first = row(page, "Spring bags preview");
        assertEquals("Tomorrow 20:00", text(first, R.id.tv_time_desc));
        assertEquals("Anchor 801", text(first, R.id.tv_announcer_name));
        assertEquals("预约", text(first, R.id.tv_remind));
        assertEquals("Friday 19:30", text(row(page, "Vintage watches"), R.id.tv_time_desc));
    }

    @Test
    public void bookingALiveTellsTheBackendAndMarksItBooked() throws Exception {
        LiveForeshowActivity page = open();
        assertTrue(runUntil(() -> row(page, "Vintage watches") != null, 15_000));
        row(page, "Vintage watches").findViewById(R.id.fl_remind_layout).performClick();
        assertTrue(runUntil(() -> "已预约".equals(text(row(page, "Vintage watches"), R.id.tv_remind)), 10_000));
        assertNotNull(server.liveBookings.get(USER_ID));
        assertTrue(server.liveBookings.get(USER_ID).contains(802L));
        assertEquals("预约", text(row(page, "Spring bags preview"), R.id.tv_remind));
    }
}
