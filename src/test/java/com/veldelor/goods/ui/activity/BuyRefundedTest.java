package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserWalletTest.runUntil;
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

import java.util.Map;

import shopserver.ShopServer;

/** A refunded order's page shows the order from the backend as refunded. */
@RunWith(RobolectricTestRunner.class)
public class BuyRefundedTest {
    private static final long USER_ID = 7234;
    private static final long ORDER_ID = 723401;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void refundedOrderShowsAsRefunded() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, ORDER_ID, 23, "已退款");
        order.put("consignee", "钱女士");
        // As a push about a refunded order opens it (MsgControllerUtil): "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyRefundedActivity.class).putExtra("param", param);
        BuyRefundedActivity page = Robolectric.buildActivity(BuyRefundedActivity.class, intent).setup().get();
        TextView status = (TextView) page.findViewById(R.id.tv_order_status);
        assertTrue(runUntil(() -> "已退款".equals(status.getText().toString()), 10_000));
        assertTrue(UserWalletTest.texts(page.getWindow().getDecorView()).contains("钱女士"));
    }
}
