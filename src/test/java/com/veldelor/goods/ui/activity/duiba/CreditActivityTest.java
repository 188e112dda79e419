package com.veldelor.goods.ui.activity.duiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.MainTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The points mall: tapping its push while signed in fetches the user's mall sign-in link and opens it in the mall page. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {
    private static final long USER_ID = 7421;
    private ShopServer server;

    @Before
    public void signedInOnMainTabs() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
        server.pointAccounts.put(USER_ID, new LinkedHashMap<>(Map.of("currentCashCouponValue", 320)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void pointsMallPushOpensTheMallSignedIn() throws Exception {
        // What the push SDK hands the app when the user taps a points-mall notification (push_type 16).
        HashMap<String, String> ext = new HashMap<>();
        ext.put("push_type", "16");
        Intent push = new Intent(AppConfig.pushAction).setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("ext", ext);
        RuntimeEnvironment.getApplication().sendBroadcast(push);

        Intent started = null;
        long end = System.currentTimeMillis() + 10_000;
        while (started == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("the mall never opened", started != null);
        assertEquals(CreditActivity.class.getName(), started.getComponent().getClassName());
        String link = server.baseUrl() + "/duiba/autoLogin?uid=" + USER_ID + "&credits=320";
        assertEquals(link, started.getStringExtra("url"));

        CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, started).setup().get();
        WebView page = findWebView((ViewGroup) mall.getWindow().getDecorView());
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        mall.onBackPressed();
        assertTrue(mall.isFinishing());
    }

    private static WebView findWebView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) return (WebView) root.getChildAt(i);
            if (root.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) root.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
