package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.CustomerReturnDetailBean;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** An after-sale (appeal) detail waiting for the return waybill: the order number, the timeline newest first, and the button to fill in the waybill. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceDetailTest {
    private static final long RETURN_ID = 33081;

    @Before
    public void appealWaitingForWaybill() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("ret_type", 1);
        ret.put("ret_sku", "R20261215081");
        ret.put("ret_time", String.valueOf(System.currentTimeMillis() - 3_600_000));
        ret.put("ret_status", -1);
        ret.put("ret_last_time", 86_400);
        ret.put("timeline", List.of(
                Map.of("timestamp", "1765780000", "title", "申诉已提交", "desc", ""),
                Map.of("timestamp", "1765790000", "title", "申诉通过，请寄回商品", "desc", "")));
        server.returnDetails.put(RETURN_ID, ret);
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
    public void returnAddressCountdownCountsDown() throws Exception {
        Map<String, Object> ret = new LinkedHashMap<>(ShopServer.shared().returnDetails.get(RETURN_ID));
        ret.put("ret_type", 0);
        ShopServer.shared().returnDetails.put(RETURN_ID + 1, ret);
        Bundle param = new Bundle();
        param.putLong("returnId", RETURN_ID + 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceDetailActivity.class).putExtra("param", param);
        CustomerServiceDetailActivity page = Robolectric.buildActivity(CustomerServiceDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> page.findViewById(R.id.tv_countdown_time) != null));
        TextView countdown = (TextView) page.findViewById(R.id.tv_countdown_time);
        String start = countdown.getText().toString();
        assertTrue(runUntil(() -> !start.equals(countdown.getText().toString())));
    }

    @Test
    public void showsTheAppealAndOffersFillingInTheWaybill() throws Exception {
        // As the return list opens it: the item's "returnId" in "param".
        Bundle param = new Bundle();
        param.putLong("returnId", RETURN_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceDetailActivity.class).putExtra("param", param);
        CustomerServiceDetailActivity page = Robolectric.buildActivity(CustomerServiceDetailActivity.class, intent).setup().get();
        TextView title = (TextView) page.findViewById(R.id.headTitle);

        assertTrue(runUntil(() -> "售后详情".equals(title.getText().toString())));
        assertEquals("订单编号：R20261215081", ((TextView) page.findViewById(R.id.rejectOrderNum)).getText().toString());
        ListAdapter rows = ((ListView) page.findViewById(R.id.serviceDetailListView)).getAdapter();
        assertEquals(3, rows.getCount()); // the header and two timeline rows
        assertEquals("申诉通过，请寄回商品", ((CustomerReturnDetailBean.TimelineBean) rows.getItem(1)).getTitle());
        View waybill = page.findViewById(R.id.writeOrderNumBtn);
        assertEquals(View.VISIBLE, waybill.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lookLogisticsOrMoney).getVisibility());

        waybill.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyConfirmReturnGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RETURN_ID, next.getBundleExtra("param").getLong("returnId"));
    }
}
