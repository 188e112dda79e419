package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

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

/** Editing the user's brief: the new text goes to the backend for review and the page closes; a refused save keeps the page for another try. */
@RunWith(RobolectricTestRunner.class)
public class ModifyIntroductionTest {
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

    private void signIn(long id, boolean knownToBackend) {
        if (knownToBackend) {
            Map<String, Object> account = new ConcurrentHashMap<>();
            account.put("id", id);
            account.put("intro", "爱旧物");
            server.users.put(id, account);
        }
        UserBean user = new UserBean();
        user.setId(id);
        user.setMobile("1350000" + id % 10000);
        user.setIntro("爱旧物");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opened as the user info screen opens it, for a result, with no extras. */
    private static ModifyIntroductionActivity open() {
        return Robolectric.buildActivity(ModifyIntroductionActivity.class).setup().get();
    }

    @Test
    public void newBriefGoesForReviewAndPageCloses() throws Exception {
        signIn(7841, true);
        ModifyIntroductionActivity page = open();
        EditText brief = (EditText) page.findViewById(R.id.et_introduction);
        assertEquals("爱旧物", brief.getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_char_num)).getText().toString());

        brief.setText("只卖自己穿过的衣服");
        assertEquals("9", ((TextView) page.findViewById(R.id.tv_char_num)).getText().toString());
        page.findViewById(R.id.tv_introduction_commit).performClick();

        assertTrue(runUntil(page::isFinishing));
        assertEquals("只卖自己穿过的衣服", server.users.get(7841L).get("reviewingIntro"));
        assertEquals("你修改的简介将在审核通过后生效~", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("只卖自己穿过的衣服", AppConfig.getUser().getIntro());
    }

    @Test
    public void refusedSaveKeepsPageForAnotherTry() throws Exception {
        signIn(7842, false);
        ModifyIntroductionActivity page = open();
        ((EditText) page.findViewById(R.id.et_introduction)).setText("只卖自己穿过的衣服");
        int saves = server.calls("/v6.0.0/userCenter/modifyUserInfomation");
        page.findViewById(R.id.tv_introduction_commit).performClick();

        assertTrue(runUntil(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        assertEquals("爱旧物", AppConfig.getUser().getIntro());
        page.findViewById(R.id.tv_introduction_commit).performClick();
        assertTrue(runUntil(() -> server.calls("/v6.0.0/userCenter/modifyUserInfomation") == saves + 2));
    }

    @Test
    public void typingInsideAFullBriefKeepsItAtThirty() {
        signIn(7843, false);
        ModifyIntroductionActivity page = open();
        EditText brief = (EditText) page.findViewById(R.id.et_introduction);
        brief.setText("只卖自己穿过的衣服只卖自己穿过的衣服只卖自己穿过的衣服只卖自");
        assertEquals(30, brief.length());

        brief.getText().insert(5, "新");

        assertEquals(30, brief.length());
        assertEquals("30", ((TextView) page.findViewById(R.id.tv_char_num)).getText().toString());
    }
}
