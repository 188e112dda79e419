package com.veldelor.goods.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.flutter.activity.FlutterPagerFragmentActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.PublishOrAddProductSuccessActivity;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.fragment.PackOffSellOutOrderFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import eventbus.EventBus2;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import router.ActivityResultRouter;
import shopserver.ShopServer;

/**
 * The channels a Flutter page calls, sent through its engine's messenger as the page's Dart code sends them, on the
 * pages the seller's free-shipping screen opens; and that screen's publishing of the brand and category chosen there.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    private static final long USER_ID = 7_685;
    private ShopServer server;
    private SelfSendActivity from;
    private FlutterPagerFragmentActivity page;
    private BinaryMessenger messenger;

    @Before
    public void signedInSeller() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        from = Robolectric.buildActivity(SelfSendActivity.class).setup().get();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** A single tap, as a user makes it (not a double tap). */
    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Shows the page the app started last (the Flutter page host) and takes its engine's messenger. */
    private void showStartedPage(String path) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterPagerFragmentActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(FlutterPagerFragmentActivity.class, started).setup().get();
        messenger = FlutterEngineCache.getInstance().get(path).getDartExecutor().getBinaryMessenger();
    }

    private void open(String path) {
        ActivityResultRouter.open(from, path, path, "");
        showStartedPage(path);
    }

    private static String text(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private void send(String name, String method, Object arguments) {
        JSONObject call = new JSONObject();
        call.put("method", method);
        call.put("arguments", arguments);
        messenger.send(name, ByteBuffer.wrap(call.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Calls a method of the app's channel "zhier.flutter.channel/<channel>"; the results it answers on "<name>/reply" as they come. */
    private List<Object> call(String channel, String method, Object arguments) {
        String name = "zhier.flutter.channel/" + channel;
        List<Object> results = new ArrayList<>();
        messenger.setMessageHandler(name + "/reply", m -> {
            JSONObject reply = JSON.parseObject(text(m));
            assertEquals(method, reply.getString("method"));
            results.add(reply.get("result"));
        });
        send(name, method, arguments);
        return results;
    }

    @Test
    public void appInfoAndAuthAnswerWhoIsSignedIn() throws Exception {
        open("selfSend");
        JSONObject info = (JSONObject) call("appInfo", "getAppInfo", null).get(0);
        assertEquals(page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName, info.getString("versionName"));
        assertEquals(USER_ID, info.getLongValue("userId"));
        assertEquals(List.of(true), call("auth", "isLogin", null));
        assertEquals(USER_ID, ((Number) call("auth", "getUserId", null).get(0)).longValue());

        call("auth", "login", null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppConfig.setUser(null);
        assertEquals(List.of(false), call("auth", "isLogin", null));
        call("auth", "login", null);
        assertEquals(LoginWithVerifyCodeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkGetAndPostReachTheBackend() throws Exception {
        open("selfSend");
        server.feedbackTypes.add(Map.of("id", 3, "name", "商品问题"));
        List<Object> types = call("network", "get", JSON.parseObject("{\"url\":\"message/feedbackType\",\"params\":{}}"));
        assertTrue("GET never answered", runUntil(() -> !types.isEmpty()));
        assertEquals(ShopServer.SUCCESS, JSON.parseObject((String) types.get(0)).getIntValue("code"));
        assertTrue(String.valueOf(types.get(0)).contains("商品问题"));

        List<Object> sent = call("network", "post", JSON.parseObject("{\"url\":\"message/feedback\",\"params\":{\"content\":\"图片太暗\",\"type\":3}}"));
        assertTrue("POST never answered", runUntil(() -> !sent.isEmpty()));
        assertEquals(ShopServer.SUCCESS, JSON.parseObject((String) sent.get(0)).getIntValue("code"));
        assertTrue(server.feedbacks.stream().anyMatch(f -> "图片太暗".equals(f.get("content")) && String.valueOf(USER_ID).equals(f.get("loginId"))));
    }

    @Test
    public void pagerResultHandsTheChosenBrandToTheSellScreen() throws Exception {
        // 选择品牌 on the free-shipping screen opens the brand page; what the page sets as its result comes back there.
        tap(from.findViewById(R.id.tv_user_size));
        showStartedPage("selfSend");
        call("pagerResult", "setResult", "{\"brand\":{\"id\":\"31\",\"brandConsignName\":\"Celine\"},"
                + "\"category\":{\"categoryId\":\"8\",\"categoryName\":\"手袋\"}}");
        assertTrue(page.isFinishing());
        assertEquals("Celine", ((TextView) from.findViewById(R.id.self_send_brand_name)).getText().toString());
        assertEquals("手袋", ((TextView) from.findViewById(R.id.self_send_category_name)).getText().toString());

        // Choosing again opens the page with the current choice as its parameters.
        tap(from.findViewById(R.id.self_send_reselect));
        showStartedPage("badyInfo");
        JSONObject params = (JSONObject) call("pagerResult", "getParams", null).get(0);
        assertEquals("Celine", params.getString("brandConsignName"));
        assertEquals("8", params.getString("categoryId"));
    }

    /** 选择品牌 on the free-shipping screen, and the brand page's result: the brand and category chosen there. */
    private void chooseOnTheBrandPage(String brandId, String categoryId) {
        tap(from.findViewById(R.id.tv_user_size));
        showStartedPage("selfSend");
        call("pagerResult", "setResult", "{\"brand\":{\"id\":\"" + brandId + "\",\"brandConsignName\":\"Celine\"},"
                + "\"category\":{\"categoryId\":\"" + categoryId + "\",\"categoryName\":\"手袋\"}}");
    }

    /** Adds a photo from the album through the add tile, agrees to the terms and taps 提交. */
    private void addPhotoAndSubmit() throws Exception {
        File photo = File.createTempFile("bag", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker drops a call within 600 ms of its last one (a static clock mark kept across tests).
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        tap(((RecyclerView) from.findViewById(R.id.self_send_images)).getChildAt(0).findViewById(R.id.add_view));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectPhotoDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_photo));
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getAbsolutePath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        assertTrue("no photo", runUntil(() -> ((RecyclerView) from.findViewById(R.id.self_send_images)).getAdapter().getItemCount() == 2));
        tap(from.findViewById(R.id.self_send_agreement));
        tap(from.findViewById(R.id.self_send_submit));
    }

    @Test
    public void chosenBrandShowsItsReminderAndIsPublishedOnSale() throws Exception {
        server.brandTable.add(Map.of("id", 7_686, "name", "Celine", "updateTime", 1));
        server.clothingTypes.add(Map.of("id", 7_687, "name", "包袋", "childList", List.of(Map.of("id", 7_688, "name", "手袋"))));
        server.brandReminders.put("7688:7686", List.of("需提供购买凭证", "五金需无明显划痕"));
        server.packSellSaleOrders.put(USER_ID, new CopyOnWriteArrayList<>());
        chooseOnTheBrandPage("7686", "7688");
        TextView reminder = from.findViewById(R.id.self_send_alter_msg);
        assertTrue("no reminder", runUntil(() -> reminder.getVisibility() == View.VISIBLE));
        assertEquals("1.需提供购买凭证\n2.五金需无明显划痕", reminder.getText().toString());

        addPhotoAndSubmit();
        List<String> opened = new ArrayList<>();
        assertTrue("not published", runUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
            return opened.contains(PublishOrAddProductSuccessActivity.class.getName());
        }));

        // The success page sends the seller to the on-sale list of the consigned items, opened as a promotion opens it.
        Bundle param = new Bundle();
        param.putInt("list_type", 2);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class).putExtra("param", param);
        PackOffSellOutOrderActivity orders = Robolectric.buildActivity(PackOffSellOutOrderActivity.class, list).setup().get();
        PackOffSellOutOrderFragment onSale = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof PackOffSellOutOrderFragment && "在售中".equals(((PackOffSellOutOrderFragment) f).pageTitle)) onSale = (PackOffSellOutOrderFragment) f;
        }
        LoadMoreRecyclerView shown = onSale.getView().findViewById(R.id.list_order);
        RecyclerView.Adapter rows = shown.getAutoLoadAdapter().getInnerAdapter();
        assertTrue("not listed", runUntil(() -> rows.getItemCount() == 1));
        RecyclerView.ViewHolder row = rows.createViewHolder(shown, 0);
        rows.bindViewHolder(row, 0);
        assertEquals("Celine", ((TextView) row.itemView.findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals("手袋", ((TextView) row.itemView.findViewById(R.id.tv_brand_type)).getText().toString());
        assertEquals("预约顺丰", ((TextView) row.itemView.findViewById(R.id.tv_black_operation_right)).getText().toString());
    }

    @Test
    public void aBrandTheShopDoesNotTakeIsRefused() throws Exception {
        server.packSellSaleOrders.put(USER_ID, new CopyOnWriteArrayList<>());
        chooseOnTheBrandPage("7690", "7688");
        addPhotoAndSubmit();
        assertTrue("no refusal shown", runUntil(() -> "该品牌品类暂不支持寄卖".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.packSellSaleOrders.get(USER_ID).isEmpty());
        assertFalse(from.isFinishing());
    }

    @Test
    public void commonToastsAndCloses() throws Exception {
        open("selfSend");
        call("common", "toast", "品牌已更新");
        assertEquals("品牌已更新", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        call("common", "close", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void routerOpensTheRoutedScreen() throws Exception {
        open("selfSend");
        call("router", "open", "zhier://logisticsdetail?id=7685&type=2");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonLogisticsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7685L, next.getBundleExtra("param").getLong("id"));
    }

    @Test
    public void pagerDescribeAndPrePageNameThePages() throws Exception {
        open("selfSend");
        call("pagerDescribe", "setPagerDescribe", "选择品牌");
        assertEquals("选择品牌", page.getPageTitle());
        assertEquals(List.of(from.getPageTitle()), call("prePage", "getPrePageTitle", null));
    }

    @Test
    public void payAnswersNotPaid() throws Exception {
        open("selfSend");
        JSONObject answer = (JSONObject) call("pay", "pay", JSON.parseObject("{\"orderId\":\"7685\"}")).get(0);
        assertFalse(answer.getBooleanValue("paid"));
    }

    @Test
    public void featureSetsTheStatusBarAndAnswersTheDevice() throws Exception {
        open("selfSend");
        call("feature", "setStatusBarStyle", true);
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        call("feature", "setStatusBarStyle", false);
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(List.of(false), call("feature", "isVivoOrOppoV5", null));
    }

    @Test
    public void eventListenerForwardsBusEventsUntilRemoved() throws Exception {
        open("selfSend");
        List<JSONObject> events = new ArrayList<>();
        messenger.setMessageHandler("zhier.flutter.event/listener/reply", m -> events.add(JSON.parseObject(text(m))));
        send("zhier.flutter.event/listener", "listen", null);
        call("eventListener", "add", "brandChanged");
        EventBus2.get("brandChanged").post("31");
        assertEquals("brandChanged", events.get(events.size() - 1).getJSONObject("event").getString("name"));
        assertEquals("31", events.get(events.size() - 1).getJSONObject("event").getString("data"));

        call("eventListener", "remove", "brandChanged");
        int before = events.size();
        EventBus2.get("brandChanged").post("32");
        assertEquals(before, events.size());
    }
}
