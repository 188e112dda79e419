package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import app.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Bound accounts, opened from account settings: the bound QQ account's name is shown, and unbinding it after confirming asks the backend and shows it unbound. */
@RunWith(RobolectricTestRunner.class)
public class BindOtherAccountTest {
    private static final long USER_ID = 7641;
    private ShopServer server;

    @Before
    public void userWithQqBound() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("mobile", "13600007641");
        server.users.put(USER_ID, account);
        Map<String, Object> qq = new LinkedHashMap<>();
        qq.put("source", 2);
        qq.put("nickName", "企鹅");
        server.boundAccounts.put(USER_ID, new CopyOnWriteArrayList<>(List.of(qq)));
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile("13600007641");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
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
    public void boundQqIsShownAndUnboundAfterConfirming() throws Exception {
        AccountSettingActivity from = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        from.findViewById(R.id.tv_bind_third_account).performClick();
        Intent opened = shadowOf(from).getNextStartedActivity();
        BindOtherAccountActivity page = Robolectric.buildActivity(BindOtherAccountActivity.class, opened).setup().get();
        TextView qq = (TextView) page.findViewById(R.id.tv_bind_qq);
        assertTrue(runUntil(() -> "企鹅".equals(qq.getText().toString())));
        assertEquals("去绑定", ((TextView) page.findViewById(R.id.tv_bind_wx)).getText().toString());

        qq.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue(runUntil(() -> "去绑定".equals(qq.getText().toString())));
        assertTrue(server.boundAccounts.get(USER_ID).isEmpty());
    }
}
