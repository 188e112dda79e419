package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserWalletTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** A cancelled order's page shows the order from the backend; deleting it deletes it there and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class BuyPayTimeOutTest {
    private static final long USER_ID = 7232;
    private static final long ORDER_ID = 723201;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(BuyPayTimeOutActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void deletingTheOrderDeletesItAtTheBackend() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, ORDER_ID, 12, "已取消");
        order.put("consignee", "吴女士");
        // As a push about a timed-out order opens it (MsgControllerUtil): "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyPayTimeOutActivity.class).putExtra("param", param);
        BuyPayTimeOutActivity page = Robolectric.buildActivity(BuyPayTimeOutActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> "吴女士".equals(text(page, R.id.tv_name)), 10_000));
        assertEquals("已取消", text(page, R.id.tv_order_status));

        page.findViewById(R.id.tv_delete_order).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(page::isFinishing, 10_000));
        assertFalse(server.buyOrders.containsKey(ORDER_ID));
    }
}
