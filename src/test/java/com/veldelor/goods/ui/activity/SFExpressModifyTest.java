package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.dialog.SFScheduleSelectDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** Changing a waiting SF pickup from its info page: the seller's default address and a new slot replace the old ones. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class SFExpressModifyTest {
    private static final long USER_ID = 9382;
    private static final long APPOINT_ID = 93823;
    private ShopServer server;
    private Map<String, Object> appointment;

    @Before
    public void waitingAppointment() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.users.put(USER_ID, new ConcurrentHashMap<>(Map.of("id", USER_ID)));
        server.addresses.put(USER_ID, new CopyOnWriteArrayList<>(List.of(
                address(93821, "孙先生", "天府大道 8 号", 0), address(93822, "周女士", "春熙路 1 号", 1))));
        if (server.sfPickupDays.isEmpty()) {
            server.sfPickupDays.add(Map.of("name", "12月18日 周五", "times",
                    List.of(Map.of("name", "09:00-11:00", "value", "2026-12-18 09:00", "isQuicklyPickUp", 0))));
        }
        appointment = new ConcurrentHashMap<>();
        appointment.put("appointId", APPOINT_ID);
        appointment.put("mailNo", "");
        appointment.put("date", "12月17日 周四 14:00-16:00");
        appointment.put("appointTime", "2026-12-17 14:00");
        appointment.put("enableModify", 1);
        appointment.put("items", List.of(Map.of("cartId", 41, "brandName", "Prada")));
        appointment.put("sendAddressId", 93821);
        appointment.put("sendUser", "孙先生");
        appointment.put("sendPhone", "13800009382");
        appointment.put("sendDetail", "天府大道 8 号");
        server.sfAppointments.put(APPOINT_ID, appointment);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> address(long id, String consignee, String street, int isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("consignee", consignee);
        a.put("mobile", "13800009382");
        a.put("province", Map.of("id", 51, "name", "四川省"));
        a.put("city", Map.of("id", 5101, "name", "成都市"));
        a.put("district", Map.of("id", 510107, "name", "武侯区"));
        a.put("address", street);
        a.put("isDefault", isDefault);
        return a;
    }

    /** As SFExpressOrderFragment opens the info page (the appointment id in "param"), then taps its 修改 button. */
    private static SFExpressOrderActivity openModify(ActivityController<SFExpressOrderInfoActivity> info) throws InterruptedException {
        SFExpressOrderInfoActivity page = info.setup().get();
        assertTrue(UserWalletTest.runUntil(() -> page.findViewById(R.id.btn_order_modify).getVisibility() == View.VISIBLE
                && UserWalletTest.texts(page.getWindow().getDecorView()).contains("孙先生"), 10_000));
        page.findViewById(R.id.btn_order_modify).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SFExpressOrderActivity.class.getName(), next.getComponent().getClassName());
        info.pause();
        SFExpressOrderActivity modify = Robolectric.buildActivity(SFExpressOrderActivity.class, next).setup().get();
        assertEquals("12月17日 14:00-16:00", ((TextView) modify.findViewById(R.id.tv_order_time)).getText().toString());
        assertTrue(UserWalletTest.runUntil(() -> "周女士".equals(((TextView) modify.findViewById(R.id.tv_user)).getText().toString()), 10_000));
        return modify;
    }

    private static void tapConfirm(SFExpressOrderActivity modify) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        modify.findViewById(R.id.btn_order_confirm).performClick();
    }

    private static ActivityController<SFExpressOrderInfoActivity> infoPage() {
        Bundle param = new Bundle();
        param.putLong("appointId", APPOINT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFExpressOrderInfoActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(SFExpressOrderInfoActivity.class, intent);
    }

    @Test
    public void pickupMovesToTheNewAddressAndSlot() throws Exception {
        ActivityController<SFExpressOrderInfoActivity> info = infoPage();
        SFExpressOrderActivity modify = openModify(info);
        modify.findViewById(R.id.ll_order_time).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SFScheduleSelectDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_time) != null, 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time).performClick();
        tapConfirm(modify);
        assertTrue(UserWalletTest.runUntil(modify::isFinishing, 10_000));

        // Back on the info page, it shows the appointment as the server now keeps it.
        SFExpressOrderInfoActivity page = info.resume().get();
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(page.getWindow().getDecorView()).contains("周女士"), 10_000));
        assertFalse(UserWalletTest.texts(page.getWindow().getDecorView()).contains("孙先生"));
        assertEquals("12月18日 09:00-11:00", ((TextView) page.findViewById(R.id.tv_order_time)).getText().toString());
        assertEquals("2026-12-18 09:00", appointment.get("appointTime"));
        assertEquals(93822L, appointment.get("sendAddressId"));
        assertEquals("四川省", appointment.get("sendProvince"));
    }

    @Test
    public void pickupTakenBySfMeanwhileIsNotChanged() throws Exception {
        SFExpressOrderActivity modify = openModify(infoPage());
        appointment.put("enableModify", 0);
        tapConfirm(modify);
        // The old Volley client shows its refusals as 操作失败 (README); the page stays for another try.
        assertTrue(UserWalletTest.runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(modify.isFinishing());
        assertEquals("2026-12-17 14:00", appointment.get("appointTime"));
        assertEquals("孙先生", appointment.get("sendUser"));
    }
}
