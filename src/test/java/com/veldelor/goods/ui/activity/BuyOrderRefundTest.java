package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.orderNumbers;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.rows;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.fragment.BuyOrderWithStatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

/** Asking a refund of a paid order from the "已支付" tab: after confirming, the backend starts the refund and the tab reloads without it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderRefundTest {
    private static final long USER_ID = 7651;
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
    public void confirmedRefundStartsItAndReloads() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, 765101, 5, "已支付");
        order.put("canApplyRefund", true);
        BuyOrderWithStatusFragment paid = BuyOrderListTest.tab(BuyOrderListTest.open(2), "已支付");
        assertTrue(runUntil(() -> orderNumbers(paid).contains("B765101")));

        TextView refund = rows(paid).get(0).findViewById(R.id.tv_exit_price);
        assertEquals("申请退款", refund.getText().toString());
        refund.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(runUntil(() -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(19, order.get("status"));
        assertTrue(runUntil(() -> orderNumbers(paid).isEmpty()));
    }
}
