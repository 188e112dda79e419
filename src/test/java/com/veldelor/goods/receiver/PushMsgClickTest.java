package com.veldelor.goods.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** Tapping a push while the app runs opens the screen its push_type names (MsgControllerUtil); account screens ask a signed-out user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgClickTest {

    @Before
    public void appRunningOnMainTabs() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** What the push SDK hands the app when the user taps a notification. */
    private static Intent tapPush(String... fields) {
        HashMap<String, String> ext = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) ext.put(fields[i], fields[i + 1]);
        Intent push = new Intent(AppConfig.pushAction);
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("ext", ext);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void productPushOpensThatProduct() {
        Intent started = tapPush("push_type", "17", "product_id", "7650");
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7650L, started.getBundleExtra("param").getLong("productId"));
    }

    @Test
    public void walletPushAsksSignedOutUserToLogIn() {
        AppConfig.setUser(null);
        Intent started = tapPush("push_type", "14");
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), started.getComponent().getClassName());
    }
}
