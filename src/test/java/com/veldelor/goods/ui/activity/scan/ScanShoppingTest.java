package com.veldelor.goods.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Scan to shop: a code the scanner reads is resolved by the shop and its page opens; a code the shop does not know is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class ScanShoppingTest {
    private static final String PRODUCT_CODE = "https://m.shop.example/qr/7381";
    private ShopServer server;

    @Before
    public void signedIn() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(7381);
        AppConfig.setUser(user);
        server.scanCodeRoutes.put(PRODUCT_CODE, "zhier://productdetail?id=97381");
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

    private static ScanShoppingActivity openScanTab() {
        // As the home page's scan button opens it: ScanShoppingActivity.start(activity, 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanShoppingActivity.class)
                .putExtra("type", ScanShoppingActivity.SCAN_THE_CODE);
        ScanShoppingActivity page = Robolectric.buildActivity(ScanShoppingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(page).getNextStartedActivity() != null) { } // the camera and photo permission requests
        return page;
    }

    private static Intent opened(ScanShoppingActivity page) {
        return shadowOf(page).peekNextStartedActivity();
    }

    @Test
    public void scannedProductCodeOpensTheProduct() throws Exception {
        ScanShoppingActivity page = openScanTab();
        // The camera is a device: the scanner fragment hands its result in through this call.
        page.onScanTheCodeCall(PRODUCT_CODE);

        assertTrue("no page opened", runUntil(() -> opened(page) != null));
        Intent next = opened(page);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("param").getString("url").contains("id=97381"));
        assertEquals(PRODUCT_CODE, server.lastQuery("/v6.0.0/qrCode/scanQrcode").get("param"));
    }

    @Test
    public void unknownCodeIsToldAndScanningGoesOn() throws Exception {
        ScanShoppingActivity page = openScanTab();
        page.onScanTheCodeCall("https://elsewhere.example/qr/1");
        assertTrue(runUntil(() -> "无法识别该二维码".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(opened(page));

        Thread.sleep(1000); // the page drops results within a second of the last one
        page.onScanTheCodeCall(PRODUCT_CODE);
        assertTrue("a failed lookup blocked the next scan", runUntil(() -> opened(page) != null));
    }

    @Test
    public void signedOutScanOfARouteWithAPercentSignOpensIt() throws Exception {
        AppConfig.setUser(null);
        String saleCode = "https://m.shop.example/qr/7382";
        server.scanCodeRoutes.put(saleCode, "https://m.shop.example/pages/sale/index?title=100%off");
        ScanShoppingActivity page = openScanTab();
        page.onScanTheCodeCall(saleCode);

        assertTrue("no page opened", runUntil(() -> opened(page) != null));
        assertEquals(WebLoadActivity.class.getName(), opened(page).getComponent().getClassName());
    }

    @Test
    public void albumWithoutStoragePermissionOffersItAndItsFolderListOpensAndCloses() throws Exception {
        ScanShoppingActivity page = openScanTab();
        assertEquals("permission request shown", View.VISIBLE, page.findViewById(R.id.btn_get_permission).getVisibility());

        View folders = page.findViewById(R.id.image_folder_list);
        page.findViewById(R.id.photo_ablum_roll).performClick();
        assertEquals("folder list opened", View.VISIBLE, folders.getVisibility());
        page.findViewById(R.id.photo_ablum_roll).performClick();
        assertEquals("folder list closed", View.GONE, folders.getVisibility());
    }
}
