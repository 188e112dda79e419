package com.veldelor.goods.live.livehome.livehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import com.veldelor.goods.util.ClickUtils;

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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** In a live room, the popup card of a product whose explaining the user missed asks for it again with 求讲解. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveAskExplainTest {
    private static final long SCENE = 9447;
    private static final long USER = 7000 + 4447;
    private static final String MISSED = "已过号 | 讲解视频将在24小时内完成录制，可在APP系统消息内查看";
    private ShopServer server;
    private Map<String, Object> scene;

    @Before
    public void aLiveWhereTheUserMissedTheTote() throws Exception {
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
        scene = new LinkedHashMap<>();
        scene.put("sceneId", SCENE);
        scene.put("sceneName", "Bags tonight");
        scene.put("sceneStatus", 1);
        scene.put("anchorName", "Mia");
        scene.put("storeName", "Shanghai store");
        scene.put("pullStreamUrl", "rtmp://live/9447");
        scene.put("products", List.of(product(5447, "Tote", 3), product(5448, "Belt", 7)));
        server.liveScenes.put(SCENE, scene);
        // The user's tote was called while they were away; another user's belt waits in line.
        server.liveExplainAsks.put(SCENE, List.of(Map.of("userId", USER, "productId", 5447, "status", 6),
                Map.of("userId", 9999, "productId", 5448, "status", 2)));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live/9447"), new MediaInfo(600_000, 0));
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
        param.putString("liveSource", "rtmp://live/9447");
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

    /** A view with this id showing this text (any text when null), anywhere under root, or null. */
    private static View withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && (text == null || text.equals(((TextView) root).getText().toString()))) {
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

    /** Opens the room, waits for the missed tote's card and taps its 求讲解. */
    private View askAgain() throws Exception {
        View room = open().getWindow().getDecorView();
        assertTrue(runUntil(() -> withText(room, R.id.explainer_tips, MISSED) != null));
        View ask = withText(room, R.id.tv_explain, "求讲解");
        assertNotNull(ask);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ask.performClick();
        return room;
    }

    /** The text of the latest dialog's view with this id, or null. */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), id, null);
        return found == null ? null : ((TextView) found).getText().toString();
    }

    @Test
    public void askingAgainPutsTheToteBackInLineBehindTheBelt() throws Exception {
        View room = askAgain();
        assertTrue(runUntil(() -> withText(room, R.id.tv_queue, "前面还有1件") != null));
        assertNotNull(withText(room, R.id.tv_up_src, "预计等待5分钟"));
        assertNotNull(withText(room, R.id.tv_goods_index, "03"));
    }

    @Test
    public void aFullLineIsRefusedWithTheServersMessage() throws Exception {
        scene.put("askExplainLineLimit", 1);
        askAgain();
        assertTrue(runUntil(() -> "超出商品排队上限".equals(dialogText(R.id.tv_title))));
        assertTrue(dialogText(R.id.tv_context_msg_two).contains("1件上限"));
    }

    @Test
    public void theUsersOwnProductIsNotAsked() throws Exception {
        Map<String, Object> own = product(5447, "Tote", 3);
        own.put("sellerId", USER);
        scene.put("products", List.of(own, product(5448, "Belt", 7)));
        askAgain();
        assertTrue(runUntil(() -> "抱歉，你不能求讲解自己卖的商品，如有疑问，请联系客服".equals(dialogText(R.id.tv_context_msg_two))));
        assertEquals(6, ((Number) server.liveExplainAsks.get(SCENE).get(0).get("status")).intValue());
    }
}
