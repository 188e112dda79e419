package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.widget.login.AuthEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.SiteApi;
import shopserver.ShopServer;

/** Signing in with an SMS code reports the device's push token for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LoginPushTokenTest {
    private static final String MOBILE = "13800007652";
    private ShopServer server;

    @Before
    public void signedOutWithTheDefaultPushToken() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        // The push SDK stand-in never registers, so the app keeps its default token; the report is sent at most every 3 s.
        AppConfig.umengTestKey = "umtest";
        Field last = SiteApi.class.getDeclaredField("lastUmTokenTime");
        last.setAccessible(true);
        last.setLong(SiteApi.getInstance(), 0);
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

    @Test
    public void signingInReportsThePushToken() throws Exception {
        LoginWithVerifyCodeActivity page = Robolectric.buildActivity(LoginWithVerifyCodeActivity.class).setup().get();
        ((AuthEditText) page.findViewById(R.id.et_mobile)).setInputString(MOBILE);
        page.findViewById(R.id.btn_get_code).performClick();
        assertTrue(runUntil(() -> server.sentCode(MOBILE) != null));
        ((AuthEditText) page.findViewById(R.id.et_verify_code)).setInputString(server.sentCode(MOBILE));
        ((CheckBox) page.findViewById(R.id.cb_xy_select)).setChecked(true);
        page.findViewById(R.id.login).performClick();

        assertTrue(runUntil(() -> UserManager.getUser() != null));
        long userId = UserManager.getUser().getId();
        assertTrue("push token never reported", runUntil(() -> server.pushTokens.containsKey(userId)));
        assertEquals("umtest", server.pushTokens.get(userId));
    }
}
