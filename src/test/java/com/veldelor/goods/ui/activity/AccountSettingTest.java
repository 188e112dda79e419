package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Account settings, opened from settings: changing the password starts its flow with the signed-in user's mobile; cancelling the account opens the web cancellation page. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Before
    public void signedInUser() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(7613);
        user.setMobile("13700007613");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void modifyPasswordStartsWithUsersMobile() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_account_setting).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        AccountSettingActivity page = Robolectric.buildActivity(AccountSettingActivity.class, opened).setup().get();

        page.findViewById(R.id.tv_modify_pwd).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyPwdStepOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700007613", next.getBundleExtra("param").getString("userMobile"));
    }

    @Test
    public void cancelAccountOpensCancellationPage() {
        AccountSettingActivity page = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();

        page.findViewById(R.id.tv_cancel_account).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getBundleExtra("param").getString("url");
        assertTrue(url, url.startsWith(WebUrls.accountCancelUrl) && url.contains("hideHeader=1"));
    }
}
