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
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * A pack-off order on sale (status 22): tapping an item that went on sale asks the backend for its product page and opens
 * it; one whose listing is gone opens the not-yet-on-sale page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOrderProductPageTest {
    private static final long SELLER = 7_831;
    private static final long ORDER_ID = 783_101;
    private static final long LISTING = 783_191;
    private ShopServer server;

    @Before
    public void orderWithItemsOnSale() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        long putOn = System.currentTimeMillis() / 1000 - 40 * 24 * 60 * 60;
        Map<String, Object> listing = new ConcurrentHashMap<>();
        listing.put("detail", Map.of("id", LISTING, "name", "Puzzle 手袋", "price", "6800"));
        server.products.put(LISTING, listing);
        server.products.remove(783_192L);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("status", 22);
        order.put("navbar", Map.of("navSKU", "PS783101", "navStatus", "寄卖中"));
        order.put("filt_detail", List.of(
                Map.of("filt_id", 783_111, "brand_name", "Loewe", "op_status", 203, "first_puton_time", putOn, "proc_id", LISTING),
                Map.of("filt_id", 783_112, "brand_name", "Celine", "op_status", 203, "first_puton_time", putOn, "proc_id", 783_192L)));
        server.packOffOrders.put(ORDER_ID, order);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** The item row showing this brand (as the list's adapter binds it), else null. */
    private static View row(PackOffSellOrderDetailActivity detail, String brand) {
        View view = detail.findViewById(R.id.list_product);
        if (!(view instanceof ListView)) return null;
        ListView list = (ListView) view;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_brand_name);
            if (name != null && name.getText().toString().contains(brand)) return row.findViewById(R.id.ll_item);
        }
        return null;
    }

    /** Taps the item's row and answers the page it opens once the backend has answered. */
    private static Intent tapItem(PackOffSellOrderDetailActivity detail, String brand) throws InterruptedException {
        assertTrue(brand + " not listed", UserWalletTest.runUntil(() -> row(detail, brand) != null, 10_000));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        row(detail, brand).performClick();
        assertTrue("nothing opened", UserWalletTest.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10_000));
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void anItemOnSaleOpensItsProductPage() throws Exception {
        // As SellCreateSuccessActivity opens the order: "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailActivity.class).putExtra("param", param);
        PackOffSellOrderDetailActivity detail = Robolectric.buildActivity(PackOffSellOrderDetailActivity.class, intent).setup().get();
        while (shadowOf(detail).getNextStartedActivity() != null) { }

        Intent product = tapItem(detail, "Loewe");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(LISTING, product.getBundleExtra("param").getLong("productId"));

        Intent gone = tapItem(detail, "Celine");
        assertEquals(PackOffSellUnPutawayActivity.class.getName(), gone.getComponent().getClassName());
    }
}
