package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Confirming a pack-sell delivery: the page shows the booked courier's waybill, sends it for the appointment and moves on to the delivery-success page. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellConfirmDeliverTest {
    private static final long APPOINT_ID = 7433;
    private ShopServer server;

    @Before
    public void courierBooked() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(7433);
        AppConfig.setUser(user);
        UserBuyStatusBean.Appoint appoint = new UserBuyStatusBean.Appoint();
        appoint.setAppointId(APPOINT_ID);
        appoint.setEmsId(3);
        appoint.setEmsName("顺丰速运");
        appoint.setEmsNo("SF7433001");
        UserBuyStatusBean status = new UserBuyStatusBean();
        status.setAppoint(appoint);
        AppGlobals.userBuyStatus = status;
    }

    @After
    public void forget() {
        AppGlobals.userBuyStatus = null;
        AppConfig.setUser(null);
    }

    @Test
    public void waybillIsSentAndSuccessPageOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellConfirmDeliverActivity.class);
        PackOffSellConfirmDeliverActivity page = Robolectric.buildActivity(PackOffSellConfirmDeliverActivity.class, intent).setup().get();
        assertEquals("SF7433001", ((TextView) page.findViewById(R.id.tv_waybill_number)).getText().toString());
        assertEquals("顺丰速运", ((TextView) page.findViewById(R.id.tv_express_company)).getText().toString());

        page.findViewById(R.id.btn_commit).performClick();
        Intent[] next = new Intent[1];
        assertTrue(UserWalletTest.runUntil(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null, 10_000));
        assertEquals(SellDeliverSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("SF7433001", server.packSellDelivered.get(APPOINT_ID));
        assertTrue(page.isFinishing());
    }
}
