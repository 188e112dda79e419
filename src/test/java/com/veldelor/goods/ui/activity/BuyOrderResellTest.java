package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.orderNumbers;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.rows;
import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity;
import com.veldelor.goods.ui.fragment.BuyOrderWithStatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import shopserver.ShopServer;

/** Reselling a signed order from the "已签收" tab: once the backend allows it, the one-key sell page opens for that order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuyOrderResellTest {
    private static final long USER_ID = 7654;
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

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void allowedResaleOpensOneKeySellForTheOrder() throws Exception {
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, 765401, 3, "已签收");
        order.put("canSubPurchase", true);
        BuyOrderWithStatusFragment signed = BuyOrderListTest.tab(BuyOrderListTest.open(5), "已签收");
        assertTrue(runUntil(() -> orderNumbers(signed).contains("B765401")));

        TextView resell = rows(signed).get(0).findViewById(R.id.tv_gray_operation);
        assertEquals("一键转卖", resell.getText().toString());
        resell.performClick();
        assertTrue(runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = nextStarted();
        assertEquals(OneKeySellActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(765401L, next.getBundleExtra("param").getLong("orderId"));
    }
}
