package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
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

/** Changing the mobile number: a code proves the current number, a code sent to the new one confirms it, and the account then holds the new number; the current number itself is refused as the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyMobileTest {
    private static final long USER_ID = 7652;
    private static final String MOBILE = "13600007652";
    private static final String NEW_MOBILE = "13900007652";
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
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile(MOBILE);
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

    private void requestCode(android.app.Activity page, String mobile) throws InterruptedException {
        page.findViewById(R.id.btn_get_code).performClick();
        assertTrue(runUntil(() -> server.sentCode(mobile) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    /** Step two, reached from step one (opened as the account settings screen opens it: no extras) with the current number's code. */
    private ModifyMobileStepTwoActivity stepTwo() throws InterruptedException {
        ModifyMobileStepOneActivity one = Robolectric.buildActivity(ModifyMobileStepOneActivity.class).setup().get();
        assertEquals("136 0000 7652", ((AuthEditText) one.findViewById(R.id.et_mobile)).getInputString());
        requestCode(one, MOBILE);
        ((AuthEditText) one.findViewById(R.id.et_verify_code)).setInputString(server.sentCode(MOBILE));
        one.findViewById(R.id.btn_next).performClick();
        assertTrue(runUntil(() -> shadowOf(one).peekNextStartedActivity() != null));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(ModifyMobileStepTwoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(one.isFinishing());
        return Robolectric.buildActivity(ModifyMobileStepTwoActivity.class, next).setup().get();
    }

    @Test
    public void newNumberConfirmedByItsCodeReplacesTheOld() throws Exception {
        ModifyMobileStepTwoActivity two = stepTwo();
        ((AuthEditText) two.findViewById(R.id.et_mobile)).setInputString(NEW_MOBILE);
        requestCode(two, NEW_MOBILE);
        ((AuthEditText) two.findViewById(R.id.et_verify_code)).setInputString(server.sentCode(NEW_MOBILE));
        two.findViewById(R.id.btn_complete).performClick();

        assertTrue(runUntil(two::isFinishing));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, server.users.get(USER_ID).get("mobile"));
        assertEquals(NEW_MOBILE, AppConfig.getUser().getMobile());
    }

    @Test
    public void currentNumberIsRefusedAsTheNewOne() throws Exception {
        ModifyMobileStepTwoActivity two = stepTwo();
        int sends = server.calls(AppConfig.apiVersion + "/user/vCode");
        ((AuthEditText) two.findViewById(R.id.et_mobile)).setInputString(MOBILE);
        two.findViewById(R.id.btn_get_code).performClick();

        assertEquals("与原手机号相同", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(sends, server.calls(AppConfig.apiVersion + "/user/vCode"));
        assertEquals(MOBILE, server.users.get(USER_ID).get("mobile"));
    }
}
