package com.veldelor.goods.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.activity.PublishOrAddProductSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** With notifications off, the publish success page offers to turn them on; "open" leads to the system's notification settings, and the offer waits before coming back. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRemindDialogTest {

    @Before
    public void notificationsOff() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
    }

    /** Opens the success page as ConsignNowManager does and returns the activity it starts within its 500 ms wait. */
    private static Intent openSuccessPage() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.veldelor.goods.ui.activity.PublishOrAddProductSuccessActivity");
        Robolectric.buildActivity(PublishOrAddProductSuccessActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openLeadsToNotificationSettingsAndTheOfferWaits() {
        Intent remind = openSuccessPage();
        assertNotNull("no reminder was offered", remind);
        assertEquals(NotificationRemindDialog.class.getName(), remind.getComponent().getClassName());
        NotificationRemindDialog dialog = Robolectric.buildActivity(NotificationRemindDialog.class, remind).setup().get();

        dialog.findViewById(R.id.tv_open).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(dialog.isFinishing());

        assertNull("offered again right away", openSuccessPage());
    }
}
