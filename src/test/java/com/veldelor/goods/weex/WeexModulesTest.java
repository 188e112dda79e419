package com.veldelor.goods.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.db.gaps.BuriedPointEntity;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.HundredRecommendData;
import com.veldelor.goods.bean.WxProductBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.HundredGoodsActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.imager.ImagerPreviewActivity;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.dialog.WebPageDialog;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.weex.modules.PlayResultInfo;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.tracking.TrackingSwitch;
import eventbus.EventBus2;
import eventbus.EventObserver;
import shopserver.ShopServer;
import webcache.JsBundleCache;

/** The app's Weex modules, called as the engine calls them for a page shown in WeexActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {
    private static final long USER_ID = 7_681;
    private ShopServer server;
    private ActivityController<WeexActivity> shown;
    private WeexActivity page;
    private WXSDKInstance instance;

    /** What a page's callback received. */
    private static final class Answers implements JSCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add(data);
        }
    }

    @Before
    public void openPage() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        BaseConfig launchConfig = BaseConfig.getDefaultConfig();
        launchConfig.setSearchUrl(url); // the search host the launch config hands out
        AppConfig.setBaseConfig(launchConfig);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);

        // The page's bundle, as an offline update leaves it in the cached "app" package.
        File zip = new File(JsBundleCache.INSTANCE.getPackageZipPath("app", false));
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String js : new String[]{"app/test/ModulePage.js", "app/hundredProduct/HundredProductPage.js"}) {
                out.putNextEntry(new ZipEntry(js));
                out.write("// a page\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        SettingActivity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // As a web page's bridge opens it: the result comes back under the key it names.
        AppUriRouter.Companion.launchWithResultKey(from, "zhier://jspage?jsbundle=app/test/ModulePage.js", "modulePageDone");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shown = Robolectric.buildActivity(WeexActivity.class, opened).setup();
        page = shown.get();
        assertTrue("the page never rendered", runUntil(() -> instanceIn(page) != null));
        instance = instanceIn(page);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** The rendered page of the screen. */
    private static WXSDKInstance instanceIn(Activity screen) {
        for (WXSDKInstance i : WXSDKManager.getInstance().getAllInstanceMap().values()) {
            if (i.getContext() == screen && i.getContainerView() != null) {
                return i;
            }
        }
        return null;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The module start-up registered under the name, made for the page as the engine makes it. */
    private WXModule module(String name) throws Exception {
        Class<?> cls = WXSDKEngine.getModuleClass(name);
        assertNotNull(name, cls);
        WXModule module = (WXModule) cls.getDeclaredConstructor().newInstance();
        instance.bindModule(module);
        return module;
    }

    private static void call(WXModule module, String method, Object... args) throws Exception {
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JSMethod.class)) {
                m.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void httpHandsTheBackendsAnswersToThePage() throws Exception {
        WXModule http = module("http");
        Answers javaHost = new Answers();
        Answers searchHost = new Answers();
        call(http, "getJavaHost", javaHost);
        call(http, "getSearchHost", searchHost);
        assertEquals(List.of(server.baseUrl()), javaHost.got);
        assertEquals(List.of(server.baseUrl()), searchHost.got);
        String host = server.baseUrl() + AppConfig.apiVersion;

        server.feedbackTypes.add(Map.of("id", 3, "name", "商品问题"));
        Answers types = new Answers();
        call(http, "send", host + "/message/feedbackType", new HashMap<>(), "GET", new HashMap<>(), types);
        assertTrue("GET never answered", runUntil(() -> !types.got.isEmpty()));
        Result<?> got = (Result<?>) types.got.get(0);
        assertEquals(ShopServer.SUCCESS, got.getCode());
        assertTrue(String.valueOf(got.getData()).contains("商品问题"));

        Answers sent = new Answers();
        call(http, "send", host + "/message/feedback", new HashMap<>(Map.of("content", "拍照不清楚", "type", "3")), "POST", new HashMap<>(), sent);
        assertTrue("POST never answered", runUntil(() -> !sent.got.isEmpty()));
        assertEquals(ShopServer.SUCCESS, ((Result<?>) sent.got.get(0)).getCode());
        assertTrue(server.feedbacks.stream().anyMatch(f -> "拍照不清楚".equals(f.get("content")) && String.valueOf(USER_ID).equals(f.get("loginId"))));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Answers uploaded = new Answers();
        call(http, "sendFile", host + "/feedback/uploadImage", new HashMap<>(), picture.getPath(), uploaded);
        assertTrue("upload never answered", runUntil(() -> !uploaded.got.isEmpty()));
        String address = String.valueOf(((Result<?>) uploaded.got.get(0)).getData());
        assertTrue(address, address.startsWith(server.baseUrl() + "/pictures/feedback-" + USER_ID));
    }

    @Test
    public void routerOpensTheRoutedScreen() throws Exception {
        call(module("router"), "uriRouter", "zhier://logisticsdetail?id=7682&type=2");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonLogisticsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7682L, next.getBundleExtra("param").getLong("id"));
    }

    @Test
    public void userAnswersWhoIsSignedIn() throws Exception {
        WXModule user = module("user");
        Answers login = new Answers();
        Answers id = new Answers();
        Answers info = new Answers();
        call(user, "checkUserLogin", login);
        call(user, "getId", id);
        call(user, "getUser", info);
        assertEquals(List.of(true), login.got);
        assertEquals(List.of(String.valueOf(USER_ID)), id.got);
        assertEquals(USER_ID, com.alibaba.fastjson.JSON.parseObject((String) info.got.get(0)).getLongValue("id"));
        // The WeChat service account: WeChat is not installed here, and the user is told so.
        call(user, "wechatAdviser", "wx-app", "https://work.weixin.qq.com/kfid/k1");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastShowsThePagesText() throws Exception {
        call(module("toast"), "toast", "已加入购物车");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackRecordsThePagesEvent() throws Exception {
        // A launch config that has tracking on, applied as the welcome screen applies it.
        AppConfig.getBaseConfig().setLiveVisible(true);
        TrackingSwitch.INSTANCE.applyTrackingType("0");
        call(module("track"), "trackEvent", "WeexClickBanner", new com.alibaba.fastjson.JSONObject(Map.of("bannerId", "b7")), "2.3.0");
        boolean recorded = false;
        for (BuriedPointEntity row : com.veldelor.goods.app.db.gaps.BuriedPointManager.INSTANCE.getAllBuriedPoints()) {
            recorded |= row.content.contains("WeexClickBanner") && row.content.contains("b7") && row.content.contains("2.3.0");
        }
        assertTrue(recorded);
    }

    @Test
    public void trackTakesAProductShownWithoutStatusOrPosition() throws Exception {
        // Throws (wrapped) if the missing values are unboxed.
        call(module("track"), "trackProduct", new com.alibaba.fastjson.JSONObject(Map.of("id", "7685")));
    }

    @Test
    public void pageNamesItselfTakesTheBackKeyAndFinishesWithItsResult() throws Exception {
        WXModule pageModule = module("page");
        call(pageModule, "setPageTitle", "支付结果");
        assertEquals("支付结果", page.getPageTitle());

        Answers lifecycle = new Answers();
        call(pageModule, "lifecycle", lifecycle);
        shown.pause().resume();
        assertEquals(List.of("pause", "resume"), lifecycle.got);

        Answers back = new Answers();
        call(pageModule, "pop", back);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, back.got.size());
        assertTrue(!page.isFinishing());

        List<Object> handedBack = new ArrayList<>();
        EventObserver opener = handedBack::add;
        EventBus2.get("js_call").observe(opener);
        call(pageModule, "finish", "{\"paid\":1}");
        EventBus2.get("js_call").removeObserver(opener);
        assertEquals(List.of(new JsCallObserverData("modulePageDone", "{\"paid\":1}", true)), handedBack);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{\"paid\":1}", shadowOf(page).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void listenerForwardsBusEventsUntilRemoved() throws Exception {
        WXModule listener = module("listener");
        WXModule other = module("listener");
        Answers changed = new Answers();
        call(listener, "add", "cartChanged", changed);
        call(other, "post", "cartChanged", "3");
        assertEquals(List.of("3"), changed.got);
        call(listener, "remove", "cartChanged");
        call(other, "post", "cartChanged", "4");
        assertEquals(List.of("3"), changed.got);
        // A closed page hears nothing more.
        call(listener, "add", "cartChanged", changed);
        shown.pause().stop().destroy();
        call(other, "post", "cartChanged", "5");
        assertEquals(List.of("3"), changed.got);
    }

    @Test
    public void hundredGoodsAnswersTheHotProductsItsScreenLoaded() throws Exception {
        Map<String, Object> detail = new HashMap<>(Map.of("id", 7_684L, "name", "Canvas tote", "brand", "Coach", "price", "99"));
        server.products.put(7_684L, Map.of("detail", detail));
        server.hundredHot.put("r7684", List.of(7_684L));
        server.hundredTabs.clear();
        server.hundredTabs.add(Map.of("name", "精选", "category", 0, "ppath", ""));
        // As the app's router opens it for zhier://hundredgoodgoods: "randPage" in "param"; its first tab is the Weex page.
        Bundle param = new Bundle();
        param.putString("randPage", "r7684");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HundredGoodsActivity.class);
        intent.putExtra("param", param);
        HundredGoodsActivity screen = Robolectric.buildActivity(HundredGoodsActivity.class, intent).setup().get();
        assertTrue("the Weex tab never shown", runUntil(() -> instanceIn(screen) != null));
        instance = instanceIn(screen);

        Answers hot = new Answers();
        call(module("hundredGoods"), "getHundredHotProducts", hot);
        List<WxProductBean> products = ((HundredRecommendData.HundredHotProduct) hot.got.get(0)).getProductList().get("r7684");
        assertEquals("Coach", products.get(0).getBrand());
    }

    @Test
    public void systemSetsTheStatusBarAndAnswersTheDevice() throws Exception {
        WXModule system = module("system");
        call(system, "setStatusBarStyle", true);
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        call(system, "setStatusBarStyle", false);
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Answers legacy = new Answers();
        call(system, "isVivoOrOppoV5", legacy);
        assertEquals(List.of(false), legacy.got);
    }

    @Test
    public void shareOffersWeChatAndTellsWhenItIsMissing() throws Exception {
        WXModule share = module("share");
        call(share, "shareExtension", "seeInviteFriendRule", null, new Answers());
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebPageDialog);

        com.alibaba.fastjson.JSONObject product = new com.alibaba.fastjson.JSONObject();
        product.put("data", "{\"id\":7683,\"productSku\":\"S7683\",\"ico\":\"p/7683.jpg\"}");
        call(share, "shareExtension", "hotproductshare", product, new Answers());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog2 && dialog.isShowing());
        ClickUtils.isFastClick(Long.MIN_VALUE); // a tap, not a double tap
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        dialog.findViewById(R.id.share_wechat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imgselectorOpensThePicturesAtTheTappedOne() throws Exception {
        call(module("imgselector"), "showImages", new ArrayList<>(List.of("p/1.jpg", "p/2.jpg")), 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagerPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(List.of("p/1.jpg", "p/2.jpg"), next.getBundleExtra("param").getStringArrayList("imgs"));
        assertEquals(1, next.getBundleExtra("param").getInt("poi"));
    }

    @Test
    public void alertAnswersTheTappedButton() throws Exception {
        Answers tapped = new Answers();
        call(module("alert"), "confirm", "提示", 0, "确认删除该地址？", "删除", "取消", tapped);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(find(dialog.getWindow().getDecorView(), "删除"));
        assertEquals(List.of("删除"), tapped.got);
    }

    @Test
    public void payAnswersThatNoPaymentAppIsInstalled() throws Exception {
        WXModule pay = module("pay");
        Answers wechat = new Answers();
        Answers alipay = new Answers();
        call(pay, "checkThirdPayInstall", true, wechat);
        call(pay, "checkThirdPayInstall", false, alipay);
        assertEquals("0", ((PlayResultInfo) wechat.got.get(0)).getState());
        assertEquals("0", ((PlayResultInfo) alipay.got.get(0)).getState());
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }
}
