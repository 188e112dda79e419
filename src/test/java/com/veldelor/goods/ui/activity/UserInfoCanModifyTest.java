package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.ClickUtils;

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

/** The profile asks the backend before editing a field: the nickname editor opens when allowed; while an edit of it waits for review the reason is shown instead. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCanModifyTest {
    private static final long USER_ID = 7911;
    private ShopServer server;
    private Map<String, Object> account;

    @Before
    public void signedInUser() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("nickName", "Mira");
        server.users.put(USER_ID, account);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As the settings' "my info" row opens it, once the user's info (its nickname) has loaded. */
    static UserInfoActivity open(String nickName) throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_mine_info).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, opened).setup().get();
        TextView nickname = (TextView) page.findViewById(R.id.tv_user_nickname);
        assertTrue(runUntil(() -> nickname.getText().toString().contains(nickName)));
        return page;
    }

    private static void tap(UserInfoActivity page, int id) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(id).performClick();
    }

    /** Waits for the next screen the profile starts. */
    private static Intent nextStarted(UserInfoActivity page) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue("nothing opened", runUntil(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void tappingNicknameOpensTheEditor() throws Exception {
        UserInfoActivity page = open("Mira");

        tap(page, R.id.tv_user_nickname);

        Intent next = nextStarted(page);
        assertEquals(UserInfoModifyNicknameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mira", next.getBundleExtra("param").getString("nickname"));
    }

    @Test
    public void aFieldUnderReviewShowsWhyWhileOthersStayEditable() throws Exception {
        account.put("reviewingNickName", "Mira Rose");
        UserInfoActivity page = open("Mira");

        tap(page, R.id.tv_user_nickname);
        assertTrue(runUntil(() -> "你修改的昵称正在审核中，审核后才能再次修改".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(page).getNextStartedActivity());

        tap(page, R.id.introduction_area);
        assertEquals(ModifyIntroductionActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }
}
