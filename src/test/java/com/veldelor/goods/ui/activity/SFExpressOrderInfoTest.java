package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** An SF pickup appointment: the seller sees whether SF took it (and its waybill) and can cancel a waiting one. */
@RunWith(RobolectricTestRunner.class)
public class SFExpressOrderInfoTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(7630);
        AppConfig.setUser(user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void appointment(long appointId, int enableModify, String mailNo) {
        Map<String, Object> a = new ConcurrentHashMap<>();
        a.put("appointId", appointId);
        a.put("mailNo", mailNo);
        a.put("date", "12月16日 周三");
        a.put("appointTime", "09:00-11:00");
        a.put("enableModify", enableModify);
        a.put("items", List.of(Map.of("cartId", 11, "brandName", "Gucci")));
        a.put("sendUser", "周先生");
        a.put("sendPhone", "13800007630");
        a.put("sendDetail", "杭州市西湖区文三路 1 号");
        server.sfAppointments.put(appointId, a);
    }

    /** As SFExpressOrderFragment opens it: the appointment id in "param". */
    private static SFExpressOrderInfoActivity open(long appointId) throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("appointId", appointId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFExpressOrderInfoActivity.class);
        intent.putExtra("param", param);
        SFExpressOrderInfoActivity page = Robolectric.buildActivity(SFExpressOrderInfoActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> !text(page, R.id.tv_express_status).isEmpty(), 10_000));
        return page;
    }

    private static String text(SFExpressOrderInfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void waitingAppointmentIsCancelled() throws Exception {
        appointment(7631, 1, "");
        SFExpressOrderInfoActivity page = open(7631);
        assertEquals("等待顺丰接单", text(page, R.id.tv_express_status));
        assertEquals("12月16日", text(page, R.id.tv_order_time));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_order_modify).getVisibility());

        page.findViewById(R.id.btn_cancel_order).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertFalse(server.sfAppointments.containsKey(7631L));
    }

    @Test
    public void takenAppointmentShowsWaybillAndNoModify() throws Exception {
        appointment(7632, 0, "SF7632000001");
        SFExpressOrderInfoActivity page = open(7632);
        assertEquals("快递单号:SF7632000001", text(page, R.id.tv_express_status));
        assertEquals(View.GONE, page.findViewById(R.id.btn_order_modify).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_write_deliver_num).getVisibility());
    }

    @Test
    public void appointmentTakenWhileAwayShowsTakenOnReturn() throws Exception {
        appointment(7633, 1, "");
        Bundle param = new Bundle();
        param.putLong("appointId", 7633);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFExpressOrderInfoActivity.class);
        intent.putExtra("param", param);
        org.robolectric.android.controller.ActivityController<SFExpressOrderInfoActivity> controller =
                Robolectric.buildActivity(SFExpressOrderInfoActivity.class, intent).setup();
        SFExpressOrderInfoActivity page = controller.get();
        assertTrue(UserWalletTest.runUntil(() -> "等待顺丰接单".equals(text(page, R.id.tv_express_status)), 10_000));
        assertEquals(View.GONE, page.findViewById(R.id.tv_express_status_txt).getVisibility());

        // The seller leaves the page; SF takes the appointment and a refresh is asked for.
        controller.pause();
        appointment(7633, 0, "SF7633000001");
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.AppointRefreshEvent());
        controller.resume();

        assertTrue(UserWalletTest.runUntil(() -> "快递单号:SF7633000001".equals(text(page, R.id.tv_express_status)), 10_000));
        assertEquals("顺丰已接单", text(page, R.id.tv_express_status_txt));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_express_status_txt).getVisibility());
    }
}
