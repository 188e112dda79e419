package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserWalletTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import shopserver.ShopServer;

/** A paid order waiting for delivery: asking a refund asks the backend for it and opens the refund page of the order. */
@RunWith(RobolectricTestRunner.class)
public class BuyWaitForDeliverGoodsTest {
    private static final long USER_ID = 7233;
    private static final long ORDER_ID = 723301;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(BuyWaitForDeliverGoodsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void refundIsAskedAtTheBackend() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, ORDER_ID, 1, "待发货");
        order.put("consignee", "郑先生");
        order.put("canApplyRefund", true);
        // As a push about a paid order opens it (MsgControllerUtil): "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyWaitForDeliverGoodsActivity.class).putExtra("param", param);
        BuyWaitForDeliverGoodsActivity page = Robolectric.buildActivity(BuyWaitForDeliverGoodsActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> "郑先生".equals(text(page, R.id.tv_name)), 10_000));
        assertEquals("待发货", text(page, R.id.tv_order_status));

        page.findViewById(R.id.tv_apply_refund).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(page::isFinishing, 10_000));
        assertEquals(19, order.get("status"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyRefundedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ORDER_ID, next.getBundleExtra("param").getLong("orderId"));
    }
}
