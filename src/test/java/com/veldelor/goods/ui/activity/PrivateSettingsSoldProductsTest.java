package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.ClickUtils;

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

/** The privacy page's "允许他人查看已售商品" switch: turning it on is kept on the account; a change the backend refuses turns it back off. */
@RunWith(RobolectricTestRunner.class)
public class PrivateSettingsSoldProductsTest {
    private static final String PATH = "/v6.0.0/user/setPersonalPageShowSellOutProductPrivacy";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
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

    /** Signs user id in; knownToBackend puts the account on the stand-in too. Opens the privacy page as SettingActivity does. */
    private Switch soldSwitch(long id, boolean knownToBackend) {
        if (knownToBackend) {
            Map<String, Object> account = new ConcurrentHashMap<>();
            account.put("id", id);
            server.users.put(id, account);
        } else {
            server.users.remove(id);
        }
        UserBean user = new UserBean();
        user.setId(id);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        PrivateSettingsActivity page = Robolectric.buildActivity(PrivateSettingsActivity.class).setup().get();
        Switch sold = (Switch) page.findViewById(R.id.allowSoldSetting);
        assertFalse(sold.isChecked());
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        sold.performClick();
        return sold;
    }

    @Test
    public void turningSoldProductsOnIsKeptOnTheAccount() throws Exception {
        Switch sold = soldSwitch(7961, true);

        assertTrue(runUntil(() -> "开启成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.users.get(7961L).get("sellOutProductPrivacy"));
        assertEquals(1, AppConfig.getUser().getSellOutProductPrivacy());
        assertTrue(sold.isChecked());
    }

    @Test
    public void refusedChangeTurnsTheSwitchBackOff() throws Exception {
        int before = server.calls(PATH);
        Switch sold = soldSwitch(7962, false);

        assertTrue(runUntil(() -> server.calls(PATH) == before + 1 && !sold.isChecked()));
        assertEquals(0, AppConfig.getUser().getSellOutProductPrivacy());
    }
}
