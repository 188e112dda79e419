package com.veldelor.goods.live.livehome.livehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.DeviceIdUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import eventbus.EventBus2;

import shopserver.ShopServer;

/**
 * A live room's chat over MQTT: the room signs in to the backend's broker, shows the comments and the viewer count
 * published on its scene's topic, and sends the user's comments on the comment topic; another client (the anchor's
 * desk) signs in the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveChatTest {
    private static final long SCENE = 9460;
    private static final long USER = 7000 + 4460;
    private static final Gson GSON = new Gson();
    private ShopServer server;
    private MqttClient desk;
    private String topic;
    /** What the desk received: {topic, message}. */
    private final List<String[]> received = new CopyOnWriteArrayList<>();

    @Before
    public void aLiveOnAirAndTheAnchorsDesk() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", SCENE);
        scene.put("sceneName", "Sneakers live");
        scene.put("sceneStatus", 1);
        scene.put("anchorName", "Kai");
        scene.put("storeName", "Chengdu store");
        scene.put("pullStreamUrl", "rtmp://live/9460");
        server.liveScenes.put(SCENE, scene);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live/9460"), new MediaInfo(600_000, 0));

        // The desk signs in as any client does and listens to what the rooms send.
        Map<String, Object> auth = (Map<String, Object>) server.liveChatSignIn("desk" + System.nanoTime()).get("data");
        topic = (String) auth.get("topic");
        desk = new MqttClient((String) auth.get("serverAddr"), auth.get("groupId") + "@@@" + auth.get("userName"), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName((String) auth.get("userName"));
        options.setPassword(((String) auth.get("password")).toCharArray());
        desk.connect(options);
        desk.subscribe(topic + "/#", (t, m) -> received.add(new String[]{t, new String(m.getPayload(), StandardCharsets.UTF_8)}));
    }

    @After
    public void leave() throws Exception {
        server.liveScenes.remove(SCENE);
        server.liveChatRefusedDevices.clear();
        AppConfig.setUser(null);
        desk.disconnect();
        desk.close();
    }

    /** As LiveHomeActivity.router (the live list, a product page, a link) opens it. */
    private static View open() {
        Bundle param = new Bundle();
        param.putLong("sceneId", SCENE);
        param.putString("entrance", "示例直播");
        param.putInt("enterFrom", 5);
        param.putString("liveSource", "rtmp://live/9460");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveHomeActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(LiveHomeActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The body of the last message the desk received on this topic (under the chat's topic) whose body has this scene, or null. */
    private Map<String, Object> sent(String subTopic) {
        Map<String, Object> body = null;
        for (String[] m : received) {
            Map<String, Object> message = GSON.fromJson(m[1], Map.class);
            Map<String, Object> b = (Map<String, Object>) message.get("messageBody");
            if (m[0].equals(topic + subTopic) && b != null && ((Number) b.get("sceneId")).longValue() == SCENE) body = b;
        }
        return body;
    }

    /** Opens the room and waits until it has joined its scene's topic (it then counts itself in on the count topic). */
    private View openJoined() throws Exception {
        View room = open();
        assertTrue(runUntil(() -> sent("/topic_live_count") != null, 20_000));
        return room;
    }

    /** What the anchor's desk publishes on the scene's topic. */
    private void publishToScene(int type, Map<String, Object> body) throws Exception {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("messageId", "d" + System.nanoTime());
        message.put("messageType", type);
        message.put("sourceType", 0);
        message.put("messageBody", body);
        desk.publish(topic + "/" + SCENE + "/", GSON.toJson(message).getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private static Map<String, Object> comment(String nick, String text) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("nickName", nick);
        body.put("commentContent", text);
        body.put("commentType", 0);
        return body;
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

    private static boolean chatHas(View room, String text) {
        return chat(room, new ArrayList<>()).stream().anyMatch(row -> row.endsWith(": " + text));
    }

    /** A shown view with this id under root (with this text, any for null), or null. */
    private static View shown(View root, int id, String text) {
        if (root.getId() == id && root.isShown() && (text == null || text.equals(((TextView) root).getText().toString()))) {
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

    @Test
    public void aCommentPublishedOnTheScenesTopicShowsInTheChat() throws Exception {
        View room = openJoined();
        publishToScene(0, comment("Amy", "Are these size 42?"));
        assertTrue(chat(room, new ArrayList<>()).toString(), runUntil(() -> chatHas(room, "Are these size 42?"), 15_000));
    }

    /** Lin, signed in, opens the joined room's comment input and, once it is up, types and sends this comment. */
    private View typeInTheRoom(String text) throws Exception {
        UserBean user = new UserBean();
        user.setId(USER);
        user.setNickName("Lin");
        AppConfig.setUser(user);
        View room = openJoined();
        shown(room, R.id.tv_open_chart_dialog, null).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof CommentInputDialog && input.isShowing());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the keyboard comes up
        ((EditText) input.findViewById(R.id.editText)).setText(text);
        input.findViewById(R.id.sendButton).performClick();
        return room;
    }

    @Test
    public void aCommentTypedInTheRoomReachesTheCommentTopic() throws Exception {
        typeInTheRoom("Do you ship to Chengdu?");
        assertTrue(runUntil(() -> sent("/topic_bridge_comment") != null, 15_000));
        Map<String, Object> sent = sent("/topic_bridge_comment");
        assertEquals("Do you ship to Chengdu?", sent.get("commentContent"));
        assertEquals(USER, ((Number) sent.get("memberId")).longValue());
        assertEquals("Lin", sent.get("nickName"));
    }

    @Test
    public void aCommentTypedInTheRoomShowsInItsChat() throws Exception {
        View room = typeInTheRoom("Is the grey pair still there?");
        assertTrue(chat(room, new ArrayList<>()).toString(), runUntil(() -> chatHas(room, "Is the grey pair still there?"), 15_000));
    }

    @Test
    public void aViewerCountPublishedOnTheScenesTopicShowsInTheHeader() throws Exception {
        View room = openJoined();
        Map<String, Object> pv = new LinkedHashMap<>();
        pv.put("pvNum", 1234);
        publishToScene(8, pv);
        assertTrue(runUntil(() -> shown(room, R.id.uv_text, "1234 观看") != null, 15_000));
    }

    @Test
    public void aRefusedSignInLeavesTheRoomOpenWithNoChat() throws Exception {
        // This device's id, which the app reads at its start and signs in with.
        server.liveChatRefusedDevices.add(DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        int signIns = server.calls("/live/app/v1/live/signature");
        View room = open();
        assertTrue(runUntil(() -> server.calls("/live/app/v1/live/signature") > signIns && shown(room, R.id.anchor_name, "Kai") != null, 15_000));
        publishToScene(0, comment("Amy", "Anyone here?"));
        assertFalse(runUntil(() -> chatHas(room, "Anyone here?") || sent("/topic_live_count") != null, 4_000));
        assertNotNull(shown(room, R.id.anchor_name, "Kai"));
    }

    @Test
    public void buyingFromTheCartAfterTheLiveEndedKeepsTheRoomOpen() throws Exception {
        View room = openJoined();
        assertTrue(runUntil(() -> shown(room, R.id.ll_input, null) != null, 15_000));
        publishToScene(6, new LinkedHashMap<>()); // the anchor ends the live
        assertTrue(runUntil(() -> shown(room, R.id.ll_input, null) == null, 15_000));
        // The cart page's buy button, as the page reports it to the room.
        JsCallObserverData buy = new JsCallObserverData();
        buy.setName("BuyProductEventName");
        buy.setData(GSON.toJson(Map.of("sceneId", SCENE + "", "productId", "5301")));
        EventBus2.get("js_call").post(buy);
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(room, R.id.anchor_name, "Kai"));
    }
}
