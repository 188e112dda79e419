package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellDeliverSuccessActivity;
import com.veldelor.goods.ui.activity.UserCouponFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Sending a sell order's parcel: the courier SF comes preselected from the backend's courier list, and the waybill is sent for the order. */
@RunWith(RobolectricTestRunner.class)
public class SellDeliverFragmentTest {
    private static final long USER_ID = 7237;
    private static final long SELL_ID = 723701;
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        if (server.expressCompanies.isEmpty()) {
            server.expressCompanies.add(Map.of("expressId", 3, "expressName", "顺丰速运"));
            server.expressCompanies.add(Map.of("expressId", 7, "expressName", "中通快递"));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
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
    public void preselectedSfWaybillIsSentForTheOrder() throws Exception {
        // As the sell order's "go deliver" button opens it (SellEditClothingFragment): status 1 and "sellId" in "param".
        Bundle param = new Bundle();
        param.putInt("status", 1);
        param.putLong("sellId", SELL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("param", param);
        SellActivity page = Robolectric.buildActivity(SellActivity.class, intent).setup().get();
        TextView courier = (TextView) page.findViewById(R.id.tv_express_company);
        assertTrue(runUntil(() -> "顺丰速运".equals(courier.getText().toString())));

        ((EditText) page.findViewById(R.id.et_waybill_number)).setText("SF7237017237");
        page.findViewById(R.id.btn_commit).performClick();
        assertTrue(runUntil(page::isFinishing));
        assertEquals("3", server.buybackDeliveries.get(SELL_ID).get("emsId"));
        assertEquals("SF7237017237", server.buybackDeliveries.get(SELL_ID).get("emsNo"));
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(SellDeliverSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(SELL_ID, done.getBundleExtra("param").getLong("orderId"));
    }

    @Test
    public void freeMailCouponEntryOpensThePickerAndShowsItsTip() throws Exception {
        AppConfig.user.setTransNum(2);
        Bundle param = new Bundle();
        param.putInt("status", 1);
        param.putLong("sellId", SELL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("param", param);
        SellActivity page = Robolectric.buildActivity(SellActivity.class, intent).setup().get();
        TextView ticket = (TextView) page.findViewById(R.id.tv_sell_free_mail_ticket);

        ticket.performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCouponFilterActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertTrue(runUntil(() -> "2张可用".equals(ticket.getText().toString())));
    }
}
