package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** After-sale list: it shows the buyer's return orders from the backend; a row's detail button opens that return's service record. */
@RunWith(RobolectricTestRunner.class)
public class BuyReturnOrderListTest {
    private static final long USER_ID = 7645;
    private ShopServer server;

    @Before
    public void buyerWithAReturn() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        List<Map<String, Object>> returns = new CopyOnWriteArrayList<>();
        returns.add(Map.of("returnId", 764501, "returnSKU", "R764501", "brandName", "Atelier", "categoryName", "大衣",
                "sellPrice", "880", "marketPrice", "2000"));
        server.returns.put(USER_ID, returns);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static List<View> rows(BuyReturnOrderListActivity page) {
        ListView list = (ListView) page.findViewById(R.id.list_order);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_order_num) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void listsReturnsAndOpensTheTappedOnesRecord() throws Exception {
        // As the "mine" tab's after-sale button opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyReturnOrderListActivity.class);
        BuyReturnOrderListActivity page = Robolectric.buildActivity(BuyReturnOrderListActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> !rows(page).isEmpty()));
        View row = rows(page).get(0);
        assertEquals("订单号:R764501", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("Atelier", ((TextView) row.findViewById(R.id.tv_product_brand)).getText().toString());

        row.findViewById(R.id.tv_operation).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(764501L, next.getBundleExtra("param").getLong("returnId"));
    }
}
