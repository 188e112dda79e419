package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.orderNumbers;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.fragment.BuyOrderWithStatusFragment;
import com.veldelor.goods.weex.WeexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

/** Paying an unpaid order from the "待支付" tab opens the pay page for it; an order last paid in a mini program is sent back there instead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderPayTest {
    private static final long USER_ID = 7653;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Uri nextPayPage() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && WeexActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started.getData();
            }
        }
        return null;
    }

    private TextView payButton(long orderId, int lastPayMethod) throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, orderId, 0, "待付款");
        order.put("payModel", 1);
        order.put("lastPayMethod", lastPayMethod);
        BuyOrderWithStatusFragment unpaid = BuyOrderListTest.tab(BuyOrderListTest.open(1), "待支付");
        assertTrue(runUntil(() -> orderNumbers(unpaid).contains("B" + orderId)));
        TextView pay = BuyOrderListTest.row(unpaid, "B" + orderId).findViewById(R.id.tv_red_operation);
        assertEquals("继续支付", pay.getText().toString());
        return pay;
    }

    @Test
    public void continuePayOpensThePayPageForTheOrder() throws Exception {
        payButton(765301, 1).performClick();
        Uri pay = nextPayPage();
        assertNotNull(pay);
        assertEquals("app/pay/PayPage.js", pay.getQueryParameter("jsbundle"));
        assertEquals("765301", pay.getQueryParameter("orderId"));
        assertEquals("B765301", pay.getQueryParameter("orderNo"));
    }

    @Test
    public void orderLastPaidInAlipayMiniProgramIsSentThere() throws Exception {
        payButton(765302, 11).performClick();
        assertEquals("请切换支付宝小程序支付", ShadowToast.getTextOfLatestToast());
        assertNull(nextPayPage());
    }
}
