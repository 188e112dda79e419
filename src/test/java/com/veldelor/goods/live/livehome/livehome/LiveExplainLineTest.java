package com.veldelor.goods.live.livehome.livehome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** In a live room, a user who asked for a product to be explained sees their place in line: in the room's ask list and in the popup card of that product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveExplainLineTest {
    private static final long SCENE = 9431;
    private static final long USER = 7000 + 4431;
    private ShopServer server;

    @Before
    public void aLiveWhereTheUserAskedForTheTote() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER);
        user.setNickName("Lin"); // the live chat greets a signed-in user by nickname
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER);
        server.users.put(USER, account);
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", SCENE);
        scene.put("sceneName", "Bags tonight");
        scene.put("sceneStatus", 1);
        scene.put("anchorName", "Mia");
        scene.put("storeName", "Shanghai store");
        scene.put("pullStreamUrl", "rtmp://live/9431");
        scene.put("products", List.of(product(5431, "Tote", 3), product(5432, "Belt", 7)));
        server.liveScenes.put(SCENE, scene);
        // Another user asked for the belt first; then this user asked for the tote.
        server.liveExplainAsks.put(SCENE, List.of(Map.of("userId", 9999, "productId", 5432, "status", 2),
                Map.of("userId", USER, "productId", 5431, "status", 2)));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live/9431"), new MediaInfo(600_000, 0));
    }

    @After
    public void leave() {
        server.liveScenes.remove(SCENE);
        server.liveExplainAsks.remove(SCENE);
        AppConfig.setUser(null);
    }

    private static Map<String, Object> product(long id, String name, int sort) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", id);
        p.put("productName", name);
        p.put("brandName", "Celine");
        p.put("sellPrice", "1800");
        p.put("sceneProductSort", sort);
        return p;
    }

    /** As LiveHomeActivity.router (the live list, a product page, a link) opens it. */
    private static LiveHomeActivity open() {
        Bundle param = new Bundle();
        param.putLong("sceneId", SCENE);
        param.putString("entrance", "示例直播");
        param.putInt("enterFrom", 5);
        param.putString("liveSource", "rtmp://live/9431");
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

    /** A view with this id showing this text, anywhere in the room, or null. */
    private static View withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void askListShowsTheToteWithOneAheadAndTheWait() throws Exception {
        View room = open().getWindow().getDecorView();
        assertTrue(runUntil(() -> withText(room, R.id.tv_queue, "前面还有1件") != null));
        assertNotNull(withText(room, R.id.tv_up_src, "预计等待5分钟"));
        assertNotNull(withText(room, R.id.tv_goods_index, "03"));
    }

    @Test
    public void popupCardShowsTheAskedToteAndItsPlaceInLine() throws Exception {
        View room = open().getWindow().getDecorView();
        assertTrue(runUntil(() -> withText(room, R.id.explainer_tips, "前面还有1件商品等待讲解，预计需要5分钟") != null));
        assertNotNull(withText(room, R.id.product_info, "Celine Tote"));
        assertNotNull(withText(room, R.id.product_price, "¥1800"));
    }
}
