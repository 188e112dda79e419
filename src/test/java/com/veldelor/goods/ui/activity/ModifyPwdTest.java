package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.login.AuthEditText;

import org.junit.After;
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

/** Changing the password of the signed-in user: a code sent to their mobile is checked, then the new password is saved; a wrong code goes no further. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {
    private static final long USER_ID = 7623;
    private static final String MOBILE = "13600007623";
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("mobile", MOBILE);
        server.users.put(USER_ID, account);
        server.passwordHashes.put(USER_ID, ShopServer.passwordHash("old2026"));
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile(MOBILE);
        user.setSetPassword(true);
        user.setDialingCode(86);
        UserPrefs.saveUser(context, user);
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

    /** Opened as the account security screen opens it. */
    private static ModifyPwdStepOneActivity openStepOne() {
        Bundle param = new Bundle();
        param.putString("userMobile", MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdStepOneActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(ModifyPwdStepOneActivity.class, intent).setup().get();
    }

    private void requestCode(ModifyPwdStepOneActivity page) throws InterruptedException {
        page.findViewById(R.id.btn_get_code).performClick();
        assertTrue(runUntil(() -> server.sentCode(MOBILE) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void checkedCodeLeadsToNewPasswordWhichIsSaved() throws Exception {
        ModifyPwdStepOneActivity one = openStepOne();
        assertEquals("修改密码", ((TextView) one.findViewById(R.id.tv_fun_label)).getText().toString());
        requestCode(one);
        ((AuthEditText) one.findViewById(R.id.et_verify_code)).setInputString(server.sentCode(MOBILE));
        one.findViewById(R.id.btn_next).performClick();

        assertTrue(runUntil(() -> shadowOf(one).peekNextStartedActivity() != null));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(ModifyPwdStepTwoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(one.isFinishing());

        ModifyPwdStepTwoActivity two = Robolectric.buildActivity(ModifyPwdStepTwoActivity.class, next).setup().get();
        assertEquals("修改密码", ((TextView) two.findViewById(R.id.tv_fun_label)).getText().toString());
        ((AuthEditText) two.findViewById(R.id.et_pwd)).setInputString("new2026");
        ((AuthEditText) two.findViewById(R.id.et_re_pwd)).setInputString("new2026");
        two.findViewById(R.id.btn_complete).performClick();

        assertTrue(runUntil(two::isFinishing));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopServer.passwordHash("new2026"), server.passwordHashes.get(USER_ID));
    }

    @Test
    public void wrongCodeStaysOnStepOne() throws Exception {
        ModifyPwdStepOneActivity one = openStepOne();
        requestCode(one);
        String wrong = "0000".equals(server.sentCode(MOBILE)) ? "1111" : "0000";
        ((AuthEditText) one.findViewById(R.id.et_verify_code)).setInputString(wrong);
        one.findViewById(R.id.btn_next).performClick();

        assertTrue(runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(one).getNextStartedActivity());
        assertFalse(one.isFinishing());
        assertEquals(ShopServer.passwordHash("old2026"), server.passwordHashes.get(USER_ID));
    }
}
