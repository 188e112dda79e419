package app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.JsCalLAndroidMsg;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.bean.VipPopipsInfo;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.fragment.WebFragment;
import com.veldelor.goods.weex.WeexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import shopserver.ShopServer;

/** When the "mine" web page asks for the member popup, the user's new level is shown and reported to the backend, and its button opens the page the backend names. */
@RunWith(RobolectricTestRunner.class)
public class VipPopupDialogTest {
    private static final long USER_ID = 7567;
    private ShopServer server;

    @Before
    public void signedInUser() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new java.util.LinkedHashMap<>(Map.of("id", USER_ID)));
        server.shownVipPopups.remove(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void levelPopupShowsTheLevelAndItsButtonOpensTheNamedPage() throws Exception {
        // As WebLoadActivity.start opens a web page: its url in "param".
        Bundle param = new Bundle();
        param.putString("url", server.baseUrl() + "/mine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadActivity.class).putExtra("param", param);
        WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebFragment web = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof WebFragment) web = (WebFragment) f;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        // What the page's script hands the bridge: the popup type 1 (new level) and the user's grade.
        Map<String, Object> level = Map.of(
                "grade", Map.of("userGrade", 3),
                "vipPopups", Map.of("type", 1, "dialogButtonRedirectUrl", "zhier://jspage?jsbundle=app/vip/VipCenter.js"));
        web.onHandler(new JsCalLAndroidMsg("showMinePopup", level), null);
        ShadowLooper.idleMainLooper();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof VipPopupDialog && popup.isShowing());
        assertEquals("V3", ((TextView) popup.findViewById(2131363359)).getText().toString());
        assertTrue("the popup was not reported as shown", runUntil(() -> server.shownVipPopups.getOrDefault(USER_ID, java.util.List.of()).contains(1)));
        popup.findViewById(2131363360).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("app/vip/VipCenter.js", next.getData().getQueryParameter("jsbundle"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void backKeyClosesThePopupSoTheNextOneShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserLevelBean level = new UserLevelBean();
        level.setGrade(new UserLevelBean.Grade());
        level.getGrade().setRightsDialogType(1);
        VipPopipsInfo info = new VipPopipsInfo();
        info.setType(1);
        level.setVipPopups(info);
        VipPopupDialog.showIfNeeded(activity, level);
        Dialog first = ShadowDialog.getLatestDialog();
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, level.getGrade().getRightsDialogType());
        VipPopupDialog.showIfNeeded(activity, level);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(2131363360).performClick();
    }
}
