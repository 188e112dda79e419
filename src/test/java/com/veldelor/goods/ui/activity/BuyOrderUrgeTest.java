package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.orderNumbers;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.rows;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

import java.util.Map;

import shopserver.ShopServer;

/** Urging a C2C seller to ship from the "待发货" tab: the backend records the reminder and the buyer is told it was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderUrgeTest {
    private static final long USER_ID = 7652;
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
    public void urgingTellsTheSeller() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, 765201, 1, "待发货");
        order.put("c2COrder", true);
        order.put("canUrgeDeliver", true);
        BuyOrderWithStatusFragment toShip = BuyOrderListTest.tab(BuyOrderListTest.open(3), "待发货");
        assertTrue(runUntil(() -> orderNumbers(toShip).contains("B765201")));

        TextView urge = rows(toShip).get(0).findViewById(R.id.tv_gray_operation_02);
        assertEquals("催促发货", urge.getText().toString());
        urge.performClick();

        assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("已向卖家发送发货提醒")));
        assertEquals(true, order.get("urged"));
    }
}
