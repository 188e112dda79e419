package com.veldelor.goods.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login kept across restarts: what saveUser stores is what getUser gives back, and logout forgets it. */
@RunWith(RobolectricTestRunner.class)
public class StoredUserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private UserBean userBefore;
    private BaseConfig configBefore;

    @Before
    public void setUp() {
        userBefore = AppConfig.user;
        configBefore = AppConfig.baseConfig;
        AppConfig.baseConfig = new BaseConfig();
    }

    @After
    public void restore() {
        AppConfig.user = userBefore;
        AppConfig.baseConfig = configBefore;
    }

    @Test
    public void savedUserComesBackFieldForFieldWithTheAvatarMadeAbsolute() {
        UserBean user = user(42);
        AppSharePreference.saveUser(context, user);
        assertSame(user, AppConfig.user);

        UserBean read = AppSharePreference.getUser(context);
        assertEquals(42, read.getId());
        assertEquals("13800000000", read.getMobile());
        assertEquals("tok-42", read.getToken());
        assertEquals("https://img.cdn.example/avatar/42.jpg", read.getAvatar());
        assertEquals("Lin", read.getNickName());
        assertEquals(2, read.getGender());
        assertEquals(12.5f, read.getPoint(), 0f);
        assertEquals(3, read.getGiftNum());
        assertEquals(8.25f, read.getGiftMoney(), 0f);
        assertEquals("1990-02-03", read.getBirthday());
        assertEquals(7, read.getTransNum());
        assertEquals("99.90", read.getWallet());
        assertEquals("seller", read.getAuthority());
    }

    @Test
    public void aUserWithoutAPositiveIdDoesNotReplaceTheStoredLogin() {
        AppSharePreference.saveUser(context, user(42));
        UserBean incomplete = user(0);
        incomplete.setToken("other");

        AppSharePreference.saveUser(context, incomplete);
        AppSharePreference.saveUser(context, null);

        assertEquals("tok-42", AppSharePreference.getUser(context).getToken());
        assertEquals(42, AppConfig.user.getId());
    }

    @Test
    public void cleanUserForgetsTheLoginButNotThatTheAppHasStartedBefore() {
        AppSharePreference.saveUser(context, user(42));

        AppSharePreference.cleanUser(context);

        assertNull(AppSharePreference.getUser(context));
        assertFalse(AppSharePreference.isFirstStart(context));
    }

    private static UserBean user(long id) {
        UserBean user = new UserBean();
        user.setId(id);
        user.setMobile("13800000000");
        user.setToken("tok-" + id);
        user.setAvatar("avatar/" + id + ".jpg");
        user.setNickName("Lin");
        user.setGender(2);
        user.setPoint(12.5f);
        user.setGiftNum(3);
        user.setGiftMoney(8.25f);
        user.setBirthday("1990-02-03");
        user.setTransNum(7);
        user.setWallet("99.90");
        user.setAuthority("seller");
        return user;
    }
}
