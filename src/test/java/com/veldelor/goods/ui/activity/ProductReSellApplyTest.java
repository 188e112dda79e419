package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Applying to resell a bought product: the product goes into the buyer's cart and the cart page opens on its row. */
@RunWith(RobolectricTestRunner.class)
public class ProductReSellApplyTest {
    private static final long USER_ID = 7853;
    private ShopServer server;

    @Before
    public void buyerSignedIn() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.carts.put(USER_ID, new CopyOnWriteArrayList<>());
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void applyPutsProductInCartAndOpensCart() throws Exception {
        // As BuyOrderDetailFragment opens it after the resale check.
        Bundle param = new Bundle();
        param.putLong("productId", 4501L);
        param.putLong("orderId", 9801L);
        param.putString("url", "rule.png");
        param.putString("wellPrice", "1200");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductReSellApplyActivity.class);
        intent.putExtra("param", param);
        ProductReSellApplyActivity page = Robolectric.buildActivity(ProductReSellApplyActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_apply_resell).performClick();

        assertTrue(UserWalletTest.runUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 10_000));
        List<Map<String, Object>> cart = server.carts.get(USER_ID);
        assertEquals(1, cart.size());
        assertEquals(4501L, cart.get(0).get("id"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("param").getString("url").contains("cartId=" + cart.get(0).get("cartId")));
        assertTrue(page.isFinishing());
    }
}
