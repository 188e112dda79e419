package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellListOrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** Pricing a consigned item waiting for its price: the order page titled 定价 opens the set-price web page for that item. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOrderDetailNewTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    @Test
    public void quoteOpensTheSetPricePageForTheItem() {
        // As the consigned orders' "confirm price" opens it: the row's order and type 0 in "param".
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(7491);
        Bundle param = new Bundle();
        param.putSerializable("order", order);
        param.putInt("type", PackOffSellOrderDetailNewActivity.TYPE_QUOTE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailNewActivity.class).putExtra("param", param);
        PackOffSellOrderDetailNewActivity page = Robolectric.buildActivity(PackOffSellOrderDetailNewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(UserWalletTest.texts(page.getWindow().getDecorView()).contains("定价"));

        Intent web = shadowOf(page).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebLoadActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getBundleExtra("param").getString("url");
        assertTrue(url, url.contains("/pages/sell/setPrice") && url.contains("productId=7491"));
    }

    @Test
    public void aPageWithoutItsOrderKeepsTheDetailTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailNewActivity.class).putExtra("param", new Bundle());
        PackOffSellOrderDetailNewActivity page = Robolectric.buildActivity(PackOffSellOrderDetailNewActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.texts(page.getWindow().getDecorView()).contains("寄卖详情"));
    }
}
