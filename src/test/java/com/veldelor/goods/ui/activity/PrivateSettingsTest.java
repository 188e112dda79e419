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

/** Privacy settings: turning the privacy switch on is sent to the backend and kept on the user; a refused change turns the switch back off; turning personal recommendations off is remembered. */
@RunWith(RobolectricTestRunner.class)
public class PrivateSettingsTest {
    private final String path = AppConfig.apiVersion + "/user/setPrivacy";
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

    private void signIn(long id, boolean knownToBackend) {
        if (knownToBackend) {
            Map<String, Object> account = new ConcurrentHashMap<>();
            account.put("id", id);
            account.put("mobile", "1380000" + (id % 10000));
            server.users.put(id, account);
        }
        UserBean user = new UserBean();
        user.setId(id);
        user.setMobile("1380000" + (id % 10000));
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void turningPrivacyOnIsSavedByBackend() throws Exception {
        signIn(7655, true);
        PrivateSettingsActivity page = Robolectric.buildActivity(PrivateSettingsActivity.class).setup().get();
        Switch privacy = (Switch) page.findViewById(R.id.privateSetting);
        assertFalse(privacy.isChecked());

        privacy.performClick();

        assertTrue(runUntil(() -> "开启成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.users.get(7655L).get("privacy"));
        assertEquals(1, AppConfig.getUser().getPrivacy());
        assertTrue(privacy.isChecked());
    }

    @Test
    public void refusedChangeTurnsSwitchBackOff() throws Exception {
        signIn(7656, false);
        int before = server.calls(path);
        PrivateSettingsActivity page = Robolectric.buildActivity(PrivateSettingsActivity.class).setup().get();
        Switch privacy = (Switch) page.findViewById(R.id.privateSetting);

        privacy.performClick();

        assertTrue(runUntil(() -> server.calls(path) == before + 1 && !privacy.isChecked()));
        assertEquals(0, AppConfig.getUser().getPrivacy());
    }

    @Test
    public void refusedTurningOffTurnsSwitchBackOn() throws Exception {
        // Signed in with privacy on, as an account the backend does not know, so the change is refused.
        UserBean user = new UserBean();
        user.setId(7657);
        user.setMobile("13800007657");
        user.setPrivacy(1);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        int before = server.calls(path);
        PrivateSettingsActivity page = Robolectric.buildActivity(PrivateSettingsActivity.class).setup().get();
        Switch privacy = (Switch) page.findViewById(R.id.privateSetting);
        assertTrue(privacy.isChecked());

        privacy.performClick();

        assertTrue(runUntil(() -> server.calls(path) == before + 1 && privacy.isChecked()));
        assertEquals(1, AppConfig.getUser().getPrivacy());
    }

    @Test
    public void turningRecommendationsOffIsRemembered() {
        UserPrefs.putCommonString("personalise_recommend", "");
        PrivateSettingsActivity page = Robolectric.buildActivity(PrivateSettingsActivity.class).setup().get();
        Switch recommend = (Switch) page.findViewById(R.id.sw_open_recommend);
        assertTrue(recommend.isChecked());

        recommend.performClick();

        PrivateSettingsActivity again = Robolectric.buildActivity(PrivateSettingsActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.sw_open_recommend)).isChecked());
    }
}
