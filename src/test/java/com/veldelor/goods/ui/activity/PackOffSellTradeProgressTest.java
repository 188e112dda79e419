package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.veldelor.goods.bean.PackSellOrderDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** A sold consigned item's trade progress: the buyer-signs step is the current one and tells the seller the income that will reach the wallet. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellTradeProgressTest {
    private static final long FILT_ID = 7431;

    @Before
    public void itemBoughtAndPaid() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> item = new ConcurrentHashMap<>();
        item.put("filt_id", FILT_ID);
        item.put("op_status", 205);
        item.put("recieve_status", 1);
        item.put("user_gain", 900);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("status", 22);
        order.put("filt_detail", items);
        server.packOffOrders.put(7430L, order);
    }

    @Test
    public void currentStepShowsIncomeComingToWallet() throws Exception {
        // As PackOffSellOrderIngFragment opens it: the order's item as "product" in "param".
        PackSellOrderDetailBean.FilterData product = new PackSellOrderDetailBean.FilterData();
        product.setFilt_id(FILT_ID);
        Bundle param = new Bundle();
        param.putSerializable("product", product);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellTradeProgressActivity.class);
        intent.putExtra("param", param);
        PackOffSellTradeProgressActivity page = Robolectric.buildActivity(PackOffSellTradeProgressActivity.class, intent).setup().get();
        ListView steps = (ListView) page.findViewById(R.id.f_lv);

        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(steps.getAdapter().getView(1, null, steps))
                .contains("若签收后24小时内未退货，你的收入¥900将进入钱包"), 10_000));
        View signed = steps.getAdapter().getView(1, null, steps);
        TextView label = signed.findViewById(R.id.tv_progress_label);
        assertEquals("买家签收", label.getText().toString());
        assertEquals(0xFFFF6464, label.getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tv_progress_label)).getCurrentTextColor());
    }
}
