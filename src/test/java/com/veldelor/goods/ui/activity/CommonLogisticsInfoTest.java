package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Tracking a bought order's parcel: the page shows the courier, the tracking number and the steps the backend has for that order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class CommonLogisticsInfoTest {
    private static final long USER_ID = 7646;
    private ShopServer server;

    @Before
    public void orderWithATrace() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.logistics.put("2:764601", Map.of("name", "顺丰速运", "no", "SF7646001",
                "log", List.of(Map.of("context", "已签收", "time", "2026-12-10 10:00"),
                        Map.of("context", "派送中", "time", "2026-12-10 08:00"))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void showsCourierNumberAndStepsOfTheOrder() throws Exception {
        // As the order list's "查看物流" opens it: the order's "id" and "type" 2 in "param".
        Bundle param = new Bundle();
        param.putLong("id", 764601);
        param.putInt("type", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLogisticsInfoActivity.class).putExtra("param", param);
        CommonLogisticsInfoActivity page = Robolectric.buildActivity(CommonLogisticsInfoActivity.class, intent).setup().get();
        ListView steps = (ListView) page.findViewById(R.id.list_logistics);
        assertTrue(runUntil(() -> steps.getAdapter().getCount() > 0));

        assertEquals(2, steps.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_express).getVisibility());
        assertEquals("顺丰速运:", ((TextView) page.findViewById(R.id.tv_express_company)).getText().toString());
        assertEquals("SF7646001", ((TextView) page.findViewById(R.id.tv_express_no)).getText().toString());
    }
}
