package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.EvaluateFirstPageActivity;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;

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
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import popup.InvitePopup;
import shopserver.ShopServer;

/** Sharing a valuation: the valuation page's share poster shows the backend's share item, the header's share icon opens the share sheet, and only a user not yet rewarded for sharing is invited to share. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateShareFragmentTest {
    private static final long USER_ID = 7584;
    private ShopServer server;

    @Before
    public void signedInWithShareData() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setNickName("估价达人");
        AppConfig.setUser(user);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("shareTitle", "快来和我PK！看看你的闲置能卖多少");
        item.put("shareImage", "share/7584.png");
        item.put("shareBrand", "Celine");
        item.put("shareDegree", "9成新");
        item.put("shareDesc", "Celine 凯旋门 中号");
        item.put("sharePrice", "12800");
        server.evaluateShare.put("type", "evaluate");
        server.evaluateShare.put("shareCanPoint", "50");
        server.evaluateShare.put("shareData", item);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.evaluateShare.clear();
        server.evaluateShareRewarded.remove(USER_ID);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(EvaluateFirstPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** As UserServiceFragment opens it: no extras. */
    private static EvaluateFirstPageActivity openUntilPosterShows() throws Exception {
        EvaluateFirstPageActivity page = Robolectric.buildActivity(EvaluateFirstPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluateFirstPageActivity.class)).setup().get();
        assertTrue(runUntil(() -> page.findViewById(R.id.tv_share_title) != null
                && "快来和我PK！看看你的闲置能卖多少".equals(text(page, R.id.tv_share_title))));
        return page;
    }

    private static boolean invited() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup instanceof InvitePopup && popup.isShowing();
    }

    @Test
    public void posterShowsTheShareItemAndTheIconOpensTheShareSheet() throws Exception {
        EvaluateFirstPageActivity page = openUntilPosterShows();
        assertEquals("Celine", text(page, R.id.tv_brand_name));
        assertEquals("9成新", text(page, R.id.tv_quality));
        assertEquals("Celine 凯旋门 中号", text(page, R.id.tv_series));
        assertEquals("¥12800", text(page, R.id.tv_price));
        assertEquals("估价达人", text(page, R.id.tv_user_name));
        assertTrue(invited());

        View share = page.findViewById(com.zxing.R.id.iv_header_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ShareDialog2 && sheet.isShowing());
    }

    @Test
    public void aUserAlreadyRewardedIsNotInvitedAgain() throws Exception {
        server.evaluateShareRewarded.add(USER_ID);
        openUntilPosterShows();
        assertFalse(invited());
    }
}
