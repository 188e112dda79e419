package com.veldelor.goods.live.livehome.livehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.db.cache.CacheDataManager;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.live.widget.LiveAppraiseView;
import com.veldelor.goods.util.ClickUtils;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import shopserver.ShopServer;

/** A signed-in viewer who stayed in a live room as long as the room's feedback config asks is asked how the live was; "good" sends the score for that live. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveSatisfactionFeedbackTest {
    private static final long SCENE = 9471;
    private static final long USER = 7000 + 4471;
    private ShopServer server;

    @Before
    public void aLiveAskingForFeedbackAfterASecond() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER);
        user.setNickName("Lin"); // the live chat greets a signed-in user by nickname
        AppConfig.setUser(user);
        // No earlier feedback on this device: the prompt is due.
        CacheDataManager.INSTANCE.putValue(LiveAppraiseView.CacheKey.feedbackKey(), "");
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER);
        server.users.put(USER, account);
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", SCENE);
        scene.put("sceneName", "Shoes at noon");
        scene.put("sceneStatus", 1);
        scene.put("anchorName", "Kai");
        scene.put("storeName", "Hangzhou store");
        scene.put("pickStoreId", "31");
        scene.put("pullStreamUrl", "rtmp://live/9471");
        scene.put("feedbackConfig", Map.of("showCycle", 7, "stayTimeInLive", 1));
        server.liveScenes.put(SCENE, scene);
        server.satisfactionFeedback.removeIf(f -> Long.valueOf(USER).equals(f.get("userId")));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live/9471"), new MediaInfo(600_000, 0));
    }

    @After
    public void leave() {
        server.liveScenes.remove(SCENE);
        AppConfig.setUser(null);
    }

    /** As LiveHomeActivity.router (the live list, a product page, a link) opens it. */
    private static LiveHomeActivity open() {
        Bundle param = new Bundle();
        param.putLong("sceneId", SCENE);
        param.putString("entrance", "示例直播");
        param.putInt("enterFrom", 5);
        param.putString("liveSource", "rtmp://live/9471");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveHomeActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(LiveHomeActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void goodSendsTheScoreForThisLiveAndThanks() throws Exception {
        View room = open().getWindow().getDecorView();
        // The room's face page (and its prompt) is added once the room's detail is in.
        assertTrue("prompt never shown", runUntil(() -> room.findViewById(R.id.quality_view) != null && room.findViewById(R.id.quality_view).isShown()));
        View prompt = room.findViewById(R.id.quality_view);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        prompt.findViewById(R.id.footer_view).performClick();
        assertTrue("no thanks", runUntil(() -> "感谢你的反馈".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, prompt.getVisibility());
        List<Map<String, Object>> sent = server.satisfactionFeedback.stream()
                .filter(f -> Long.valueOf(USER).equals(f.get("userId"))).collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals(SCENE, sent.get(0).get("businessId"));
        assertEquals(3, sent.get(0).get("score"));
        assertTrue(String.valueOf(sent.get(0).get("param")), String.valueOf(sent.get(0).get("param")).contains("\"pickStoreId\":\"31\""));
    }

    @Test
    public void aRefusedScoreShowsWhyAndKeepsThePrompt() throws Exception {
        server.users.remove(USER); // the backend no longer knows the session's user
        View room = open().getWindow().getDecorView();
        assertTrue("prompt never shown", runUntil(() -> room.findViewById(R.id.quality_view) != null && room.findViewById(R.id.quality_view).isShown()));
        View prompt = room.findViewById(R.id.quality_view);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        prompt.findViewById(R.id.footer_view).performClick();
        assertTrue("refusal not shown", runUntil(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(prompt.isShown());
        assertTrue(server.satisfactionFeedback.stream().noneMatch(f -> Long.valueOf(USER).equals(f.get("userId"))));
    }
}
