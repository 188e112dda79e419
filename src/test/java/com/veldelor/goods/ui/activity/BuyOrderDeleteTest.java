package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.orderNumbers;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.rows;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.fragment.BuyOrderWithStatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** Deleting a cancelled order from the "全部" tab: after confirming, the backend deletes it and its row goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderDeleteTest {
    private static final long USER_ID = 7650;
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
    public void confirmedDeleteRemovesTheOrder() throws Exception {
        BuyOrderListTest.order(server, USER_ID, 765001, 11, "已取消");
        // As a notice opens it: no extras, so the "全部" tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyOrderActivity.class);
        BuyOrderWithStatusFragment all = BuyOrderListTest.tab(Robolectric.buildActivity(BuyOrderActivity.class, intent).setup().get(), "全部");
        assertTrue(runUntil(() -> orderNumbers(all).contains("B765001")));

        TextView delete = rows(all).get(0).findViewById(R.id.tv_gray_operation);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(runUntil(() -> orderNumbers(all).isEmpty()));
        assertFalse(server.buyOrders.containsKey(765001L));
    }
}
