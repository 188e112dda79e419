package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The pack-off sell entry: tapping start opens the add-product screen. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellStartTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void startOpensAddProduct() {
        // As the message/notice routers open it: no extras.
        PackOffSellStartActivity page = Robolectric.buildActivity(PackOffSellStartActivity.class).setup().get();
        page.findViewById(R.id.tv_start_pack_off_sell).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PackOffSellAddProductActivity.class.getName(), next.getComponent().getClassName());
    }
}
