package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Adjusting a consigned item's price: the page shows the item's price and income, sends the new price and closes; an empty price is refused on the page. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellConfirmAndAdjustPriceTest {
    private static final long FILT_ID = 7432;
    private ShopServer server;
    private Map<String, Object> item;

    @Before
    public void itemOnSale() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        item = new ConcurrentHashMap<>();
        item.put("filt_id", FILT_ID);
        item.put("sell_price", 1200);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("filt_detail", items);
        server.packOffOrders.put(7439L, order);
    }

    /** As PackOffSellOrderIngFragment opens it: the item as "product" in "param". */
    private static PackOffSellConfirmAndAdjustPriceActivity open() {
        PackSellOrderDetailBean.FilterData product = new PackSellOrderDetailBean.FilterData();
        product.setFilt_id(FILT_ID);
        product.setBrand_name("Celine");
        product.setSell_price(1200);
        product.setRef_price(1300);
        product.setUser_gain(900);
        Bundle param = new Bundle();
        param.putSerializable("product", product);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellConfirmAndAdjustPriceActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellConfirmAndAdjustPriceActivity.class, intent).setup().get();
    }

    @Test
    public void newPriceIsSentAndPageCloses() throws Exception {
        PackOffSellConfirmAndAdjustPriceActivity page = open();
        EditText price = (EditText) page.findViewById(R.id.et_expect_price);
        assertEquals("Celine", ((TextView) page.findViewById(R.id.tv_product_brand)).getText().toString());
        assertEquals("1200", price.getText().toString());
        assertEquals("900", ((TextView) page.findViewById(R.id.tv_income_price)).getText().toString());

        price.setText("1500");
        page.findViewById(R.id.tv_confirm).performClick();
        assertTrue(UserWalletTest.runUntil(() -> page.isFinishing(), 10_000));
        assertEquals(1500.0, ((Number) item.get("sell_price")).doubleValue(), 0.001);
    }

    @Test
    public void emptyPriceIsNotSent() throws Exception {
        String path = AppConfig.apiVersion + "/packOffSell/adjustPrice";
        int asked = server.calls(path);
        PackOffSellConfirmAndAdjustPriceActivity page = open();
        page.findViewById(R.id.iv_edit_close).performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertEquals(asked, server.calls(path));
        assertEquals(1200, ((Number) item.get("sell_price")).intValue());
    }
}
