package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** My bargains: the list shows each bargain the buyer offered with its state and prices; tapping one opens its product. */
@RunWith(RobolectricTestRunner.class)
public class BargainPriceListTest {
    private static final long USER_ID = 7649;
    private ShopServer server;

    @Before
    public void buyerWithARefusedBargain() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.buyerBargains.put(USER_ID, List.of(Map.of("id", 764901, "status", 2, "sellPrice", "1000",
                "bargainPrice", "800", "currentPrice", "950")));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static View row(BargainPriceListActivity page) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.rl_root_click) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void showsTheBargainAndOpensItsProduct() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainPriceListActivity.class);
        BargainPriceListActivity page = Robolectric.buildActivity(BargainPriceListActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> row(page) != null));
        View row = row(page);
        assertEquals("卖家已拒绝 商品现价 ¥950", ((TextView) row.findViewById(R.id.tv_product_sale_status)).getText().toString());
        assertEquals("¥800", ((TextView) row.findViewById(R.id.tv_bargain_price_value)).getText().toString());

        row.findViewById(R.id.rl_root_click).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(764901L, next.getBundleExtra("param").getLong("productId"));
    }
}
