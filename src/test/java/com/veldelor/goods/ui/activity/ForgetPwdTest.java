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

/** Resetting a forgotten password: a code sent to the account's mobile is checked, then the new password replaces the old one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private static final long USER_ID = 7274;
    private static final String MOBILE = "13600007274";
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
        server.passwordHashes.put(USER_ID, ShopServer.passwordHash("forgot2025"));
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
    public void checkedCodeLetsANewPasswordReplaceTheOld() throws Exception {
        ForgetPwdStepOneActivity one = Robolectric.buildActivity(ForgetPwdStepOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.mobileNumberInput)).setText(MOBILE);
        one.findViewById(R.id.sendVerifyCode).performClick();
        assertTrue(runUntil(() -> server.sentCode(MOBILE) != null && "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) one.findViewById(R.id.verifyCodeInput)).setText(server.sentCode(MOBILE));
        one.findViewById(R.id.nextStep).performClick();

        assertTrue(runUntil(() -> shadowOf(one).peekNextStartedActivity() != null));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(ForgetPwdStepTwoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(one.isFinishing());

        ForgetPwdStepTwoActivity two = Robolectric.buildActivity(ForgetPwdStepTwoActivity.class, next).setup().get();
        ((EditText) two.findViewById(R.id.newPwdInput)).setText("remember2026");
        ((EditText) two.findViewById(R.id.resetPwdInput)).setText("remember2026");
        two.findViewById(R.id.complete).performClick();

        assertTrue(runUntil(two::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopServer.passwordHash("remember2026"), server.passwordHashes.get(USER_ID));
    }
}
