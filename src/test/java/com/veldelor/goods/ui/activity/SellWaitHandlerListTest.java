package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The seller's waiting list shows the backend's orders that wait for the seller; an item not yet sent offers booking its dispatch, which opens the wait-sent page. */
@RunWith(RobolectricTestRunner.class)
public class SellWaitHandlerListTest {
    private static final long USER_ID = 7_552;

    @Before
    public void signedInSellerWithWaitingOrders() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.sellOrdersWaiting.put(USER_ID, List.of(order(75_521, 0, "待寄出"), order(75_522, 38, "买家议价")));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> order(long id, int status, String desc) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("status", status);
        o.put("itemStatusDesc", desc);
        o.put("appointId", 0);
        return o;
    }

    @Test
    public void listsWaitingOrdersAndBooksDispatchOfUnsentItem() throws Exception {
        // As the user centre opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellWaitHandlerListActivity.class);
        SellWaitHandlerListActivity page = Robolectric.buildActivity(SellWaitHandlerListActivity.class, intent).setup().get();
        TextView title = (TextView) page.findViewById(R.id.tv_header_title);
        ListView list = (ListView) page.findViewById(R.id.load_more_list);
        assertTrue(UserWalletTest.runUntil(() -> "待处理（2）".equals(title.getText().toString()), 10_000));

        ListAdapter rows = list.getAdapter();
        View first = rows.getView(0, null, list);
        assertTrue(UserWalletTest.texts(first).contains("待寄出"));
        TextView book = first.findViewById(R.id.tv_handler);
        assertEquals("预约寄件", book.getText().toString());

        book.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("param").getString("url").contains("/pages/order/waitSent"));
    }
}
