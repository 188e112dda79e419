package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.orderNumbers;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.rows;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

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

/** Cancelling an unpaid order from the order list: after confirming, the backend cancels it and it leaves the "待支付" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderCancelTest {
    private static final long USER_ID = 7642;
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
    public void confirmedCancelCancelsTheOrderAndDropsItFromUnpaid() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, 764201, 0, "待付款");
        BuyOrderWithStatusFragment unpaid = BuyOrderListTest.tab(BuyOrderListTest.open(1), "待支付");
        assertTrue(runUntil(() -> orderNumbers(unpaid).contains("B764201")));

        rows(unpaid).get(0).findViewById(R.id.tv_gray_operation).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(runUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(11, order.get("status"));
        assertTrue(runUntil(() -> orderNumbers(unpaid).isEmpty()));
    }
}
