package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ExpressComBean;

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

/** Sending returned goods back: with the courier picked and a tracking number typed, the return and the other ones selected are sent as one parcel. */
@RunWith(RobolectricTestRunner.class)
public class BuyConfirmReturnGoodsTest {
    private static final long USER_ID = 7648;
    private static final long RETURN_ID = 764801;
    private ShopServer server;

    @Before
    public void returnWithAnotherReturnable() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.returnGoods.put(RETURN_ID, Map.of(
                "procInfo", Map.of("procId", "31", "procBrand", "Atelier", "procName", "羊毛大衣", "sellPrice", "880", "marketPrice", "2000"),
                "list", List.of(Map.of("procId", "32", "returnId", "764802", "procBrand", "Atelier", "procName", "羊毛围巾",
                        "sellPrice", "320", "marketPrice", "600"))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void sendsTheSelectedReturnsWithCourierAndNumber() throws Exception {
        // As the return's service record opens it: "returnId" in "param", for a result.
        Bundle param = new Bundle();
        param.putLong("returnId", RETURN_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyConfirmReturnGoodsActivity.class).putExtra("param", param);
        BuyConfirmReturnGoodsActivity page = Robolectric.buildActivity(BuyConfirmReturnGoodsActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> "Atelier".equals(((TextView) page.findViewById(R.id.tv_product_brand)).getText().toString())));

        page.findViewById(R.id.cb_select_all).performClick();
        page.findViewById(R.id.ll_express_company_choose).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ExpressCompanyActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("express", new ExpressComBean(3, "顺丰速运")));
        assertEquals("顺丰速运", ((TextView) page.findViewById(R.id.tv_express_name)).getText().toString());
        ((EditText) page.findViewById(R.id.et_express_num_input)).setText("SF7648001");

        page.findViewById(R.id.btn_commit).performClick();
        assertTrue(runUntil(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(Map.of("emsId", "3", "emsNo", "SF7648001"), server.returnShipments.get(RETURN_ID));
        assertEquals(Map.of("emsId", "3", "emsNo", "SF7648001"), server.returnShipments.get(764802L));
    }
}
