package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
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

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** From a seller's home page the viewer opens the seller's fans and sees each fan with a follow button. */
@RunWith(RobolectricTestRunner.class)
public class UserAttentionAndFansTest {
    private static final long VIEWER = 7321;
    private static final long SELLER = 7322;
    private static final long FAN = 7323;
    private ShopServer server;

    @Before
    public void sellerWithOneFan() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(VIEWER);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", VIEWER);
        server.users.put(VIEWER, account);
        server.follows.remove(VIEWER);
        Map<String, Object> seller = new LinkedHashMap<>();
        seller.put("userNickname", "Vintage Rose");
        seller.put("userGender", 0);
        server.homePages.put(SELLER, seller);
        server.homePages.put(FAN, Map.of("userNickname", "Lily"));
        server.follows.put(FAN, ConcurrentHashMap.newKeySet());
        server.follows.get(FAN).add(SELLER);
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

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The first row's view with this id, once the list shows a row. */
    private static TextView firstRow(ListView list, int id) {
        View row = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(id);
        return (TextView) row;
    }

    @Test
    public void fansOfTheSellerAreListedWithFollowButtons() throws Exception {
        Bundle param = new Bundle();
        param.putLong("userId", SELLER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class).putExtra("param", param);
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> "1".equals(text(home, R.id.tv_user_fans))));

        home.findViewById(R.id.ll_goto_user_fans).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserAttentionAndFansActivity.class.getName(), next.getComponent().getClassName());
        UserAttentionAndFansActivity fans = Robolectric.buildActivity(UserAttentionAndFansActivity.class, next).setup().get();
        assertEquals("她的粉丝", text(fans, R.id.tv_header_title));

        ListView list = (ListView) fans.findViewById(R.id.listView);
        assertTrue(runUntil(() -> firstRow(list, R.id.tv_user_nickname) != null));
        assertEquals("Lily", firstRow(list, R.id.tv_user_nickname).getText().toString());
        assertEquals("关注", firstRow(list, R.id.tv_attention).getText().toString());
    }
}
