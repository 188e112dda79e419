package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Binding a WeChat sign-in that has no account to a mobile number: the code proves the number, the account of that number gets the WeChat sign-in and the user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {
    private static final long USER_ID = 7485;
    private static final String MOBILE = "13700007485";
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
        server.boundAccounts.remove(USER_ID);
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
    public void provedNumberGetsTheWechatSignInAndSignsIn() throws Exception {
        // As the login screens open it when the backend knows no account for a WeChat sign-in (400001).
        Bundle param = new Bundle();
        param.putString("unionId", "wx-union-7485");
        param.putString("openId", "wx-open-7485");
        param.putString("source", "1");
        param.putString("nickName", "小鹿");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileActivity.class).putExtra("param", param);
        BindMobileActivity page = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();

        ((AuthEditText) page.findViewById(R.id.et_mobile)).setInputString(MOBILE);
        page.findViewById(R.id.btn_get_code).performClick();
        assertTrue(runUntil(() -> server.sentCode(MOBILE) != null && "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        ((AuthEditText) page.findViewById(R.id.et_verify_code)).setInputString(server.sentCode(MOBILE));
        page.findViewById(R.id.btn_next).performClick();

        assertTrue(runUntil(() -> AppConfig.getUser() != null));
        assertEquals(USER_ID, AppConfig.getUser().getId());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> bound = server.boundAccounts.get(USER_ID);
        assertEquals(1, bound.size());
        assertEquals(1, bound.get(0).get("source"));
        assertEquals("小鹿", bound.get(0).get("nickName"));
        assertTrue(runUntil(page::isFinishing));
    }
}
