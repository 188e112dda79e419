package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Signing out from the settings screen: the backend is told, the stored user is forgotten and the main screen opens; a refused logout keeps the user signed in. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String logoutPath = AppConfig.apiVersion + "/user/logout";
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

    /** Signs a user in on this device; known to the backend only when asked. */
    private UserBean signIn(long id, boolean knownToBackend) {
        if (knownToBackend) {
            Map<String, Object> account = new ConcurrentHashMap<>();
            account.put("id", id);
            account.put("mobile", "1390000" + (id % 10000));
            server.users.put(id, account);
        }
        UserBean user = new UserBean();
        user.setId(id);
        user.setMobile("1390000" + (id % 10000));
        UserPrefs.saveUser(context, user);
        return user;
    }

    @Test
    public void logoutTellsBackendForgetsStoredUserAndOpensMain() throws Exception {
        signIn(7431, true);
        int before = server.calls(logoutPath);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        page.findViewById(R.id.btn_logout).performClick();

        assertTrue(runUntil(() -> AppConfig.getUser() == null));
        assertEquals(before + 1, server.calls(logoutPath));
        assertNull(UserPrefs.getSavedUser(context));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedLogoutKeepsUserSignedIn() throws Exception {
        signIn(7432, false);
        int before = server.calls(logoutPath);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        page.findViewById(R.id.btn_logout).performClick();

        assertTrue(runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, server.calls(logoutPath));
        assertNotNull(AppConfig.getUser());
        assertEquals(7432, UserPrefs.getSavedUser(context).getId());
        AppConfig.setUser(null);
        assertEquals(7432, UserPrefs.getSavedUser(context).getId()); // still stored for the next start
    }
}
