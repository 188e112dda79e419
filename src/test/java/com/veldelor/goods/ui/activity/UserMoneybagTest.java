package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** Withdrawing from the money bag: with withdrawals left today it opens the withdraw page; a balance not above the minimum is refused before asking the backend. */
@RunWith(RobolectricTestRunner.class)
public class UserMoneybagTest {
    private static final long USER_ID = 7443;
    private static final String COUNT_PATH = AppConfig.apiVersion + "/wallet/withdrawCount";
    private ShopServer server;

    @Before
    public void signedIn() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.withdrawalsLeft.put(USER_ID, 2);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As MainTabOfUserFragment opens it: no extras. */
    private static UserMoneybagActivity openWith(String wallet) {
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setWallet(wallet);
        AppConfig.setUser(user);
        return Robolectric.buildActivity(UserMoneybagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMoneybagActivity.class)).setup().get();
    }

    @Test
    public void withdrawOpensWithdrawPageWhileWithdrawalsLeft() throws Exception {
        UserMoneybagActivity page = openWith("30");
        assertEquals("¥30", ((TextView) page.findViewById(R.id.tv_user_balance)).getText().toString());
        int asked = server.calls(COUNT_PATH);
        page.findViewById(R.id.ll_goto_withdraw).performClick();
        Intent[] next = new Intent[1];
        assertTrue(UserWalletTest.runUntil(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null, 10_000));
        assertEquals(UserWithdrawActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(asked + 1, server.calls(COUNT_PATH));
    }

    @Test
    public void balanceAtMinimumIsNotWithdrawn() throws Exception {
        UserMoneybagActivity page = openWith("2");
        int asked = server.calls(COUNT_PATH);
        page.findViewById(R.id.ll_goto_withdraw).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(asked, server.calls(COUNT_PATH));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
