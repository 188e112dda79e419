package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

/** A pack-off order on sale: "我的录入" in its title bar opens what the seller entered for it, item by item with the price asked. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellUserInputTest {
    private static final long ORDER_ID = 7471;

    @Before
    public void orderOnSale() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("status", 22);
        order.put("navbar", Map.of("navSKU", "PS7471", "navStatus", "寄卖中"));
        order.put("filt_detail", List.of(Map.of("filt_id", 47, "brand_name", "Atelier", "op_status", 203)));
        order.put("user_info", List.of(Map.of("brand_name", "Maison Vert", "user_price", 1500)));
        server.packOffOrders.put(ORDER_ID, order);
    }

    @Test
    public void myEntriesListWhatTheSellerEntered() throws Exception {
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailActivity.class).putExtra("param", param);
        PackOffSellOrderDetailActivity detail = Robolectric.buildActivity(PackOffSellOrderDetailActivity.class, intent).setup().get();
        TextView myEntries = (TextView) detail.findViewById(R.id.tv_header_right);
        assertTrue(UserWalletTest.runUntil(() -> myEntries.getVisibility() == View.VISIBLE && "我的录入".contentEquals(myEntries.getText()), 10_000));
        myEntries.performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PackOffSellUserInputActivity.class.getName(), next.getComponent().getClassName());
        PackOffSellUserInputActivity page = Robolectric.buildActivity(PackOffSellUserInputActivity.class, next).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_user_input);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Maison Vert", ((TextView) row.findViewById(R.id.tv_brand_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_price)).getText().toString().contains("1500"));
    }
}
