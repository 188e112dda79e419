package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserInfoCanModifyTest.open;
import static com.veldelor.goods.ui.activity.UserInfoCanModifyTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.github.dfqin.grantor.PermissionActivity;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.utils.DoubleUtils;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * Screens the app opens are declared in the manifest: as on a device, starting an undeclared one throws
 * ActivityNotFoundException (the app's own help screen; the grantor's and the picture picker's library screens).
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest {
    private static final long USER_ID = 7937;
    private Application app;

    @Before
    public void signedInUser() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("nickName", "Ines");
        server.users.put(USER_ID, account);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void assertDeclared(Intent started, Class<?> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertNotNull(screen.getName(), app.getPackageManager().resolveActivity(started, 0));
    }

    @Test
    public void theSettingsHelpEntryOpensADeclaredScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.tv_feedback_zhier).performClick();

        assertDeclared(shadowOf(settings).getNextStartedActivity(), HelpFeedbackActivity.class);
    }

    @Test
    public void theAvatarAlbumAsksThroughTheGrantorThenOpensThePicker() throws Exception {
        // The picker drops a call within 600 ms of its last one (a static clock mark kept across tests).
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        UserInfoActivity page = open("Ines");
        tap(page.findViewById(R.id.rlUserIcon));
        assertTrue("no photo sheet", runUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectPhotoDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_photo));

        // The storage permissions are asked one by one in the grantor's screen; the user grants each.
        Intent next = shadowOf(page).getNextStartedActivity();
        for (int asked = 0; asked < 2; asked++) {
            assertDeclared(next, PermissionActivity.class);
            shadowOf(app).grantPermissions(next.getStringArrayExtra("permission"));
            Robolectric.buildActivity(PermissionActivity.class, next).setup();
            ShadowLooper.idleMainLooper();
            next = shadowOf(page).getNextStartedActivity();
        }

        assertDeclared(next, PictureSelectorSupporterActivity.class);
    }

    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }
}
