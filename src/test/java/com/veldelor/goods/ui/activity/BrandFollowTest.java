package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.ConfirmDialog;

import shopserver.ShopServer;

/** A signed-in user follows a brand from its page: the backend records the follow and the button turns to "已关注"; unfollowing asks first. */
@RunWith(RobolectricTestRunner.class)
public class BrandFollowTest {
    private static final long USER = 7463;
    private static final long BRAND = 7464;
    private ShopServer server;

    @Before
    public void signedInUserAndBrand() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER);
        server.users.put(USER, account);
        server.brandFollows.remove(USER);
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("brandId", String.valueOf(BRAND));
        brand.put("brandLogo", "");
        brand.put("cnName", "赛琳");
        brand.put("enName", "CELINE");
        brand.put("isAttention", 0);
        server.brands.put(BRAND, brand);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** The page's follow button. */
    private static TextView openBrandPage() {
        // As the product page's brand row opens it.
        Bundle param = new Bundle();
        param.putLong("brandId", BRAND);
        param.putString("brandName", "Celine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandAggregationActivity.class);
        intent.putExtra("param", param);
        BrandAggregationActivity page = Robolectric.buildActivity(BrandAggregationActivity.class, intent).setup().get();
        return (TextView) page.findViewById(R.id.tv_attention);
    }

    @Test
    public void followingTheBrandIsRecordedAndShown() throws Exception {
        TextView follow = openBrandPage();
        assertTrue("brand never loaded", SearchResultTest.runUntil(() -> "上新通知我".contentEquals(follow.getText())));

        follow.performClick();

        assertTrue("follow never recorded", SearchResultTest.runUntil(() -> server.brandFollows.getOrDefault(USER, Set.of()).contains(BRAND)));
        assertTrue("button never turned", SearchResultTest.runUntil(() -> "已关注".contentEquals(follow.getText())));
    }

    @Test
    public void unfollowingAsksFirstThenIsRecorded() throws Exception {
        server.brands.get(BRAND).put("isAttention", 1);
        server.brandFollows.computeIfAbsent(USER, k -> ConcurrentHashMap.newKeySet()).add(BRAND);
        TextView follow = openBrandPage();
        assertTrue("brand never loaded", SearchResultTest.runUntil(() -> "已关注".contentEquals(follow.getText())));

        follow.performClick();
        assertTrue("no confirmation asked", SearchResultTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(server.brandFollows.get(USER).contains(BRAND));

        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue("unfollow never recorded", SearchResultTest.runUntil(() -> !server.brandFollows.get(USER).contains(BRAND)));
        assertTrue("button never turned back", SearchResultTest.runUntil(() -> "上新通知我".contentEquals(follow.getText())));
    }
}
