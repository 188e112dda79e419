package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Adding clothing to sell: the seller picks the original price range, the clothing type and the brand (from the brand table the page downloads), and sees the past products like it; the type cannot be picked before the price range. */
@RunWith(RobolectricTestRunner.class)
public class SellAddClothingTest {
    private static final long SELLER = 7_462;
    private static final Map<String, Object> ATELIER = Map.of("id", 7_468, "name", "Atelier", "status", 1, "updateTime", 1_700_007_468L);
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        server.originPriceRanges.clear();
        server.originPriceRanges.add(Map.of("index", 1, "min", 0, "max", 300));
        server.originPriceRanges.add(Map.of("index", 2, "min", 300, "max", 1000));
        server.clothingTypes.clear();
        server.clothingTypes.add(Map.of("id", 7_463, "name", "上衣", "recycle", 1, "childList", List.of(
                Map.of("id", 7_464, "name", "T恤", "recycle", 1), Map.of("id", 7_465, "name", "衬衫", "recycle", 1))));
        pastProduct(7_466, "Borne", "500");
        pastProduct(7_467, "Cerise", "120");
        pastProduct(7_468, "Atelier", "600");
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.brandTable.remove(ATELIER);
    }

    private void pastProduct(long id, String brand, String marketPrice) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", brand + " 衬衫");
        detail.put("brand", brand);
        detail.put("brandId", id);
        detail.put("categoryId", 7_465);
        detail.put("marketPrice", marketPrice);
        detail.put("price", "260");
        detail.put("costPrice", "200");
        server.products.put(id, Map.of("detail", detail));
    }

    private static void tap(View view) throws InterruptedException {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        UserWalletTest.runUntil(() -> false, 600);
        view.performClick();
    }

    /** Waits for the picker's wheel to fill, turns it to row, and confirms. */
    private static void pick(Dialog picker, int wheelId, int row) throws InterruptedException {
        WheelView wheel = picker.findViewById(wheelId);
        assertTrue(UserWalletTest.runUntil(() -> wheel.getAdapter() != null, 10_000));
        wheel.setCurrentItem(row);
    }

    @Test
    public void priceTypeAndBrandShowPastProductsLikeIt() throws Exception {
        // As the startup and notice routers open it: no extras. The page downloads the whole brand table into the empty copy.
        CommonDBHelper.getDBHelper().getDao(BrandBean.class).deleteBuilder().delete();
        server.brandTable.add(ATELIER);
        SellAddClothingActivity page = Robolectric.buildActivity(SellAddClothingActivity.class).setup().get();

        tap(page.findViewById(R.id.tv_origin_price));
        Dialog prices = ShadowDialog.getLatestDialog();
        pick(prices, R.id.wheel_origin_price, 1);
        tap(prices.findViewById(R.id.tv_ok));
        assertEquals("300-1000", ((TextView) page.findViewById(R.id.tv_origin_price)).getText().toString());

        tap(page.findViewById(R.id.tv_clothing_class));
        Dialog types = ShadowDialog.getLatestDialog();
        assertNotSame(prices, types);
        pick(types, R.id.wheel_clothing_type, 0);
        pick(types, R.id.wheel_clothing_child, 1);
        tap(types.findViewById(R.id.tv_ok));
        assertEquals("上衣 衬衫", ((TextView) page.findViewById(R.id.tv_clothing_class)).getText().toString());

        LinearListView alike = (LinearListView) page.findViewById(R.id.list_same_products);
        assertTrue(UserWalletTest.runUntil(() -> alike.getAdapter() != null && alike.getAdapter().getCount() == 2, 10_000));

        assertTrue(UserWalletTest.runUntil(() -> CommonDBHelper.brandCount() > 0, 10_000));
        tap(page.findViewById(R.id.tv_clothing_brand));
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        SellSearchAndAddBrandActivity brands = Robolectric.buildActivity(SellSearchAndAddBrandActivity.class, ask.intent).setup().get();
        ListView brandList = (ListView) brands.findViewById(R.id.brand_list);
        assertTrue(UserWalletTest.runUntil(() -> brandList.getChildCount() > 0, 10_000));
        brandList.performItemClick(brandList.getChildAt(0), 0, 0);
        shadowOf(page).receiveResult(ask.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("Atelier", ((TextView) page.findViewById(R.id.tv_clothing_brand)).getText().toString());

        TextView brand = (TextView) page.findViewById(R.id.tv_brand_name);
        assertTrue(UserWalletTest.runUntil(() -> "Atelier".equals(brand.getText().toString()), 10_000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_search_info).getVisibility());
        assertEquals("售价：¥260", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void typeBeforePriceRangeAsksForTheRange() throws Exception {
        SellAddClothingActivity page = Robolectric.buildActivity(SellAddClothingActivity.class).setup().get();

        tap(page.findViewById(R.id.tv_clothing_class));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(UserWalletTest.texts(shown.getWindow().getDecorView()).contains("请选择原价范围"));
        assertEquals(null, shown.findViewById(R.id.wheel_clothing_type));
    }
}
