package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Account security: the user's mobile and bound WeChat account are shown, and unbinding WeChat after confirming asks the backend and shows it unbound. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private static final long USER_ID = 7196;
    private ShopServer server;

    @Before
    public void userWithWechatBound() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("mobile", "13600007196");
        server.users.put(USER_ID, account);
        Map<String, Object> wechat = new LinkedHashMap<>();
        wechat.put("source", 1);
        wechat.put("nickName", "小鹿");
        server.boundAccounts.put(USER_ID, new CopyOnWriteArrayList<>(List.of(wechat)));
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile("13600007196");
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
    public void boundWechatIsShownAndUnboundAfterConfirming() throws Exception {
        AccountSecurityActivity page = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView status = (TextView) page.findViewById(R.id.tvWechatStatus);
        assertEquals("136 0000 7196", ((TextView) page.findViewById(R.id.tvMobile)).getText().toString());
        assertTrue(runUntil(() -> "小鹿".equals(status.getText().toString())));

        page.findViewById(R.id.tvBindWechat).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue(runUntil(() -> "去绑定".equals(status.getText().toString())));
        assertTrue(server.boundAccounts.get(USER_ID).isEmpty());
    }
}
