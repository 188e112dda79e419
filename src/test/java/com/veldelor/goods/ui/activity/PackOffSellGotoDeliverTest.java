package com.veldelor.goods.ui.activity;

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
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.bean.ReceiverAddressBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Sending a sold order: the seller sees the buyer's address and SF preselected from the backend's courier list, picks another courier, types the waybill and submits it for the order, and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellGotoDeliverTest {
    private static final long ORDER_ID = 7450;
    private Map<String, Object> order;

    @Before
    public void soldOrder() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(7450);
        AppConfig.setUser(user);
        order = new ConcurrentHashMap<>();
        order.put("orderId", ORDER_ID);
        server.buyOrders.put(ORDER_ID, order);
        if (server.expressCompanies.isEmpty()) {
            server.expressCompanies.add(Map.of("expressId", 3, "expressName", "顺丰速运"));
            server.expressCompanies.add(Map.of("expressId", 7, "expressName", "中通快递"));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void waybillIsSubmittedForTheOrder() throws Exception {
        // As SFExpressOrderActivity opens it: order, products, appointment and the buyer's address in "param".
        ReceiverAddressBean buyer = new ReceiverAddressBean();
        buyer.setName("林小姐");
        buyer.setMobile("13800007450");
        buyer.setAddress("上海市静安区南京西路 1 号");
        Bundle param = new Bundle();
        param.putString("cartIds", "11,12");
        param.putLong("appointId", 7451);
        param.putLong("c2cOrderId", ORDER_ID);
        param.putSerializable("receiverAddress", buyer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellGotoDeliverActivity.class);
        intent.putExtra("param", param);
        PackOffSellGotoDeliverActivity page = Robolectric.buildActivity(PackOffSellGotoDeliverActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.texts(page.getWindow().getDecorView()).contains("林小姐"));
        TextView courier = (TextView) page.findViewById(R.id.tv_express_company);
        assertTrue(UserWalletTest.runUntil(() -> "顺丰速运".equals(courier.getText().toString()), 10_000));

        page.findViewById(R.id.rl_express_company).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ExpressCompanyActivity.class.getName(), pick.getComponent().getClassName());
        ExpressComBean zto = new ExpressComBean();
        zto.setExpressId(7);
        zto.setExpressName("中通快递");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("express", zto));
        assertEquals("中通快递", courier.getText().toString());

        ((EditText) page.findViewById(R.id.et_waybill_number)).setText("SF1402657450");
        page.findViewById(R.id.btn_commit).performClick();
        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("SF1402657450", order.get("expressNo"));
        assertEquals("7", order.get("expressId"));
        assertEquals("11,12", order.get("cartIds"));
        assertEquals("7451", order.get("appointId"));
    }
}
