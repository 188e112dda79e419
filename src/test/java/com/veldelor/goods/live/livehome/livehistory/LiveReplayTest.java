package com.veldelor.goods.live.livehome.livehistory;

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
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A live's replay shows the anchor and the scene's products that have a video, the one being played marked; tapping another card plays that one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LiveReplayTest {
    private static final long SCENE = 9301;
    private ShopServer server;

    @Before
    public void aFinishedLiveWithProductVideos() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", SCENE);
        scene.put("sceneName", "Last night's bags");
        scene.put("sceneStatus", 2);
        scene.put("anchorName", "Mia");
        scene.put("storeName", "Shanghai store");
        scene.put("products", List.of(product(5301, "Belt", ""), product(5302, "Tote", "video/5302.mp4"),
                product(5303, "Clutch", "video/5303.mp4")));
        server.liveScenes.put(SCENE, scene);
        // The product videos are there (a device's player would load them).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video/5302.mp4"), new MediaInfo(60_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video/5303.mp4"), new MediaInfo(60_000, 0));
    }

    @After
    public void dropScene() {
        server.liveScenes.remove(SCENE);
    }

    private static Map<String, Object> product(long id, String name, String video) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", id);
        p.put("productName", name);
        p.put("brandName", "Celine");
        p.put("sellPrice", 1200);
        p.put("videoUrl", video);
        p.put("sceneProductSort", (int) (id - 5300));
        return p;
    }

    /** As the "toTheReplayVideo" link opens it through LiveReplayActivity.router. */
    private static LiveReplayActivity open(String videoUrl) {
        Bundle param = new Bundle();
        param.putLong("sceneId", SCENE);
        param.putString("liveSource", videoUrl);
        param.putString("productId", "");
        param.putInt("hideBackLiveRoom", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveReplayActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(LiveReplayActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static View card(LiveReplayActivity page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_product_item);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.productName);
            if (title != null && title.getText().toString().endsWith(" " + name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean playing(View card) {
        return card != null && card.findViewById(R.id.llSelectedIcon).getVisibility() == View.VISIBLE;
    }

    private static String text(LiveReplayActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void replayShowsAnchorAndTheVideoProductsWithThePlayedOneMarked() throws Exception {
        LiveReplayActivity page = open("video/5303.mp4");
        assertTrue(runUntil(() -> playing(card(page, "Clutch")) && "Mia".equals(text(page, R.id.anchor_name)), 15_000));
        assertEquals("Shanghai store", text(page, R.id.store_name));
        // The belt has no video, so only the tote and the clutch are cards.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_product_item)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAnotherProductPlaysIt() throws Exception {
        LiveReplayActivity page = open("video/5303.mp4");
        assertTrue(runUntil(() -> playing(card(page, "Clutch")), 15_000));
        ((RecyclerView) page.findViewById(R.id.rv_product_item)).scrollToPosition(0); // the user swipes back to the first card
        assertTrue(runUntil(() -> card(page, "Tote") != null, 5_000));
        assertFalse(playing(card(page, "Tote")));
        card(page, "Tote").findViewById(R.id.productLayout).performClick();
        assertTrue(runUntil(() -> playing(card(page, "Tote")), 5_000));
    }
}
