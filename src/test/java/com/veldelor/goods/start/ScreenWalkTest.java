package com.veldelor.goods.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.db.cache.CacheDataManager;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.activity.WelcomeActivity;
import com.veldelor.goods.ui.activity.scan.ScanShoppingActivity;
import com.veldelor.goods.ui.widget.dialog.PrivacyProtocolDialog;
import com.veldelor.goods.util.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walk from the first screen by touch on a phone of 360 by 740 dp: each control it uses is shown and tappable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @After
    public void signOut() throws Exception {
        AppConfig.setUser(null);
        ShopServer.shared().unread.remove("system");
    }

    @Test
    public void walkFromTheFirstScreenByTouch() throws Exception {
        ShopServer server = ShopServer.shared();
        AppStartDriver.pointAppAt(server);
        // A fresh install: the privacy answers an earlier test of this process stored are cleared.
        CacheDataManager.INSTANCE.putValue(PrivacyProtocolDialog.Companion.getWelcomeAlterKey(), "");
        CacheDataManager.INSTANCE.putValue(PrivacyProtocolDialog.Companion.getBrowseOnlyKey(), "");
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        // Privacy: "不同意" shows the second notice, whose "仅浏览" enters the app to browse only.
        tap(dialog("privacy"), R.id.button_look);
        tap(dialog("privacy-disagreed"), R.id.button_look);
        Activity browsing = open(MainTabsActivity.class, "main-browsing").get();
        assertNull("no login bar before the terms are agreed", ScreenProbe.shown(root(browsing), R.id.tvToLogin));
        // A tab asks for the terms again; agreeing restarts the tabs.
        assertTrue(ScreenProbe.tap(browsing, tab(browsing, 1)));
        settle();
        tap(dialog("privacy-again"), R.id.button_agree);
        Activity main = open(MainTabsActivity.class, "main").get();
        AppStartDriver.runUntil(() -> false, 1000);
        drainStarted(); // the login page the first tabs ask for a second after they show

        // The login bar opens the login page; its header back button closes it.
        tap(root(main), R.id.tvToLogin);
        ActivityController<? extends Activity> login = open(WebLoadActivity.class, "login");
        assertTrue(login.get().getIntent().getBundleExtra("param").getString("url").contains("/pages/login/"));
        tap(root(login.get()), R.id.iv_header_left);
        close(login);

        // The centre QR button opens the scan screen, which asks for the camera.
        assertTrue(ScreenProbe.tap(main, tab(main, 2)));
        ActivityController<? extends Activity> scan = open(ScanShoppingActivity.class, "scan");
        check("scan-camera-permission", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        drainStarted();
        View scanRoot = root(scan.get());
        tap(scanRoot, R.id.switchFlash);
        tap(scanRoot, R.id.expandAndCollapseContent);
        AppStartDriver.runUntil(() -> false, 800);
        check("scan-album-unfolded", scanRoot);
        tap(scanRoot, R.id.expandAndCollapseContent);
        AppStartDriver.runUntil(() -> false, 800);
        tap(scanRoot, R.id.photo_ablum_roll);
        check("scan-album-folders", scanRoot);
        tap(scanRoot, R.id.llPhoto);
        check("scan-photo", scanRoot);
        tap(scanRoot, R.id.iv_touch);
        drainStarted();
        tap(scanRoot, R.id.llScan);
        drainStarted();
        tap(scanRoot, R.id.ivBack);
        close(scan);

        // Each bottom tab, signed out: the tapped tab becomes the selected (bold) one.
        for (int i : new int[] {0, 1, 3, 4}) {
            assertTrue(ScreenProbe.tap(main, tab(main, i)));
            AppStartDriver.runUntil(() -> false, 500);
            check("tab" + i, root(main));
            assertSelected(main, i);
        }
        assertNull("no login bar on the me tab", ScreenProbe.shown(root(main), R.id.tvToLogin));

        // Signed in (the login page hands over the user): no login bar, and the me tab shows the unread dot.
        server.unread.put("system", 2);
        assertTrue(ScreenProbe.tap(main, tab(main, 0)));
        settle();
        tap(root(main), R.id.tvToLogin);
        LoginUtil.handleLoginResult(open(WebLoadActivity.class, "login-again").get(), "{\"id\":7}");
        settle();
        int overviews = server.calls("/push/api/inside/overview");
        assertTrue(ScreenProbe.tap(main, tab(main, 4)));
        AppStartDriver.runUntil(() -> server.calls("/push/api/inside/overview") > overviews, 5000);
        AppStartDriver.runUntil(() -> false, 500);
        check("tab4-signed-in", root(main));
        assertSelected(main, 4);
        assertNull(ScreenProbe.shown(root(main), R.id.tvToLogin));
        assertNotNull(ScreenProbe.shown(tab(main, 4), R.id.imgNumPoint3));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog now showing, checked. */
    private static View dialog(String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(name + " shows", dialog != null && dialog.isShowing());
        return check(name, dialog.getWindow().getDecorView());
    }

    /** Taps the shown view with this id, as a finger would; fails if it is not shown, 0 px, off the screen or covered. */
    private static void tap(View root, int id) {
        View view = ScreenProbe.shown(root, id);
        assertNotNull(root.getResources().getResourceEntryName(id) + " shown", view);
        assertTrue(ScreenProbe.idName(view) + " tappable", ScreenProbe.tap(root, view));
        settle();
    }

    /** The cell of bottom tab i (0 buy, 1 consign, 2 QR, 3 store, 4 me). */
    private static View tab(Activity main, int i) {
        RecyclerView bar = main.findViewById(R.id.image_recycler_rv);
        return bar.getLayoutManager().findViewByPosition(i);
    }

    /** The tab the touch selected shows its name in bold. */
    private static void assertSelected(Activity main, int i) {
        TextView name = tab(main, i).findViewById(R.id.tvTabName);
        assertEquals(name.getText() + " selected", Typeface.BOLD, name.getTypeface().getStyle() & Typeface.BOLD);
    }

    /** The activity the last touch started, created and checked. */
    private static ActivityController<? extends Activity> open(Class<? extends Activity> expected, String name) throws Exception {
        AppStartDriver.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(name + " opened", next);
        assertEquals(name, expected.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> page = Robolectric.buildActivity(expected, next).setup();
        settle();
        check(name, root(page.get()));
        return page;
    }

    /** The page the last touch closed goes away, as the system does with a finished activity. */
    private static void close(ActivityController<? extends Activity> page) {
        assertTrue(page.get().getClass().getSimpleName() + " closed", page.get().isFinishing());
        page.pause().stop().destroy();
    }

    /** Lets the main thread run 300 ms of the app's clock (the tabs ask for a login one second after they show). */
    private static void settle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Drops the started system screens (the permission prompts), which Robolectric does not show. */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static View check(String name, View root) throws Exception {
        ScreenProbe.record(name, root);
        assertEquals(name + " faults", "[]", ScreenProbe.faults(root).toString());
        return root;
    }
}
