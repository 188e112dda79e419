package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Applying to return one product of an order: the form shows the product and the refund the backend computes for it; without a reason nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class BuyApplyForReturnTest {
    private static final long USER_ID = 7647;
    private static final long ORDER_ID = 764701;
    private ShopServer server;

    @Before
    public void orderWithTwoItems() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        Map<String, Object> order = BuyOrderListTest.order(server, USER_ID, ORDER_ID, 3, "已签收");
        order.put("item", List.of(Map.of("itemId", 11, "price", "880"), Map.of("itemId", 12, "price", "320")));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(BuyApplyForReturnActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRefundForTheItemAndAsksForAReasonBeforeSending() throws Exception {
        // As the order detail's "apply for return" opens it: "orderId" and the item as "returnProduct" in "param".
        BuyOrderDetailBean.BuyProductBean item = new BuyOrderDetailBean.BuyProductBean();
        item.setItemId(12);
        item.setBrand("Atelier");
        item.setName("羊毛围巾");
        item.setPrice(320);
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        param.putSerializable("returnProduct", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyApplyForReturnActivity.class).putExtra("param", param);
        BuyApplyForReturnActivity page = Robolectric.buildActivity(BuyApplyForReturnActivity.class, intent).setup().get();

        assertEquals("Atelier", text(page, R.id.tv_product_brand));
        assertEquals("羊毛围巾", text(page, R.id.tv_product_name));
        assertTrue(runUntil(() -> text(page, R.id.tv_return_money).equals("预计退款 ¥320")));

        page.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls(AppConfig.apiVersion + "/return/apply"));
    }
}
