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

import androidx.viewpager.widget.ViewPager;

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

/** Confirming receipt of a delivered order from the "待签收" tab: the backend marks it signed, it leaves that tab and shows on "已签收" once the buyer turns there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderReceiptTest {
    private static final long USER_ID = 7643;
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
    public void confirmedReceiptSignsTheOrderAndDropsItFromWaitingForSign() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, 764301, 2, "待签收");
        // A signed order shown on "已签收" tells that tab's own first load is over (a reload asked during a load is dropped).
        BuyOrderListTest.order(server, USER_ID, 764302, 3, "已签收");
        BuyOrderActivity page = BuyOrderListTest.open(4);
        BuyOrderWithStatusFragment toSign = BuyOrderListTest.tab(page, "待签收");
        BuyOrderWithStatusFragment signed = BuyOrderListTest.tab(page, "已签收");
        assertTrue(runUntil(() -> orderNumbers(toSign).contains("B764301") && orderNumbers(signed).contains("B764302")));

        TextView confirm = rows(toSign).get(0).findViewById(R.id.tv_red_operation);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(runUntil(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, order.get("status"));
        assertTrue(orderNumbers(toSign).isEmpty());

        ((ViewPager) page.findViewById(R.id.vp_pager)).setCurrentItem(5);
        assertTrue(runUntil(() -> orderNumbers(signed).contains("B764301")));
    }
}
