package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import shopserver.ShopServer;

/** Picking the courier of a parcel from the backend's courier list; a free-mail courier leaves only that one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class ExpressCompanyTest {

    @Before
    public void couriers() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        if (server.expressCompanies.isEmpty()) {
            server.expressCompanies.add(Map.of("expressId", 3, "expressName", "顺丰速运"));
            server.expressCompanies.add(Map.of("expressId", 7, "expressName", "中通快递"));
        }
    }

    private static ExpressCompanyActivity open(Bundle param) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressCompanyActivity.class);
        if (param != null) intent.putExtra("param", param);
        ExpressCompanyActivity page = Robolectric.buildActivity(ExpressCompanyActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_company);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() > 0, 10_000));
        return page;
    }

    @Test
    public void pickedCourierIsHandedBack() throws Exception {
        // As SelfExpressContentFragment opens it: no extras.
        ExpressCompanyActivity page = open(null);
        ListView list = (ListView) page.findViewById(R.id.list_company);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ExpressComBean picked = (ExpressComBean) shadowOf(page).getResultIntent().getSerializableExtra("express");
        assertEquals(7, picked.getExpressId());
        assertEquals("中通快递", picked.getExpressName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void freeMailCourierIsTheOnlyChoice() throws Exception {
        // As PackOffSellGotoDeliverActivity opens it when the order ships free with a set courier.
        Bundle param = new Bundle();
        param.putInt("freeMail", 3);
        ListView list = (ListView) open(param).findViewById(R.id.list_company);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("顺丰速运", ((ExpressComBean) list.getAdapter().getItem(0)).getExpressName());
    }
}
