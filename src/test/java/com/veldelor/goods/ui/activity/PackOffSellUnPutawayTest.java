package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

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

import shopserver.ShopServer;

/** A pack-off order waiting to be sent (status 0): tapping one of its items opens that item's not-yet-on-sale detail. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellUnPutawayTest {
    private static final long ORDER_ID = 7461;

    @Before
    public void orderWaitingToBeSent() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("status", 0);
        order.put("back_id", ORDER_ID);
        order.put("navbar", Map.of("navSKU", "PS7461", "navStatus", "待发货"));
        order.put("filt_detail", List.of(Map.of("filt_id", 46, "brand_name", "Atelier")));
        server.packOffOrders.put(ORDER_ID, order);
    }

    @Test
    public void tappingAnItemOpensItsNotOnSaleDetail() throws Exception {
        // As SellCreateSuccessActivity opens the order: "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailActivity.class).putExtra("param", param);
        PackOffSellOrderDetailActivity detail = Robolectric.buildActivity(PackOffSellOrderDetailActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> detail.findViewById(R.id.list_product) instanceof ListView
                && ((ListView) detail.findViewById(R.id.list_product)).getAdapter().getCount() > 1, 10_000));
        ListView list = (ListView) detail.findViewById(R.id.list_product);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PackOffSellUnPutawayActivity.class.getName(), next.getComponent().getClassName());
        PackOffSellUnPutawayActivity page = Robolectric.buildActivity(PackOffSellUnPutawayActivity.class, next).setup().get();
        assertEquals(page.getString(R.string.no_putaway_detail), ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
    }
}
