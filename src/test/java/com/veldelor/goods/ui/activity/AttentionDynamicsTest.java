package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** The news of whom the user follows: one card per followed seller, with the seller's name and products. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class AttentionDynamicsTest {
    private static final long VIEWER = 7381;
    private static final long SELLER = 7382;

    @Before
    public void viewerFollowsOneSeller() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", VIEWER);
        server.users.put(VIEWER, account);
        server.homePages.put(SELLER, Map.of("userNickname", "Atelier Moss"));
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(Map.of("id", 7393, "name", "Cashmere coat", "brand", "Max Mara", "price", "3200"));
        server.userProducts.put(SELLER, products);
        server.follows.put(VIEWER, ConcurrentHashMap.newKeySet());
        server.follows.get(VIEWER).add(SELLER);
        UserBean user = new UserBean();
        user.setId(VIEWER);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void showsACardPerFollowedSeller() throws Exception {
        // As the own attention list's entry opens it: no extras.
        AttentionDynamicsActivity page = Robolectric.buildActivity(AttentionDynamicsActivity.class).setup().get();
        assertTrue("no card on screen", SearchResultTest.runUntil(() -> {
            View list = page.findViewById(R.id.dynamic_recycler_view);
            return SearchResultTest.shown(list).contains("Atelier Moss");
        }));
    }
}
