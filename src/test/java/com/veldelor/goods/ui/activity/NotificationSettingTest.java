package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** Notification settings: with notifications off the row offers to turn them on, opens the system page and shows them on after coming back; the live-sound switch is remembered. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void turningNotificationsOnGoesToSystemPageAndShowsResult() {
        shadowOf(notifications()).setNotificationsEnabled(false);
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        NotificationSettingActivity page = controller.get();
        TextView state = (TextView) page.findViewById(R.id.tv_notice_state);
        assertEquals("去开启", state.getText().toString());

        state.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        assertEquals(context.getPackageName(), next.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(notifications()).setNotificationsEnabled(true);
        controller.pause().resume();
        assertEquals("已开启", state.getText().toString());
    }

    @Test
    public void liveSoundSwitchIsRemembered() {
        UserPrefs.putCommonString("Live_Sound_Prohibition", "");
        NotificationSettingActivity page = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        page.findViewById(R.id.sw_allow_sold).performClick();
        assertEquals("0", UserPrefs.getCommonString("Live_Sound_Prohibition"));

        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        ImageView sound = (ImageView) again.findViewById(R.id.sw_allow_sold);
        assertEquals(R.mipmap.unautoupselves, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }
}
