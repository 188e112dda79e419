package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** "Recently added and viewed" (from the limited-time promotion page): lists the products the user lately put in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LimitPromotionViewCartMoreTest {
    private static final long USER_ID = 7391;

    @Before
    public void cartWithTwoProducts() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        List<Map<String, Object>> cart = new CopyOnWriteArrayList<>();
        cart.add(row(97391, "Speedy 25 bag", "Louis Vuitton"));
        cart.add(row(97392, "Lady Dior bag", "Dior"));
        server.carts.put(USER_ID, cart);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> row(long id, String name, String brand) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("name", name);
        row.put("brand", brand);
        row.put("price", "2999");
        return row;
    }

    @Test
    public void listsTheProductsLatelyAddedToTheCart() throws Exception {
        // As LimitPromotionViewCartFragment opens it from "view all": no extras.
        LimitPromotionViewCartMoreActivity page = Robolectric.buildActivity(LimitPromotionViewCartMoreActivity.class).setup().get();

        assertTrue("no product row on screen", SearchResultTest.runUntil(() -> {
            View grid = page.findViewById(R.id.loadMoreRecyclerView);
            return grid != null && SearchResultTest.shown(grid).contains("Lady Dior bag");
        }));
        assertEquals(2, SearchResultTest.productsListed(page));

        page.findViewById(R.id.iv_header_left).performClick();
        assertTrue(page.isFinishing());
    }
}
