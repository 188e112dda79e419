package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.widget.login.AuthEditText;
import com.veldelor.goods.ui.widget.login.VerifyCodeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Signing in with an SMS code against the backend stand-in: one code per countdown, a wrong code keeps the user signed out. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithVerifyCodeTest {
    private static final String MOBILE = "13800001234";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        return runUntil(done, 10_000);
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
    public void codeFromSmsSignsInWrongCodeDoesNot() throws Exception {
        LoginWithVerifyCodeActivity page = Robolectric.buildActivity(LoginWithVerifyCodeActivity.class).setup().get();
        AuthEditText mobile = (AuthEditText) page.findViewById(R.id.et_mobile);
        AuthEditText code = (AuthEditText) page.findViewById(R.id.et_verify_code);
        VerifyCodeButton getCode = (VerifyCodeButton) page.findViewById(R.id.btn_get_code);
        String vCodePath = AppConfig.apiVersion + "/user/vCode";
        String loginPath = AppConfig.apiVersion + "/user/loginByCode";
        int sends = server.calls(vCodePath);
        int logins = server.calls(loginPath);

        mobile.setInputString(MOBILE);
        getCode.performClick();
        assertTrue(runUntil(() -> server.sentCode(MOBILE) != null && getCode.getText().toString().endsWith("s")));
        getCode.performClick(); // counting down: no second SMS
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(sends + 1, server.calls(vCodePath));

        String sent = server.sentCode(MOBILE);
        ((CheckBox) page.findViewById(R.id.cb_xy_select)).setChecked(true);
        code.setInputString(sent.charAt(0) == '9' ? "0" + sent.substring(1) : (char) (sent.charAt(0) + 1) + sent.substring(1));
        page.findViewById(R.id.login).performClick();
        assertTrue(runUntil(() -> server.calls(loginPath) == logins + 1));
        assertFalse(runUntil(() -> UserManager.getUser() != null, 3_000));

        code.setInputString(sent);
        page.findViewById(R.id.login).performClick();
        assertTrue(runUntil(() -> UserManager.getUser() != null));
        assertNotNull(UserManager.getUser());
        assertEquals(MOBILE, UserManager.getUser().getMobile());
        assertFalse(server.sentCode(MOBILE) != null); // the code is used up
    }
}
