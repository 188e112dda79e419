package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.StartupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

/** The launch ad: with a start ad served, the app shows it after the welcome page; tapping it opens its page, and coming back goes on to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAdTest {
    private ShopServer server;
    private final Map<String, Object> ad = new LinkedHashMap<>();

    @Before
    public void launchServesAnAd() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        ad.put("startAdId", "ad7691");
        ad.put("startAdSort", 1);
        ad.put("startAdImgUrl", "ads/ad7691.jpg");
        ad.put("routeUrl", "zhier://allnew?id=7691&title=开屏好物");
        ad.put("countdown", 3);
        ad.put("imageType", "img");
        ad.put("scanNum", 5);
        synchronized (server.startAds) {
            server.startAds.add(ad);
        }
    }

    @After
    public void stopServingTheAd() {
        synchronized (server.startAds) {
            server.startAds.remove(ad);
        }
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tappingTheAdOpensItsPageAndComingBackGoesOnToTheMainTabs() throws Exception {
        // A returning user, who agreed to the privacy terms before, launches the app from its welcome page.
        UserPrefs.setPrivacyProtocolAgreed(RuntimeEnvironment.getApplication());
        while (nextStarted() != null) { }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(UserCouponListTest.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15_000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, next).setup();
        StartActivity page = start.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_start_img).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_jump_btn).getVisibility());

        page.findViewById(R.id.iv_start_img).performClick();
        assertEquals(NewGoodsActivity.class.getName(), nextStarted());
        assertEquals(null, nextStarted());

        // Back from the ad's page, the stopped countdown does not hold the user on the ad.
        start.pause().resume();
        assertEquals(MainTabsActivity.class.getName(), nextStarted());
    }

    @Test
    public void aVideoAdStaysWhileItsVideoPrepares() {
        StartupBean video = new StartupBean();
        video.setStartAdId("ad7692");
        video.setStartAdImgUrl("ads/ad7692.mp4");
        video.setCountdown(3);
        video.setImageType("video");
        while (nextStarted() != null) { }
        // As StartupNavigator opens the splash for a video ad.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("start_data_bean", video);
        StartActivity page = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoView).getVisibility());
        assertEquals(null, nextStarted());
    }
}
