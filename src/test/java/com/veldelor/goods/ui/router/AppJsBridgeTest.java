package com.veldelor.goods.ui.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.ZipResourcesItemInfo;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.fragment.WebFragment;
import com.veldelor.goods.ui.widget.dialog.PickerDialog;
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.util.ClickUtils;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.util.GsonUtils;
import shopserver.ShopServer;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/** A web page's own calls into the app that its hosting page leaves to the bridge, made as the page's script makes them. */
@RunWith(RobolectricTestRunner.class)
public class AppJsBridgeTest {
    private ShopServer server;
    private ActivityController<WebLoadActivity> controller;
    private WebFragment web;
    private AppJsBridgeManager bridge;

    /** What the page's script hears back: each answer, and whether the call was ended. */
    static final class Reply implements CompletionHandler<Object> {
        final List<Object> values = new ArrayList<>();
        boolean ended;

        @Override
        public void complete(Object retValue) {
            values.add(retValue);
            ended = true;
        }

        @Override
        public void complete() {
            ended = true;
        }

        @Override
        public void setProgressData(Object value) {
            values.add(value);
        }

        Object last() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Before
    public void openPage() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        // As WebLoadActivity.startWithUrl opens a web page: its url in "param".
        Bundle param = new Bundle();
        param.putString("url", url + "/pages/bridge/index");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadActivity.class).putExtra("param", param);
        controller = Robolectric.buildActivity(WebLoadActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) web = (WebFragment) f;
        }
        // The object the page's script sees (WebFragment adds it to its DWebView).
        Field manager = WebFragment.class.getDeclaredField("mAppJsBridgeManager");
        manager.setAccessible(true);
        bridge = (AppJsBridgeManager) manager.get(web);
    }

    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static final long USER_ID = 7926;

    private void signIn() {
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new java.util.concurrent.ConcurrentHashMap<>(Map.of("id", USER_ID)));
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The picker and the app's click guard drop a call within 600 ms of the last one (static marks kept across tests). */
    private static void clearClickGuards() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private static void tap(View view) throws Exception {
        clearClickGuards();
        view.performClick();
    }

    /** The picture picker hands its choice to the listener it was started with. */
    private static void pick(LocalMedia... media) {
        ArrayList<LocalMedia> chosen = new ArrayList<>(List.of(media));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
    }

    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        return media;
    }

    /** The bytes of a picture the app handed over as "data:image/...;base64,...". */
    private static byte[] decoded(Object dataUrl) {
        String text = String.valueOf(dataUrl);
        return Base64.getMimeDecoder().decode(text.substring(text.indexOf(',') + 1));
    }

    /** The page calls appModel({"func": func, "data": data}). */
    private Reply call(String func, Object data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("func", func);
        message.put("data", data);
        Reply reply = new Reply();
        bridge.appModel(GsonUtils.toJson(message), reply);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return reply;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void theDialogRepliesWithTheTitleOfTheTappedButton() {
        Reply reply = call("showDialog", Map.of("title", "删除地址", "message", "确定删除该地址？", "cancelTitle", "再想想", "okTitle", "删除"));
        Dialog dialog = shownDialog();
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.tv_left_button)).getText().toString());

        dialog.findViewById(R.id.rl_reght).performClick();

        assertEquals("删除", reply.last());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRegisteredResumeCallbackHearsTheResumeUntilItIsRemoved() {
        Reply resume = call("registerCallback", Map.of("name", "resume"));
        Reply pause = call("registerCallback", Map.of("name", "pause"));

        controller.pause();
        assertEquals(1, pause.values.size());
        controller.resume();
        assertEquals(1, resume.values.size());
        assertFalse("a lifecycle callback stays registered", resume.ended);

        call("removeCallback", Map.of("name", "resume"));
        controller.pause().resume();
        assertEquals(1, resume.values.size());
        assertEquals(2, pause.values.size());
    }

    @Test
    public void withObservationModeOffTheResumeGoesToThePagesOwnHandler() throws Exception {
        Reply resume = call("registerCallback", Map.of("name", "resume"));
        call("setObservationMode", Map.of("enable", false));

        controller.pause().resume();

        assertTrue(resume.values.isEmpty());
        Field view = WebFragment.class.getDeclaredField("dbWebView");
        view.setAccessible(true);
        android.webkit.WebView page = (android.webkit.WebView) ((DWebView) view.get(web)).getView();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"resume\""));
    }

    @Test
    public void theBridgeTellsWhetherThePageIsShown() {
        assertEquals(true, call("isPageDisplayed", null).last());
        controller.pause();
        assertEquals(false, call("isPageDisplayed", null).last());
    }

    @Test
    public void confirmingTheExitLeavesTheAppAndCancellingStays() throws Exception {
        call("confirmExitApp", Map.of("message", "确定退出应用吗？"));
        shownDialog().findViewById(R.id.rl_left).performClick();
        assertFalse(controller.get().isFinishing());

        call("confirmExitApp", Map.of("message", "确定退出应用吗？"));
        shownDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void thePickerRepliesWithTheChosenIndexes() {
        Map<String, Object> tops = Map.of("id", "1", "name", "上衣", "childList", List.of(Map.of("id", "11", "name", "T恤"), Map.of("id", "12", "name", "衬衫")));
        Map<String, Object> bottoms = Map.of("id", "2", "name", "裤装", "childList", List.of(Map.of("id", "21", "name", "长裤"), Map.of("id", "22", "name", "短裤")));
        Reply reply = call("showPicker", Map.of("column", 2, "source", List.of(tops, bottoms)));
        Dialog picker = shownDialog();
        assertTrue(picker instanceof PickerDialog);

        ((WheelView) picker.findViewById(R.id.firstWheel)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.secondWheel)).setCurrentItem(1);
        picker.findViewById(R.id.tvConfirm).performClick();

        Map<?, ?> answer = GsonUtils.fromJson(String.valueOf(reply.last()), Map.class);
        assertEquals(0.0, answer.get("code"));
        assertEquals(List.of(1.0, 1.0), answer.get("selectedIndexs"));
    }

    @Test
    public void aResultSentToAKeyReachesTheCallbackRegisteredUnderIt() throws Exception {
        Reply waiting = call("registerCallback", Map.of("name", "addressPicked"));

        call("sendResult", Map.of("key", "js_call", "name", "addressPicked", "data", "{\"id\":770001}"));

        assertTrue(runUntil(() -> waiting.ended));
        assertEquals("{\"id\":770001}", waiting.last());
    }

    @Test
    public void theRegionAndBrandListsReplyWithWhatTheBackendServes() throws Exception {
        // Resource packs are fetched by the app's WorkManager, which runs for a user who agreed to the privacy terms on an
        // earlier start, on a validated network.
        UserPrefs.setPrivacyProtocolAgreed(RuntimeEnvironment.getApplication());
        PrivacyConfirmManager.saveAlterState("1");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        try {
            server.addressRegions.clear();
            server.addressRegions.add(Map.of("id", 310000, "name", "上海市", "childList", List.of(Map.of("id", 310100, "name", "上海市"))));
            server.brandTable.clear();
            server.brandTable.add(Map.of("id", 88, "name", "Hermès", "updateTime", 1));
            // As the launch config's initConfig names the packs.
            AppConfig.getBaseConfig().setZipAreaResource(GsonUtils.fromJson(GsonUtils.toJson(server.resourcePack("area")), ZipResourcesItemInfo.class));
            AppConfig.getBaseConfig().setZipBrandResource(GsonUtils.fromJson(GsonUtils.toJson(server.resourcePack("brand")), ZipResourcesItemInfo.class));

            Reply regions = call("getRegionList", null);
            Reply brands = call("getBrandList", null);

            assertTrue("no region list", runUntil(() -> regions.ended));
            Map<?, ?> answer = GsonUtils.fromJson(String.valueOf(regions.last()), Map.class);
            assertEquals(0.0, answer.get("code"));
            assertEquals("上海市", ((Map<?, ?>) ((List<?>) answer.get("data")).get(0)).get("name"));
            assertTrue("no brand list", runUntil(() -> brands.ended));
            assertEquals("Hermès", ((Map<?, ?>) GsonUtils.fromJson(String.valueOf(brands.last()), List.class).get(0)).get("name"));
        } finally {
            PrivacyConfirmManager.saveAlterState("");
        }
    }

    @Test
    public void picturesPickedForThePageComeBackAsTheirData() throws Exception {
        File first = picture("bridge-pick-1.png");
        File second = picture("bridge-pick-2.png");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Reply one = call("pickImage", null);
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectPhotoDialog && ShadowDialog.getLatestDialog().isShowing()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_photo));
        pick(media(first));
        assertTrue("no picture", runUntil(() -> one.ended));
        assertArrayEquals(Files.readAllBytes(first.toPath()), decoded(one.last()));

        Reply two = call("pickImages", Map.of("count", 2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_photo));
        pick(media(first), media(second));
        assertTrue("no pictures", runUntil(() -> two.ended));
        List<?> both = GsonUtils.fromJson(String.valueOf(two.last()), List.class);
        assertEquals(2, both.size());
        assertArrayEquals(Files.readAllBytes(second.toPath()), decoded(both.get(1)));
    }

    @Test
    public void pickedMediaComeBackWithTheirPathsAndKinds() throws Exception {
        File clip = picture("bridge-clip.mp4");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clearClickGuards();
        Reply reply = call("pickMedia", Map.of("maxCount", 1));
        LocalMedia video = media(clip);
        video.setDuration(3000);
        video.setMimeType("video/mp4");

        pick(video);

        assertTrue("no media", runUntil(() -> reply.ended));
        Map<?, ?> chosen = (Map<?, ?>) GsonUtils.fromJson(String.valueOf(reply.last()), List.class).get(0);
        assertEquals(clip.getAbsolutePath(), chosen.get("path"));
        assertEquals(3.0, chosen.get("type"));
        assertEquals("video/mp4", chosen.get("mimeType"));
    }

    @Test
    public void aVideosFirstFrameIsSavedAndItsPathReplied() throws Exception {
        // The image host serves a picture at the video's address; the app's loader decodes it as the frame.
        server.productPictures.put("/pictures/bridge-video-frame.png", Files.readAllBytes(picture("bridge-frame.png").toPath()));
        String video = server.baseUrl() + "/pictures/bridge-video-frame.png";
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Reply reply = call("getVideoFrames", Map.of("urls", List.of(video), "mode", 1));

        assertTrue("no frame", runUntil(() -> reply.ended));
        Map<?, ?> frame = (Map<?, ?>) GsonUtils.fromJson(String.valueOf(reply.last()), List.class).get(0);
        assertEquals(video, frame.get("videoUrl"));
        assertTrue(new File(String.valueOf(frame.get("coverImageUrl"))).isFile());
    }

    @Test
    public void uploadedFilesReplyWithTheirAddresses() throws Exception {
        signIn();
        File file = picture("bridge-upload.png");
        Map<String, Object> picked = Map.of("path", file.getAbsolutePath(), "afterCompressionPath", "");

        Reply reply = call("uploadFiles", Map.of("url", "/consign/api/common/batchUploadProductImage", "fileKey", "files",
                "compress", "1", "params", Map.of("type", "2"), "files", List.of(picked)));

        assertTrue("no upload result", runUntil(() -> reply.ended));
        Map<?, ?> result = (Map<?, ?>) GsonUtils.fromJson(String.valueOf(reply.last()), List.class).get(0);
        assertEquals(file.getAbsolutePath(), result.get("path"));
        String address = String.valueOf(result.get("networkPath"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.productPictures.get(address.substring(server.baseUrl().length())));
    }

    @Test
    public void anUploadSendsItsParamsAsThePageGaveThem() throws Exception {
        signIn();
        Map<String, Object> picked = Map.of("path", picture("bridge-params-upload.png").getAbsolutePath(), "afterCompressionPath", "");

        Reply reply = call("uploadFiles", Map.of("url", "/consign/api/common/batchUploadProductImage", "fileKey", "files", "compress", "1",
                "params", Map.of("price", "12.50", "code", "007", "productId", "12345678901"), "files", List.of(picked)));

        assertTrue("no upload result", runUntil(() -> reply.ended));
        Map<String, String> sent = server.uploadForms.get(server.uploadForms.size() - 1);
        assertEquals(List.of("12.50", "007", "12345678901"), List.of(sent.get("price"), sent.get("code"), sent.get("productId")));
    }

    @Test
    public void anUploadWithoutCompressRepliesTheFileWithItsAddress() throws Exception {
        signIn();
        File file = picture("bridge-plain-upload.png");
        Reply reply = call("uploadFiles", Map.of("url", "/consign/api/common/batchUploadProductImage", "fileKey", "files",
                "files", List.of(Map.of("path", file.getAbsolutePath(), "afterCompressionPath", ""))));

        assertTrue("no upload result", runUntil(() -> reply.ended));
        List<?> results = GsonUtils.fromJson(String.valueOf(reply.last()), List.class); // FileUpLoadTask's finish
        assertEquals(1, results.size());
        Map<?, ?> result = (Map<?, ?>) results.get(0);
        assertEquals(file.getAbsolutePath(), result.get("path"));
        String address = String.valueOf(result.get("networkPath"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.productPictures.get(address.substring(server.baseUrl().length())));
    }

    @Test
    public void theLocationRepliesWithTheCoordinatesOrZeroWithoutAProvider() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Reply here = call("getLocation", null);
        ShadowLooper.idleMainLooper(); // the location fragment asks for updates
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        shadowOf(locations).simulateLocation(paris);
        assertTrue("no location", runUntil(() -> here.ended));
        assertEquals(Map.of("latitude", "48.85", "longitude", "2.35"), GsonUtils.fromJson(String.valueOf(here.last()), Map.class));

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Reply nowhere = call("getLocation", null);
        assertTrue("no answer", runUntil(() -> nowhere.ended));
        assertEquals(Map.of("latitude", "0", "longitude", "0"), GsonUtils.fromJson(String.valueOf(nowhere.last()), Map.class));
    }

    @Test
    public void savingAPictureOrAnImageFromTheWebRepliesTrue() throws Exception {
        byte[] png = Files.readAllBytes(picture("bridge-save.png").toPath());
        server.productPictures.put("/pictures/bridge-save.png", png);

        Reply saved = call("saveImage", Map.of("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png)));
        Reply downloaded = call("saveNetworkImage", Map.of("url", server.baseUrl() + "/pictures/bridge-save.png"));
        Reply missing = call("saveNetworkImage", Map.of("url", server.baseUrl() + "/pictures/no-such-picture.png"));

        assertTrue(runUntil(() -> saved.ended && downloaded.ended && missing.ended));
        assertEquals(true, saved.last());
        assertEquals(true, downloaded.last());
        assertEquals(false, missing.last());
    }

    @Test
    public void refusedFaceCheckWechatBindAndWechatLoginReplyWithTheFailure() throws Exception {
        grant(Manifest.permission.CAMERA);
        Reply face = call("verifyFace", Map.of("faceId", "f-1", "orderNo", "o-1"));
        Reply bind = call("bindWechat", null);
        Reply login = call("loginWechat", null);

        assertTrue(runUntil(() -> face.ended && bind.ended && login.ended));
        Map<?, ?> faceResult = GsonUtils.fromJson(String.valueOf(face.last()), Map.class);
        assertEquals(2.0, faceResult.get("resultType"));
        assertEquals(Map.of("wechatBinded", "0"), GsonUtils.fromJson(String.valueOf(bind.last()), Map.class));
        assertEquals(1.0, GsonUtils.fromJson(String.valueOf(login.last()), Map.class).get("code"));
    }

    @Test
    public void aProductsShareDialogShows() {
        call("shareProduct", Map.of("id", 9001, "sku", "S9001", "name", "Kelly 28", "brand", "Hermès", "price", 98000, "imageList", List.of("p/9001.jpg")));

        Dialog share = shownDialog();
        assertTrue(share instanceof ShareDialog2);
        assertEquals("分享到", ((TextView) share.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void clearingTheImageCacheEmptiesTheDiskCache() throws Exception {
        Glide.tearDown(); // Glide is kept across tests; it starts again on this test's app and cache folder
        File cached = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache"), "bridge-cached.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});

        Reply reply = call("clearImageCache", null);

        assertTrue(runUntil(() -> reply.ended));
        assertFalse(cached.exists());
    }

    @Test
    public void aPageOnTheLayoutsWebViewShowsAgainAfterLowMemoryReleasesIt() throws Exception {
        AppConfig.getBaseConfig().setIsAhiWebView("1");
        try {
            Bundle param = new Bundle();
            param.putString("url", server.baseUrl() + "/pages/bridge/index");
            WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WebLoadActivity.class).putExtra("param", param)).setup().get();
            ShadowLooper.idleMainLooper();
            page.checkWebViewCache(); // as WebViewCacheManager asks a web page when memory runs low

            WebFragment shown = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof WebFragment) shown = (WebFragment) f;
            Field view = WebFragment.class.getDeclaredField("dbWebView");
            view.setAccessible(true);
            DWebView rebuilt = (DWebView) view.get(shown);
            assertTrue(rebuilt.isAttachedToWindow());
            assertTrue(rebuilt.getUrl().startsWith(server.baseUrl() + "/pages/bridge/index"));
        } finally {
            AppConfig.getBaseConfig().setIsAhiWebView("");
        }
    }
}
