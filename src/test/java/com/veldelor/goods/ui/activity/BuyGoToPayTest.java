package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserWalletTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

/** An unpaid order's pay page shows the order from the backend; cancelling it cancels it there and opens the cancelled-order page; paying asks the backend for the order's pay link. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoToPayTest {
    private static final long USER_ID = 7231;
    private static final long ORDER_ID = 723101;
    private static final long UNPAID_ID = 723102;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(BuyGoToPayActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** As a push about an unpaid order opens it (MsgControllerUtil): "orderId" in "param". */
    private static BuyGoToPayActivity open(long orderId) {
        Bundle param = new Bundle();
        param.putLong("orderId", orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoToPayActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(BuyGoToPayActivity.class, intent).setup().get();
    }

    @Test
    public void payingByAlipayAsksThePayLinkOfTheOrder() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, UNPAID_ID, 0, "待付款");
        order.put("consignee", "冯女士");
        order.put("create", System.currentTimeMillis());
        BuyGoToPayActivity page = open(UNPAID_ID);
        assertTrue(runUntil(() -> "冯女士".equals(text(page, R.id.tv_name)), 10_000));

        page.findViewById(R.id.ll_goto_pay).performClick();
        ShadowLooper.idleMainLooper();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_pay_alipay).performClick();
        choice.findViewById(R.id.btn_confirm).performClick();
        assertTrue(runUntil(() -> server.payAttempts.stream().anyMatch(a -> String.valueOf(UNPAID_ID).equals(a.get("id"))), 10_000));
        Map<String, String> asked = server.payAttempts.stream().filter(a -> String.valueOf(UNPAID_ID).equals(a.get("id"))).findFirst().get();
        assertEquals("1", asked.get("type"));
        assertEquals("2", asked.get("method"));
        // The backend refuses the link: the page stays with the order unpaid and says so.
        assertTrue(runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(page.isFinishing());
        assertEquals(0, order.get("status"));
    }

    @Test
    public void cancellingTheOrderCancelsItAtTheBackend() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, ORDER_ID, 0, "待付款");
        order.put("consignee", "周先生");
        order.put("create", System.currentTimeMillis());
        BuyGoToPayActivity page = open(ORDER_ID);
        assertTrue(runUntil(() -> "周先生".equals(text(page, R.id.tv_name)), 10_000));
        assertTrue(text(page, R.id.tv_order_num).contains("B" + ORDER_ID));

        page.findViewById(R.id.tv_header_right).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(page::isFinishing, 10_000));
        assertEquals(11, order.get("status"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyPayTimeOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ORDER_ID, next.getBundleExtra("param").getLong("orderId"));
    }
}
