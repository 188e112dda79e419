package com.veldelor.goods.ui.activity.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import shopserver.ShopServer;
import wendu.dsbridge.DWebView;

/**
 * A web page's scan link (zhier://scanpage): once the camera is granted the scanner opens, and a code it reads
 * from a picture picked in the album is resolved by the shop and its page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPageRouteTest {
    private static final String PRODUCT_CODE = "https://m.shop.example/qr/7391";
    private static final String SCAN_LOOKUP = "/v6.0.0/qrCode/scanQrcode";
    private ShopServer server;
    private Application app;
    private ActivityController<HuaweiCustomizeScanActivity> scannerScreen;

    @Before
    public void signedIn() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        ScanNavigator.INSTANCE.setNewScanCodeSwitch(-1);
        UserBean user = new UserBean();
        user.setId(7391);
        AppConfig.setUser(user);
        server.scanCodeRoutes.put(PRODUCT_CODE, "zhier://productdetail?id=97391");
        app = RuntimeEnvironment.getApplication();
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

    /** The web view under view that shows the page at url. */
    private static DWebView webViewOf(View view, String url) {
        if (view instanceof DWebView && String.valueOf(((DWebView) view).getUrl()).startsWith(url)) return (DWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DWebView found = webViewOf(((ViewGroup) view).getChildAt(i), url);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next screen started after the user grants each permission the grantor asks for in its own screen. */
    private Intent nextAfterGranting() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(app).grantPermissions(next.getStringArrayExtra("permission"));
            ActivityController<PermissionActivity> grantor = Robolectric.buildActivity(PermissionActivity.class, next).setup();
            if (grantor.get().isFinishing()) grantor.pause().stop().destroy(); // as the system ends a finished screen
            ShadowLooper.idleMainLooper();
        }
        return next;
    }

    /** The scanner as a web page's link opens it: the page routes zhier://scanpage, the user grants the camera. */
    private HuaweiCustomizeScanActivity openScannerFromAWebPage(String link) throws Exception {
        String url = server.baseUrl() + "/pages/scan-entry";
        Bundle param = new Bundle();
        param.putString("url", url);
        Intent intent = new Intent(app, WebLoadActivity.class).putExtra("param", param);
        WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) { } // what the page starts on its own
        // The page's link goes to the router its web view was given, as the web view client hands it on.
        webViewOf(page.getWindow().getDecorView(), url).router(link);
        ShadowLooper.idleMainLooper();

        Intent scanner = nextAfterGranting();
        assertEquals(HuaweiCustomizeScanActivity.class.getName(), scanner.getComponent().getClassName());
        scannerScreen = Robolectric.buildActivity(HuaweiCustomizeScanActivity.class, scanner).setup();
        return scannerScreen.get();
    }

    /** Taps the album button and picks the picture at file in the picker. */
    private void pickFromAlbum(HuaweiCustomizeScanActivity scanner, File file) throws Exception {
        // The picker drops a call within 600 ms of its last one (a static clock mark kept across tests).
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        scanner.findViewById(R.id.tv_header_right).performClick();
        Intent picker = nextAfterGranting();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
    }

    /** A picture of a QR code holding text (an empty text: a plain white picture). */
    private File picture(String name, String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text.isEmpty() ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = new File(app.getCacheDir(), name + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void aCodePickedFromTheAlbumOpensThePageTheShopNames() throws Exception {
        HuaweiCustomizeScanActivity scanner = openScannerFromAWebPage("zhier://scanpage?type=1");
        assertEquals("扫描二维码", ((TextView) scanner.findViewById(R.id.tv_header_title)).getText().toString());

        pickFromAlbum(scanner, picture("product-7391", PRODUCT_CODE));

        assertTrue("no page opened", runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("param").getString("url").contains("id=97391"));
        assertEquals(PRODUCT_CODE, server.lastQuery(SCAN_LOOKUP).get("param"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void noCodeOrAnUnknownOneIsToldAndDigitsSearchWithoutTheShop() throws Exception {
        HuaweiCustomizeScanActivity scanner = openScannerFromAWebPage("zhier://scanpage?type=1");

        pickFromAlbum(scanner, picture("blank-7391", ""));
        assertTrue(runUntil(() -> "照片中未发现二维码".equals(ShadowToast.getTextOfLatestToast())));

        pickFromAlbum(scanner, picture("elsewhere-7391", "https://elsewhere.example/qr/7391"));
        assertTrue(runUntil(() -> "无法识别该二维码".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        int lookups = server.calls(SCAN_LOOKUP);
        pickFromAlbum(scanner, picture("digits-7391", "6901234567892"));
        assertTrue("no search opened", runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        String url = shadowOf(app).getNextStartedActivity().getBundleExtra("param").getString("url");
        assertTrue(url, url.contains("/pages/search/result") && url.contains("key=6901234567892"));
        assertEquals(lookups, server.calls(SCAN_LOOKUP));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aFirstLookCodeScannedSignedOutOpensItsPageOnceTheUserSignsIn() throws Exception {
        AppConfig.setUser(null);
        UserPrefs.setPrivacyProtocolAgreed(app);
        String code = "https://m.shop.example/qr/first-look/7391";
        String firstLook = server.baseUrl() + "/wv/buy/see-goods/first-look/index?id=97391";
        server.scanCodeRoutes.put(code, firstLook);
        HuaweiCustomizeScanActivity scanner = openScannerFromAWebPage("zhier://scanpage?type=1");

        pickFromAlbum(scanner, picture("first-look-7391", code));
        assertTrue("no login page", runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertTrue(shadowOf(app).getNextStartedActivity().getBundleExtra("param").getString("url").contains("/pages/login/index"));
        // The login page covers the scanner (the system destroys it if it finished), the user signs in and the page closes.
        scannerScreen.pause().stop();
        if (scanner.isFinishing()) scannerScreen.destroy();
        UserBean user = new UserBean();
        user.setId(7391);
        LoginUtil.onLoginSuccess(scanner, user);
        if (!scanner.isDestroyed()) scannerScreen.restart().resume();

        assertTrue("the first-look page never opened", runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(firstLook, shadowOf(app).getNextStartedActivity().getBundleExtra("param").getString("url"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void theOldScannerOpensAFirstLookCodeScannedSignedOutOnceTheUserSignsIn() throws Exception {
        AppConfig.setUser(null);
        UserPrefs.setPrivacyProtocolAgreed(app);
        String code = "https://m.shop.example/qr/first-look/7392";
        String firstLook = server.baseUrl() + "/wv/buy/see-goods/first-look/index?id=97392";
        server.scanCodeRoutes.put(code, firstLook);
        // The old scanner, as ScanNavigator starts it when the launch config's androidNewScanCodeSwitch is neither 0 nor unset.
        Intent intent = new Intent(app, AliScanCodeActivity.class).putExtra("type", 1);
        ActivityController<AliScanCodeActivity> screen = Robolectric.buildActivity(AliScanCodeActivity.class, intent).setup();
        AliScanCodeActivity scanner = screen.get();

        scanner.setQrResult(code, false); // the code as the camera reads it
        assertTrue("no login page", runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertTrue(shadowOf(app).getNextStartedActivity().getBundleExtra("param").getString("url").contains("/pages/login/index"));
        // The login page covers the scanner (the system destroys it if it finished), the user signs in and the page closes.
        screen.pause().stop();
        if (scanner.isFinishing()) screen.destroy();
        UserBean user = new UserBean();
        user.setId(7392);
        LoginUtil.onLoginSuccess(scanner, user);
        if (!scanner.isDestroyed()) screen.restart().resume();

        assertTrue("the first-look page never opened", runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(firstLook, shadowOf(app).getNextStartedActivity().getBundleExtra("param").getString("url"));
        assertTrue(scanner.isFinishing());
    }
}
