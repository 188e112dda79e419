package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** About screen, opened from settings: it shows the app's version, asking for an update with none newer says the app is up to date, and the web-site and privacy-policy rows open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class AboutZhierTest {
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private AboutZhierActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_about_zhier).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(AboutZhierActivity.class, opened).setup().get();
    }

    @Test
    public void versionCheckWithNoneNewerSaysUpToDate() throws Exception {
        AboutZhierActivity page = open();
        assertEquals("V" + AppConfig.extraInfo, ((TextView) page.findViewById(R.id.tv_app_version)).getText().toString());
        int before = server.calls("/guide/api/v1/launch/appLaunch");

        page.findViewById(R.id.ll_app_version).performClick();

        assertTrue(runUntil(() -> "当前已经是最新版".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.calls("/guide/api/v1/launch/appLaunch") > before);
    }

    @Test
    public void webRowsOpenTheirPages() {
        AboutZhierActivity page = open();

        page.findViewById(R.id.ll_about_web_site).performClick();
        Intent site = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.acme.example/portal/mobile/", site.getBundleExtra("param").getString("url"));

        page.findViewById(R.id.tv_privacy_protocol).performClick();
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(WebUrls.getPrivacyUrl(), privacy.getBundleExtra("param").getString("url"));
    }
}
