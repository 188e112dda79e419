package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.BuyOrderListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.CustomerReturnDetailBean;
import com.veldelor.goods.bean.ReturnReasonBean;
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * Applying to return one product of an order: the form shows the product and the refund the backend computes for it; without a
 * reason nothing is sent; a sent return opens its after-sale detail, waiting for the parcel; an item already under a return is refused.
 */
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

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** As the order detail's "apply for return" opens it: "orderId" and the item as "returnProduct" in "param". */
    private static BuyApplyForReturnActivity open(long itemId, String brand, String name, float price) {
        BuyOrderDetailBean.BuyProductBean item = new BuyOrderDetailBean.BuyProductBean();
        item.setItemId(itemId);
        item.setBrand(brand);
        item.setName(name);
        item.setPrice(price);
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        param.putSerializable("returnProduct", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyApplyForReturnActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(BuyApplyForReturnActivity.class, intent).setup().get();
    }

    /** Picks the backend's reason 尺码不合适 (the app keeps the reasons it loaded for a day), writes the detail and taps submit. */
    private void send(BuyApplyForReturnActivity page, String detail) throws Exception {
        if (server.returnReasons.isEmpty()) {
            server.returnReasons.add(Map.of("id", 411, "name", "尺码不合适"));
            server.returnReasons.add(Map.of("id", 415, "name", "其他"));
        }
        page.findViewById(R.id.tv_return_reason).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listReason);
        assertTrue(runUntil(() -> reasons.getAdapter().getCount() > 0));
        int row = 0;
        while (((ReturnReasonBean) reasons.getAdapter().getItem(row)).getId() != 411) row++;
        reasons.performItemClick(null, row, row);
        ((EditText) page.findViewById(R.id.et_return_detail_info)).setText(detail);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        page.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void showsTheRefundForTheItemAndAsksForAReasonBeforeSending() throws Exception {
        BuyApplyForReturnActivity page = open(12, "Atelier", "羊毛围巾", 320);

        assertEquals("Atelier", text(page, R.id.tv_product_brand));
        assertEquals("羊毛围巾", text(page, R.id.tv_product_name));
        assertTrue(runUntil(() -> text(page, R.id.tv_return_money).equals("预计退款 ¥320")));

        int applied = server.calls(AppConfig.apiVersion + "/return/apply");
        page.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        assertEquals(applied, server.calls(AppConfig.apiVersion + "/return/apply"));
    }

    @Test
    public void sentReturnOpensItsAfterSaleDetailWaitingForTheParcel() throws Exception {
        BuyApplyForReturnActivity page = open(12, "Atelier", "羊毛围巾", 320);
        assertTrue(runUntil(() -> text(page, R.id.tv_return_money).equals("预计退款 ¥320")));
        send(page, "肩宽偏窄");

        assertTrue(runUntil(() -> "退货申请提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        long returnId = next.getBundleExtra("param").getLong("returnId");
        assertEquals(12, next.getBundleExtra("param").getLong("itemId"));

        CustomerServiceDetailActivity detail = Robolectric.buildActivity(CustomerServiceDetailActivity.class, next).setup().get();
        assertTrue(runUntil(() -> detail.findViewById(R.id.rejectOrderNum) != null));
        assertTrue(text(detail, R.id.rejectOrderNum).endsWith("RB" + ORDER_ID + "-" + returnId));
        CustomerReturnDetailBean.TimelineBean step = (CustomerReturnDetailBean.TimelineBean)
                ((ListView) detail.findViewById(R.id.serviceDetailListView)).getAdapter().getItem(1);
        assertEquals("退货申请已提交，请在7天内寄回商品", step.getTitle());
        assertEquals("尺码不合适：肩宽偏窄", step.getDesc());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.writeOrderNumBtn).getVisibility());
        assertEquals(returnId, ((Map<?, ?>) ((List<?>) server.buyOrders.get(ORDER_ID).get("item")).get(1)).get("returnId"));
        assertEquals(returnId, server.returns.get(USER_ID).get(0).get("returnId"));
        assertEquals("12", ((Map<?, ?>) server.returnGoods.get(returnId).get("procInfo")).get("procId"));
    }

    @Test
    public void submitTappedTwiceSendsTheReturnOnce() throws Exception {
        BuyApplyForReturnActivity page = open(12, "Atelier", "羊毛围巾", 320);
        assertTrue(runUntil(() -> text(page, R.id.tv_return_money).equals("预计退款 ¥320")));
        int applied = server.calls(AppConfig.apiVersion + "/return/apply");
        send(page, "肩宽偏窄");
        page.findViewById(R.id.btn_commit).performClick();

        assertTrue(runUntil(() -> "退货申请提交成功".equals(ShadowToast.getTextOfLatestToast())));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(applied + 1, server.calls(AppConfig.apiVersion + "/return/apply"));
    }

    @Test
    public void anItemAlreadyUnderAReturnIsRefused() throws Exception {
        server.buyOrders.get(ORDER_ID).put("item", List.of(Map.of("itemId", 11, "price", "880", "returnId", 764901L)));
        BuyApplyForReturnActivity page = open(11, "Atelier", "羊毛大衣", 880);
        assertTrue(runUntil(() -> text(page, R.id.tv_return_money).equals("预计退款 ¥880")));
        int before = server.returnDetails.size();
        send(page, "");

        assertTrue(runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(before, server.returnDetails.size());
    }
}
