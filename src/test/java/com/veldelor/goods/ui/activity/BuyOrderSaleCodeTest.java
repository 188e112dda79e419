package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.dialog.SaleCodeDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * A buy order's sale code: the buyer names the job number of the sales guide who served the order; an unknown number is
 * refused and the dialog stays, a known one is kept on the order and the guide shows on the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyOrderSaleCodeTest {
    private static final long BUYER = 7_821;
    private static final long ORDER_ID = 782_101;
    private ShopServer server;
    private Map<String, Object> order;

    @Before
    public void buyerWithAnOrder() throws Exception {
        server = BuyOrderListTest.signIn(BUYER);
        order = BuyOrderListTest.order(server, BUYER, ORDER_ID, 3, "已签收");
        order.put("canEditSale", "1");
        server.saleMembers.put("A7821", Map.of("nickName", "小周", "roleName", "服务顾问"));
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static void tap(View v) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        v.performClick();
    }

    @Test
    public void aKnownJobNumberIsKeptAndShown() throws Exception {
        // As the order lists open it: "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyOrderDetailActivity.class).putExtra("param", param);
        BuyOrderDetailActivity page = Robolectric.buildActivity(BuyOrderDetailActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> page.findViewById(R.id.sale_code_view) != null
                && page.findViewById(R.id.sale_code_view).getVisibility() == View.VISIBLE, 10_000));
        View saleCode = page.findViewById(R.id.sale_code_view);
        TextView nickName = saleCode.findViewById(R.id.tv_nick_name);
        assertEquals("若无则不用填写", nickName.getText().toString());

        tap(saleCode.findViewById(R.id.layout_main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaleCodeDialog && dialog.isShowing());
        EditText jobNumber = dialog.findViewById(R.id.et_sale_id);

        jobNumber.setText("A0000");
        tap(dialog.findViewById(R.id.tv_confirm));
        assertTrue(UserWalletTest.runUntil(() -> "工号不存在，请核对后填写".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(dialog.isShowing());

        jobNumber.setText("A7821");
        tap(dialog.findViewById(R.id.tv_confirm));
        assertTrue(UserWalletTest.runUntil(() -> "小周".equals(nickName.getText().toString()), 10_000));
        assertEquals("服务顾问", ((TextView) saleCode.findViewById(R.id.tv_role_name)).getText().toString());
        assertEquals(View.VISIBLE, saleCode.findViewById(R.id.tv_role_name).getVisibility());
        assertTrue(!dialog.isShowing());
        assertEquals("A7821", order.get("saleId"));
    }
}
