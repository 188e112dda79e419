package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackOffTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/** Picking a pack-off sell type: tapping bags hands the bag type (78) back to the caller and closes. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSelectSellTypeTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void bagIsHandedBack() {
        // As PackOffSellEditProductActivity opens it: startActivityForResult without extras.
        PackOffSelectSellTypeActivity page = Robolectric.buildActivity(PackOffSelectSellTypeActivity.class).setup().get();
        page.findViewById(R.id.ll_pack_off_sell_bag).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PackOffTypeBean type = (PackOffTypeBean) shadow.getResultIntent().getSerializableExtra("type");
        assertEquals(78, type.getType());
    }
}
