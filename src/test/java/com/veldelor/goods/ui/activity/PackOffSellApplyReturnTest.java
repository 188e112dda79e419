package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.dialog.PayTypeChoiceDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * Asking a consigned item on sale back from its pack-off order: past its first 30 days on sale the return is free and
 * the item waits to be sent back; within them the care and photo fee is due, the wallet paying what it can and the
 * rest opening the payment (which stays refused here).
 */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellApplyReturnTest {
    private static final long SELLER = 5615;
    private static final long ORDER_ID = 561_501;
    private static final long ADDRESS_ID = 561_551;
    private static final long DAY_SECONDS = 24 * 60 * 60;
    private ShopServer server;
    private Map<String, Object> item;

    @Before
    public void sellerWithAnItemOnSale() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        server.users.get(SELLER).put("wallet", "12.50");
        Map<String, Object> address = new ConcurrentHashMap<>(Map.of("id", ADDRESS_ID, "consignee", "Wang", "mobile", "13800000000", "address", "8 Lake Road"));
        server.addresses.put(SELLER, new CopyOnWriteArrayList<>(List.of(address)));
        item = new ConcurrentHashMap<>();
        item.put("filt_id", 561_511);
        item.put("brand_name", "Atelier");
        item.put("op_status", 203);
        item.put("sell_price", 1200);
        item.put("user_gain", 900);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("status", 22);
        order.put("navbar", Map.of("navSKU", "PS561501", "navStatus", "寄卖中"));
        order.put("addressBean", address);
        order.put("filt_detail", items);
        server.packOffOrders.put(ORDER_ID, order);
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** Opens the order as SellCreateSuccessActivity does, taps the item's "退回", confirms, and opens the return page it starts. */
    private static PackOffSellConfirmReturnActivity openReturn() throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("orderId", ORDER_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailActivity.class).putExtra("param", param);
        PackOffSellOrderDetailActivity detail = Robolectric.buildActivity(PackOffSellOrderDetailActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> returnButton(detail) != null, 10_000));
        returnButton(detail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(detail).getNextStartedActivity();
        PackOffSellConfirmReturnActivity page = Robolectric.buildActivity(PackOffSellConfirmReturnActivity.class, next).setup().get();
        TextView wallet = (TextView) page.findViewById(R.id.tv_wallet);
        assertTrue(UserWalletTest.runUntil(() -> wallet.getText().toString().contains("12.50"), 10_000));
        return page;
    }

    private static TextView returnButton(PackOffSellOrderDetailActivity detail) {
        View list = detail.findViewById(R.id.list_product);
        if (!(list instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView b = ((ViewGroup) list).getChildAt(i).findViewById(R.id.tv_operation_2);
            if (b != null && "退回".contentEquals(b.getText())) return b;
        }
        return null;
    }

    private static void tap(View v) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        v.performClick();
    }

    @Test
    public void aReturnPastTheFirst30DaysIsFreeAndWaitsToBeSentBack() throws Exception {
        item.put("first_puton_time", System.currentTimeMillis() / 1000 - 40 * DAY_SECONDS);
        PackOffSellConfirmReturnActivity page = openReturn();

        tap(page.findViewById(R.id.tv_confirm_return));

        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("申请退回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(210, item.get("op_status"));
        assertEquals(String.valueOf(ADDRESS_ID), item.get("returnAddressId"));
        assertEquals("12.50", server.users.get(SELLER).get("wallet"));
    }

    @Test
    public void aReturnWithin30DaysPaysTheFeeFromTheWalletAndAsksTheRest() throws Exception {
        item.put("first_puton_time", System.currentTimeMillis() / 1000 - 3 * DAY_SECONDS);
        PackOffSellConfirmReturnActivity page = openReturn();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wallet_info).getVisibility());
        tap(page.findViewById(R.id.tb_wallet_pay));

        tap(page.findViewById(R.id.tv_confirm_return));

        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTypeChoiceDialog, 10_000));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(UserWalletTest.texts(pay.getWindow().getDecorView()).contains("需支付 ¥37.50"));
        assertEquals(212, item.get("op_status"));
        // Nothing is charged until the rest is paid.
        assertEquals("12.50", server.users.get(SELLER).get("wallet"));
    }
}
