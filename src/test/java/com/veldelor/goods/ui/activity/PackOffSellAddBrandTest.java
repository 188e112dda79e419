package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Picking a brand for a pack-off product: the add-brand screen shows the category's hot brands, and tapping one hands it back to the product. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellAddBrandTest {
    private static final long SELLER = 7_913;
    private static final int CATEGORY = 7_914;
    private ShopServer server;

    @Before
    public void signedInSellerAndHotBrands() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        server.hotBrandsByCategory.put((long) CATEGORY, List.of(
                Map.of("id", 7_915, "name", "Loewe", "status", 1), Map.of("id", 7_916, "name", "Celine", "status", 1)));
        server.hotBrandsByCategory.put(7_917L, List.of(Map.of("id", 7_918, "name", "Other", "status", 1)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void hotBrandOfTheCategoryIsPickedForTheProduct() throws Exception {
        // As the sell start page opens the add-product screen: the chosen category.
        Bundle param = new Bundle();
        param.putSerializable("category", new ClothingTypeBean(CATEGORY, "手袋"));
        PackOffSellAddProductActivity page = Robolectric.buildActivity(PackOffSellAddProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackOffSellAddProductActivity.class).putExtra("param", param)).setup().get();
        ClickUtils.isFastClick(Long.MIN_VALUE);
        UserWalletTest.runUntil(() -> false, 600);
        page.findViewById(R.id.fl_remind_input).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        PackOffSellAddBrandActivity brands = Robolectric.buildActivity(PackOffSellAddBrandActivity.class, ask.intent).setup().get();

        ViewGroup hot = (ViewGroup) brands.findViewById(R.id.wrap_hot_brand);
        assertTrue(UserWalletTest.runUntil(() -> hot.getChildCount() == 2, 10_000));
        assertEquals(View.VISIBLE, brands.findViewById(R.id.tv_hot_title).getVisibility());
        assertEquals("Loewe", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(1).performClick();

        assertTrue(brands.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        shadowOf(page).receiveResult(ask.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertTrue(UserWalletTest.texts(page.findViewById(R.id.fl_brand)).contains("Celine"));
    }
}
