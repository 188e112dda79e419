package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** "Today's new" shows, above its list, the backend's line about the signed-in user's followed brands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class TodayUpdateProductTest {
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.todayUpdateLines.put(7_605L, "你关注的 3 个品牌今日上新 12 件");
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static void signIn(long id) {
        UserBean user = new UserBean();
        user.setId(id);
        AppConfig.setUser(user);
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
    public void showsTheUsersLine() throws Exception {
        signIn(7_605L);
        TodayUpdateProductActivity page = Robolectric.buildActivity(TodayUpdateProductActivity.class).setup().get();
        TextView remind = (TextView) page.findViewById(R.id.tv_remind);
        assertTrue("line never shown", runUntil(() -> remind.getVisibility() == View.VISIBLE));
        assertEquals("你关注的 3 个品牌今日上新 12 件", remind.getText().toString());
        assertEquals("今日上新", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
    }
}
