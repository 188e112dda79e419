package com.veldelor.goods.live.livehome.livehome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.live.livehome.livehome.guide.LiveHomeScrollGuideView;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Entering a live room shows its anchor, store, product count and earlier comments from the backend; the shopping bag opens the room's cart page for that scene; the header counts every live on air and opens their list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LiveHomeTest {
    private static final long SCENE = 9401;
    private ShopServer server;

    @Before
    public void aLiveOnAir() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", SCENE);
        scene.put("sceneName", "Evening watches");
        scene.put("sceneStatus", 1);
        scene.put("anchorName", "Leo");
        scene.put("anchorId", 660);
        scene.put("storeName", "Beijing store");
        scene.put("productNum", 17);
        scene.put("ppath", "18:7");
        scene.put("pullStreamUrl", "rtmp://live/9401");
        scene.put("commentRiskHint", "Pay only inside the app.");
        // The comments made before the user came in, newest first.
        scene.put("historyComment", List.of(comment("m2", "Amy", "Is the strap leather?"), comment("m1", "Bo", "Hello Leo")));
        server.liveScenes.put(SCENE, scene);
        // The room's stream is there (a device's player would load it).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live/9401"), new MediaInfo(600_000, 0));
    }

    @After
    public void dropScene() {
        server.liveScenes.remove(SCENE);
    }

    private static Map<String, Object> comment(String id, String nick, String text) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("nickName", nick);
        body.put("commentContent", text);
        body.put("commentType", 0);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("messageId", id);
        message.put("messageType", 1);
        message.put("messageBody", body);
        return message;
    }

    /** As LiveHomeActivity.router (the live list, a product page, a link) opens it. */
    private static LiveHomeActivity open() {
        Bundle param = new Bundle();
        param.putLong("sceneId", SCENE);
        param.putString("entrance", "示例直播");
        param.putInt("enterFrom", 5);
        param.putString("liveSource", "rtmp://live/9401");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveHomeActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(LiveHomeActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The texts of the shown chat rows, top to bottom. */
    private static List<String> chat(View root, List<String> into) {
        if (root.getId() == R.id.messageText && root.isShown()) {
            into.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                chat(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }

    /** A shown view with this id (in any of the room pages) showing this text (any text for null), or null. */
    private static View shown(View root, int id, String text) {
        if (root.getId() == id && root.isShown() && (text == null || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View shown(Activity page, int id, String text) {
        return shown(page.getWindow().getDecorView(), id, text);
    }

    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void roomShowsAnchorStoreAndProductCount() throws Exception {
        LiveHomeActivity page = open();
        assertTrue(runUntil(() -> shown(page, R.id.anchor_name, "Leo") != null, 15_000));
        assertNotNull(shown(page, R.id.store_name, "Beijing store"));
        assertTrue(runUntil(() -> shown(page, R.id.tv_prodcut_sum, "17") != null, 10_000));
    }

    @Test
    public void chatShowsTheEarlierCommentsOldestFirstThenTheRoomsReminder() throws Exception {
        LiveHomeActivity page = open();
        assertTrue(runUntil(() -> chat(page.getWindow().getDecorView(), new ArrayList<>()).size() >= 3, 15_000));
        List<String> rows = chat(page.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(rows.toString(), rows.get(0).contains("Bo") && rows.get(0).endsWith(": Hello Leo"));
        assertTrue(rows.toString(), rows.get(1).contains("Amy") && rows.get(1).endsWith(": Is the strap leather?"));
        assertTrue(rows.toString(), rows.get(2).endsWith(": Pay only inside the app.")); // the room's own reminder follows them
    }

    @Test
    public void headerCountsEveryLiveOnAirAndOpensTheirList() throws Exception {
        // Only this room's neighbours count: another live on air and one that is over.
        server.liveScenes.keySet().removeIf(id -> id != SCENE);
        Map<String, Object> other = new LinkedHashMap<>(server.liveScenes.get(SCENE));
        other.put("sceneId", 9402L);
        server.liveScenes.put(9402L, other);
        Map<String, Object> over = new LinkedHashMap<>(other);
        over.put("sceneId", 9403L);
        over.put("sceneStatus", 2);
        server.liveScenes.put(9403L, over);
        try {
            LiveHomeActivity page = open();
            assertTrue(runUntil(() -> shown(page, R.id.all_live_title, "全部透明仓直播 2") != null, 15_000));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
            shown(page, R.id.badge_image, null).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(".LiveListActivity"));
        } finally {
            server.liveScenes.keySet().removeAll(java.util.Set.of(9402L, 9403L));
        }
    }

    @Test
    public void shoppingBagOpensTheScenesCart() throws Exception {
        LiveHomeActivity page = open();
        assertTrue(runUntil(() -> shown(page, R.id.tv_prodcut_sum, "17") != null, 15_000));
        shown(page, R.id.tv_product_num, null).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        WebView web = webView(dialog.getWindow().getDecorView());
        assertNotNull(web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/pages/live/cart?sceneId=9401&ppath=18:7&sceneName=Evening%20watches") && url.contains("accountId=660"));
    }

    @Test
    public void aRoomGuideSeenBeforeLeadsOnToTheScrollGuide() throws Exception {
        CacheManager.getInstance().putLong("liveScreenGuide", 1L);
        CacheManager.getInstance().remove("liveScrollGuide");
        try {
            LiveHomeActivity page = open();
            assertTrue(runUntil(() -> page.findViewById(R.id.view_scroll_guide).getVisibility() == View.VISIBLE, 5_000));
        } finally {
            CacheManager.getInstance().remove("liveScreenGuide");
            CacheManager.getInstance().remove("liveScrollGuide");
        }
    }

    @Test
    public void theScrollGuideShownOnceHidesOnTheNextCheck() throws Exception {
        CacheManager.getInstance().putLong("liveScreenGuide", 1L);
        CacheManager.getInstance().remove("liveScrollGuide");
        try {
            LiveHomeScrollGuideView guide = (LiveHomeScrollGuideView) open().findViewById(R.id.view_scroll_guide);
            assertTrue(runUntil(() -> guide.getVisibility() == View.VISIBLE, 5_000));
            guide.scheduleGuideCheck(); // the check runs on a pool thread
            assertTrue(runUntil(() -> guide.getVisibility() == View.GONE, 5_000));
        } finally {
            CacheManager.getInstance().remove("liveScreenGuide");
            CacheManager.getInstance().remove("liveScrollGuide");
        }
    }

    @Test
    public void allLivesListFillsForTheRoom() throws Exception {
        LiveHomeActivity page = open();
        LiveRecommendListView list = new LiveRecommendListView(page);
        page.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
        list.setLiveScene(SCENE);
        assertTrue(runUntil(() -> list.getMRommListAdapter() != null, 10_000));
    }
}
