package com.veldelor.goods.ui.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** A courier pickup reserve of consigned products: the seller sees its courier and time, and cancels it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class CBCOrderExpressInfoTest {
    private static final long APPOINT_ID = 7641;
    private ShopServer server;

    @Before
    public void reserved() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(7640);
        AppConfig.setUser(user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appointId", String.valueOf(APPOINT_ID));
        info.put("appointTime", "2026-12-17 10:00");
        info.put("appointTimeFormat", "12月17日 10:00-12:00");
        info.put("expressType", "1");
        info.put("expressName", "顺丰速运");
        info.put("sendUser", "吴女士");
        info.put("sendPhone", "13800007640");
        info.put("mobile", "13800007640");
        info.put("sendProvince", "浙江省");
        info.put("sendCity", "杭州市");
        info.put("sendDistrict", "西湖区");
        info.put("sendDetail", "文三路 2 号");
        Map<String, Object> reserve = new LinkedHashMap<>();
        reserve.put("appointInfo", info);
        reserve.put("productList", List.of(Map.of("productId", 501, "productIco", url + "/p501.jpg")));
        server.expressReserves.put(APPOINT_ID, reserve);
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

    private static String text(CBCOrderExpressInfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void reserveIsShownAndCancelled() throws Exception {
        // As SellWaitHandlerListAdapter opens it for an order without a buyer: appointment, order 0, pending count.
        Bundle param = new Bundle();
        param.putLong("appointId", APPOINT_ID);
        param.putLong("orderId", 0);
        param.putInt("verifyCount", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CBCOrderExpressInfoActivity.class);
        intent.putExtra("param", param);
        CBCOrderExpressInfoActivity page = Robolectric.buildActivity(CBCOrderExpressInfoActivity.class, intent).setup().get();

        assertTrue(runUntil(() -> "顺丰速运".equals(text(page, R.id.tv_order_express_name))));
        assertEquals("等待顺丰接单", text(page, R.id.tv_order_status));
        assertEquals("12月17日 10:00-12:00", text(page, R.id.tv_order_express_time));

        page.findViewById(R.id.tv_cancel_order).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(page::isFinishing));
        assertFalse(server.expressReserves.containsKey(APPOINT_ID));
    }

    @Test
    public void returnAddressShowsItsProvinceCityAndDistrict() throws Exception {
        Map<String, Object> back = new LinkedHashMap<>();
        back.put("returnUser", "吴女士");
        back.put("returnMobile", "13800007640");
        back.put("returnProvince", "江苏省");
        back.put("returnCity", "南京市");
        back.put("returnDistrict", "鼓楼区");
        back.put("returnDetail", "中山路 8 号");
        server.expressReserves.get(APPOINT_ID).put("returnAddressInfo", back);
        Bundle param = new Bundle();
        param.putLong("appointId", APPOINT_ID);
        param.putLong("orderId", 0);
        param.putInt("verifyCount", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CBCOrderExpressInfoActivity.class);
        intent.putExtra("param", param);
        CBCOrderExpressInfoActivity page = Robolectric.buildActivity(CBCOrderExpressInfoActivity.class, intent).setup().get();

        View returnAddress = page.findViewById(R.id.fl_return_address);
        assertTrue(runUntil(() -> returnAddress.findViewById(R.id.tv_address) != null
                && !((TextView) returnAddress.findViewById(R.id.tv_address)).getText().toString().isEmpty()));
        assertEquals("江苏省 南京市 鼓楼区", ((TextView) returnAddress.findViewById(R.id.tv_address)).getText().toString());
    }
}
