package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserWalletTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** A buy order's return: the page shows the return's state and parcel from the backend, and the parcel opens its trace; a refused return shows the parcel it comes back in. */
@RunWith(RobolectricTestRunner.class)
public class BuyLookReturnOrderDetailTest {
    private static final long USER_ID = 7235;
    private static final long RETURN_ID = 723501;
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
    public void showsTheReturnAndOpensItsParcelTrace() throws Exception {
        Map<String, Object> ret = new ConcurrentHashMap<>();
        ret.put("id", RETURN_ID);
        ret.put("sn", "R723501");
        ret.put("status", 23);
        ret.put("ems", "顺丰速运");
        ret.put("emsNo", "SF7235017235");
        ret.put("cash", 880);
        ret.put("createTime", System.currentTimeMillis());
        ret.put("item", List.of(Map.of("id", 4711, "brand", "Atelier", "name", "羊毛大衣", "price", 880)));
        server.buyReturnOrders.put(RETURN_ID, ret);
        // As a push about a return opens it (MsgControllerUtil): "returnId" in "param".
        Bundle param = new Bundle();
        param.putLong("returnId", RETURN_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyLookReturnOrderDetailActivity.class).putExtra("param", param);
        BuyLookReturnOrderDetailActivity page = Robolectric.buildActivity(BuyLookReturnOrderDetailActivity.class, intent).setup().get();
        TextView parcel = (TextView) page.findViewById(R.id.tv_deliver_info);
        assertTrue(runUntil(() -> "顺丰速运 SF7235017235".equals(parcel.getText().toString()), 10_000));
        assertEquals("已退货", ((TextView) page.findViewById(R.id.tv_remind)).getText().toString());

        parcel.performClick();
        Intent trace = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonLogisticsInfoActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(RETURN_ID, trace.getBundleExtra("param").getLong("id"));
        assertEquals(3, trace.getBundleExtra("param").getInt("type"));
    }

    @Test
    public void aRefusedReturnShowsTheParcelItComesBackIn() throws Exception {
        long refused = RETURN_ID + 1;
        Map<String, Object> ret = new ConcurrentHashMap<>();
        ret.put("id", refused);
        ret.put("sn", "R723502");
        ret.put("status", 20);
        ret.put("ems", "顺丰速运");
        ret.put("emsNo", "SF7235027235");
        ret.put("item", List.of(Map.of("id", 4712, "brand", "Atelier", "name", "丝巾", "price", 320)));
        server.buyReturnOrders.put(refused, ret);
        server.logistics.put("6:" + refused, Map.of("name", "中通快递", "no", "ZT7235027235", "log", List.of()));
        Bundle param = new Bundle();
        param.putLong("returnId", refused);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyLookReturnOrderDetailActivity.class).putExtra("param", param);
        BuyLookReturnOrderDetailActivity page = Robolectric.buildActivity(BuyLookReturnOrderDetailActivity.class, intent).setup().get();
        View block = page.findViewById(R.id.fl_return_refuse);
        assertTrue(runUntil(() -> block.getVisibility() == View.VISIBLE, 10_000));
        assertEquals("中通快递", ((TextView) page.findViewById(R.id.tv_refuse_return_express)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_refuse_return_emsno)).getText().toString().contains("ZT7235027235"));
    }
}
