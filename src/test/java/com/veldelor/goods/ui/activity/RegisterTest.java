package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Signing up with a mobile number: its code is checked, a password is set, and the new account is created and signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String MOBILE = "13800007318";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        server.users.values().removeIf(u -> MOBILE.equals(u.get("mobile")));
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
    public void checkedCodeAndPasswordCreateTheAccount() throws Exception {
        RegisterActivity one = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.et_mobile_input)).setText(MOBILE);
        one.findViewById(R.id.tv_send_verify_code).performClick();
        assertTrue(runUntil(() -> server.sentCode(MOBILE) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) one.findViewById(R.id.et_verify_code_input)).setText(server.sentCode(MOBILE));
        one.findViewById(R.id.tv_next_step).performClick();

        assertTrue(runUntil(() -> shadowOf(one).peekNextStartedActivity() != null));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(RegisterSetPasswordActivity.class.getName(), next.getComponent().getClassName());

        RegisterSetPasswordActivity two = Robolectric.buildActivity(RegisterSetPasswordActivity.class, next).setup().get();
        ((EditText) two.findViewById(R.id.pwdInput)).setText("hello2026");
        two.findViewById(R.id.register).performClick();

        assertTrue(runUntil(() -> AppConfig.getUser() != null));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, AppConfig.getUser().getMobile());
        assertEquals(ShopServer.passwordHash("hello2026"), server.passwordHashes.get(AppConfig.getUser().getId()));
        assertTrue(runUntil(two::isFinishing));
    }
}
