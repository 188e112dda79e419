package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserWalletTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellOrderDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import shopserver.ShopServer;

/** A consigned item sent back to the seller: the page shows why and to which address from the backend, and opens the parcel's trace. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOrderReturnInfoTest {
    private static final long USER_ID = 7238;
    private static final long FILT_ID = 723801;
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void showsReturnReasonAndAddressAndOpensTrace() throws Exception {
        server.consignReturnInfos.put(FILT_ID, Map.of("dsc", "鉴定未通过，已退回",
                "address", Map.of("consignee", "孙先生", "mobile", "13800007238", "allAddress", "杭州市西湖区文三路 8 号")));
        // As the consigned order's "return info" opens it (PackOffSellOrderIngFragment): the item as "product" in "param".
        PackSellOrderDetailBean.FilterData item = new PackSellOrderDetailBean.FilterData();
        item.setFilt_id(FILT_ID);
        Bundle param = new Bundle();
        param.putSerializable("product", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderReturnInfoActivity.class).putExtra("param", param);
        PackOffSellOrderReturnInfoActivity page = Robolectric.buildActivity(PackOffSellOrderReturnInfoActivity.class, intent).setup().get();
        TextView reason = (TextView) page.findViewById(R.id.tv_return_reason);
        assertTrue(runUntil(() -> "鉴定未通过，已退回".equals(reason.getText().toString()), 10_000));
        assertTrue(runUntil(() -> UserWalletTest.texts(page.getWindow().getDecorView()).contains("孙先生"), 10_000));

        page.findViewById(R.id.btn_look_logistics).performClick();
        Intent trace = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonLogisticsInfoActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(FILT_ID, trace.getBundleExtra("param").getLong("id"));
        assertEquals(7, trace.getBundleExtra("param").getInt("type"));
    }
}
