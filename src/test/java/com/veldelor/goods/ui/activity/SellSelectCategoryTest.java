package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Choosing what to sell: the categories load, a platform one opens the pack-off product form; a C2C one opens publishing for a user allowed to sell C2C. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SellSelectCategoryTest {
    static final List<Map<String, Object>> SELL_CATEGORIES = List.of(Map.of("id", 7_453, "name", "手袋", "c2c", false, "childList", List.of()),
            Map.of("id", 7_454, "name", "闲置衣物", "c2c", true, "childList", List.of()));

    private static final long SELLER = 7_452;
    private ShopServer server;

    @Before
    public void sellerAndCategories() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        // The app keeps the clothing types a day: every test reading them serves the same list.
        server.clothingTypes.clear();
        server.clothingTypes.add(SizeGuideTest.WOMEN);
        server.clothingTypes.addAll(SELL_CATEGORIES);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As the user's sell tab opens it: no extras; the tapped category's started screen. */
    private static Intent chooseCategory(String name) throws Exception {
        SellSelectCategoryActivity page = Robolectric.buildActivity(SellSelectCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellSelectCategoryActivity.class)).setup().get();
        ViewGroup grid = (ViewGroup) page.findViewById(R.id.awv_sell_categories);
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(grid).containsAll(List.of("手袋", "闲置衣物")), 10_000));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (UserWalletTest.texts(item).contains(name)) item.performClick();
        }
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void platformCategoryOpensTheProductForm() throws Exception {
        Intent form = chooseCategory("手袋");
        assertEquals(PackOffSellAddProductActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(7_453, ((ClothingTypeBean) form.getBundleExtra("param").getSerializable("category")).getId());
    }

    @Test
    public void c2cCategoryOpensPublishingForAnAllowedSeller() throws Exception {
        server.users.get(SELLER).put("c2cApplyStatus", 2);
        Intent publish = chooseCategory("闲置衣物");
        assertEquals(PublishProductActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(7_454, ((ClothingTypeBean) publish.getBundleExtra("param").getSerializable("category")).getId());
    }
}
