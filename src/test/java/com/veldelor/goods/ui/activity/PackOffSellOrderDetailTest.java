package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A pack-off sell order on sale: the detail page loads the order and lists its items; asking to return one, after the warning, opens the return confirmation for that item. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOrderDetailTest {
    private static final long ORDER_ID = 7301;
    private ShopServer server;

    @Before
    public void orderOnSale() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> navbar = new ConcurrentHashMap<>();
        navbar.put("navSKU", "PS7301");
        navbar.put("navTimeTitle", "下单时间");
        navbar.put("navTime", "2026-10-01");
        navbar.put("navStatus", "寄卖中");
        Map<String, Object> item = new ConcurrentHashMap<>();
        item.put("filt_id", 42);
        item.put("brand_name", "Atelier");
        item.put("op_status", 203);
        item.put("sell_price", 1200);
        item.put("user_gain", 900);
        item.put("first_puton_time", System.currentTimeMillis() / 1000 - 40L * 24 * 60 * 60);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("status", 22);
        order.put("navbar", navbar);
        order.put("filt_detail", items);
        server.packOffOrders.put(ORDER_ID, order);
    }

    /** As SellCreateSuccessActivity opens it: "orderId" in "param". */
    private static PackOffSellOrderDetailActivity open() {
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellOrderDetailActivity.class, intent).setup().get();
    }

    private static View row(PackOffSellOrderDetailActivity page) {
        View list = page.findViewById(R.id.list_product);
        if (!(list instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (child.findViewById(R.id.tv_brand_name) != null) return child;
        }
        return null;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void returningAnItemOnSaleOpensItsReturnConfirmation() throws Exception {
        PackOffSellOrderDetailActivity page = open();
        assertTrue(runUntil(() -> row(page) != null));
        assertEquals("订单号：PS7301", ((TextView) page.findViewById(R.id.tv_order_num)).getText().toString());
        View row = row(page);
        assertEquals("Atelier", ((TextView) row.findViewById(R.id.tv_brand_name)).getText().toString());

        TextView returnButton = (TextView) row.findViewById(R.id.tv_operation_2);
        assertEquals("退回", returnButton.getText().toString());
        returnButton.performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        assertTrue(shadowOf(warning).getMessage().toString().contains("900"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PackOffSellConfirmReturnActivity.class.getName(), next.getComponent().getClassName());
        Bundle param = next.getBundleExtra("param");
        assertEquals(42, ((PackSellOrderDetailBean.FilterData) param.getSerializable("product")).getFilt_id());
        assertNotNull(param.getSerializable("orderDetail"));
    }
}
