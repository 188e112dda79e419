package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.LogisticsBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.SellActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A sell order's parcel tracking: the seller sees the courier, the waybill number and the parcel's steps, newest first. */
@RunWith(RobolectricTestRunner.class)
public class SellLogisticsInfoFragmentTest {
    private static final long USER_ID = 7583;
    private static final long SELL_ID = 758301;
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void showsTheCourierAndTheParcelSteps() throws Exception {
        server.logistics.put("1:" + SELL_ID, Map.of("name", "中通快递", "no", "ZT7583017583", "log", List.of(
                Map.of("context", "已签收，签收人：仓库", "time", "2026-12-14 10:02"),
                Map.of("context", "快件已揽收", "time", "2026-12-12 18:30"))));
        // As the delivered order's "see logistics" opens it (SellDeliverDetailFragment): status 3 and "sellId" in "param".
        Bundle param = new Bundle();
        param.putInt("status", 3);
        param.putLong("sellId", SELL_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("param", param);
        SellActivity page = Robolectric.buildActivity(SellActivity.class, intent).setup().get();
        TextView number = (TextView) page.findViewById(R.id.tv_express_no);
        assertTrue(runUntil(() -> "ZT7583017583".equals(number.getText().toString())));
        assertEquals("中通快递", ((TextView) page.findViewById(R.id.tv_express_company)).getText().toString());

        ListView steps = (ListView) page.findViewById(R.id.list_logistics);
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("快件已揽收", ((LogisticsBean.LogBean) steps.getAdapter().getItem(1)).getContext());
        View first = steps.getAdapter().getView(0, null, steps);
        assertEquals("已签收，签收人：仓库", ((TextView) first.findViewById(R.id.tv_msg)).getText().toString());
    }
}
