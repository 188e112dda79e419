package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import app.dialog.ConfirmDialog;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.login.AuthEditText;
import com.veldelor.goods.util.LoginUtil;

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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Signing in with mobile and password: the backend's check decides; a wrong password shows its error and keeps the user signed out. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithPwdTest {
    private static final long USER_ID = 7517;
    private static final String MOBILE = "13700007517";
    private final String loginPath = AppConfig.apiVersion + "/user/login";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("mobile", MOBILE);
        server.users.put(USER_ID, account);
        server.passwordHashes.put(USER_ID, ShopServer.passwordHash("rose2026"));
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void wrongPasswordIsRefusedRightOneSignsIn() throws Exception {
        LoginWithPwdActivity page = Robolectric.buildActivity(LoginWithPwdActivity.class).setup().get();
        AuthEditText mobile = (AuthEditText) page.findViewById(R.id.et_mobile);
        AuthEditText pwd = (AuthEditText) page.findViewById(R.id.et_pwd);
        ((CheckBox) page.findViewById(R.id.cb_xy_select)).setChecked(true);
        int logins = server.calls(loginPath);

        mobile.setInputString(MOBILE);
        pwd.setInputString("rose2025");
        page.findViewById(R.id.login).performClick();
        assertTrue(runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(logins + 1, server.calls(loginPath));
        assertNull(UserManager.getUser());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); // no "account does not exist" offer

        pwd.setInputString("rose2026");
        page.findViewById(R.id.login).performClick();
        assertTrue(runUntil(() -> UserManager.getUser() != null, 10_000));
        assertEquals(USER_ID, UserManager.getUser().getId());
        assertEquals(MOBILE, UserManager.getUser().getMobile());
        AppConfig.setUser(null);
        assertEquals(USER_ID, UserPrefs.getSavedUser(RuntimeEnvironment.getApplication()).getId()); // kept for the next start
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownNumberOffersLoginByCode() throws Exception {
        Bundle param = new Bundle();
        param.putBoolean("isFromOther", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWithPwdActivity.class).putExtra("param", param);
        LoginWithPwdActivity page = Robolectric.buildActivity(LoginWithPwdActivity.class, intent).setup().get();
        ((CheckBox) page.findViewById(R.id.cb_xy_select)).setChecked(true);
        ((AuthEditText) page.findViewById(R.id.et_mobile)).setInputString("13700009999");
        ((AuthEditText) page.findViewById(R.id.et_pwd)).setInputString("rose2026");

        page.findViewById(R.id.login).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        assertNull(UserManager.getUser());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("param").getBoolean("isFromOther"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageTurnedBeforeSigningInHearsTheSignIn() throws Exception {
        // A page that waits for the sign-in (as the main tabs do) is turned, then registers again as the new page does.
        ActivityController<SettingActivity> waiting = Robolectric.buildActivity(SettingActivity.class).setup();
        boolean[] heard = {false};
        LoginUtil.addLastingLoginCallback(auth -> heard[0] = auth, waiting.get());
        waiting.recreate();
        LoginUtil.addLastingLoginCallback(auth -> heard[0] = auth, waiting.get());
        waiting.pause();

        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile(MOBILE);
        LoginUtil.onLoginSuccess(waiting.get(), user); // as a sign-in ends
        ShadowLooper.idleMainLooper();
        waiting.resume();
        assertTrue(heard[0]);
        AppConfig.setUser(null);
    }
}
