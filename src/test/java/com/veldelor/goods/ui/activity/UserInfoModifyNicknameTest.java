package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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

/** Changing the nickname: the new name goes to the backend for review, the page closes and tells its caller. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModifyNicknameTest {
    private static final long USER_ID = 7857;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("nickName", "旧衣柜");
        server.users.put(USER_ID, account);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile("13500007857");
        user.setNickName("旧衣柜");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void newNicknameGoesForReviewAndPageCloses() throws Exception {
        // As the user info screen opens it: the current "nickname" in "param", for a result.
        Bundle param = new Bundle();
        param.putString("nickname", "旧衣柜");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoModifyNicknameActivity.class).putExtra("param", param);
        UserInfoModifyNicknameActivity page = Robolectric.buildActivity(UserInfoModifyNicknameActivity.class, intent).setup().get();
        EditText name = (EditText) page.findViewById(R.id.et_user_nickname);
        assertEquals("旧衣柜", name.getText().toString());

        name.setText("  新衣柜  ");
        page.findViewById(R.id.tv_commit).performClick();

        assertTrue(runUntil(page::isFinishing));
        assertEquals("新衣柜", server.users.get(USER_ID).get("reviewingNickName"));
        assertEquals("你修改的昵称将在审核通过后生效~", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("新衣柜", AppConfig.getUser().getNickName());
    }
}
