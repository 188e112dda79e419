package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.PayTypeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A quoted sell order's price list: it shows what the kept items bring, and confirming takes the money and opens the confirmed page with that amount; with an item going back, confirming first asks for a return address. */
@RunWith(RobolectricTestRunner.class)
public class SellDetailedListTest {
    private static final long USER_ID = 7427;
    private static final long SELL_ID = 742701;
    private ShopServer server;

    @Before
    public void quotedOrder() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("userId", USER_ID);
        order.put("backId", SELL_ID);
        order.put("sn", "SN742701");
        order.put("status", 15);
        order.put("item", List.of(
                Map.of("filterId", 1, "brandName", "Atelier", "sellPrice", 300, "costPrice", 0, "isReturn", 0),
                Map.of("filterId", 2, "brandName", "Maison", "sellPrice", 200, "costPrice", 0, "isReturn", 0)));
        server.buybackOrders.put(SELL_ID, order);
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

    /** As the sell order list opens a quoted (status 15) order: "sellId" in "param". */
    private static SellDetailedListActivity open(long sellId) {
        Bundle param = new Bundle();
        param.putLong("sellId", sellId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellDetailedListActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(SellDetailedListActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingTheQuoteTakesTheMoney() throws Exception {
        SellDetailedListActivity page = open(SELL_ID);
        TextView total = (TextView) page.findViewById(R.id.tv_total_income_money);
        assertTrue(runUntil(() -> total.getText().toString().startsWith("¥500")));
        assertTrue(((TextView) page.findViewById(R.id.tv_order_num)).getText().toString().contains("SN742701"));

        page.findViewById(R.id.ll_operation).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(page::isFinishing));

        assertEquals(16, server.buybackOrders.get(SELL_ID).get("status"));
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(SellConfirmPriceSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(SELL_ID, done.getBundleExtra("param").getLong("orderId"));
        assertEquals(500f, done.getBundleExtra("param").getFloat("getMoney"), 0.001f);
    }

    @Test
    public void anItemGoingBackNeedsAReturnAddressFirst() throws Exception {
        long sellId = 742702;
        Map<String, Object> order = new ConcurrentHashMap<>(server.buybackOrders.get(SELL_ID));
        order.put("backId", sellId);
        order.put("item", List.of(
                Map.of("filterId", 3, "brandName", "Atelier", "sellPrice", 300, "costPrice", 0, "isReturn", 0),
                Map.of("filterId", 4, "brandName", "Maison", "sellPrice", 0, "costPrice", 20, "isReturn", 1, "reject", 1, "reason", "有污渍")));
        server.buybackOrders.put(sellId, order);
        SellDetailedListActivity page = open(sellId);
        TextView total = (TextView) page.findViewById(R.id.tv_total_income_money);
        assertTrue(runUntil(() -> total.getText().toString().startsWith("¥280")));

        page.findViewById(R.id.ll_operation).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(UserWalletTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择退回地址"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(15, server.buybackOrders.get(sellId).get("status"));
    }

    @Test
    public void payButtonReopensThePayDialogAfterConfirming() throws Exception {
        long sellId = 742703;
        Map<String, Object> order = new ConcurrentHashMap<>(server.buybackOrders.get(SELL_ID));
        order.put("backId", sellId);
        order.put("item", List.of(
                Map.of("filterId", 5, "brandName", "Atelier", "sellPrice", 10, "costPrice", 0, "isReturn", 0),
                Map.of("filterId", 6, "brandName", "Maison", "sellPrice", 0, "costPrice", 50, "isReturn", 1, "reject", 1, "reason", "有污渍")));
        server.buybackOrders.put(sellId, order);
        SellDetailedListActivity page = open(sellId);
        TextView total = (TextView) page.findViewById(R.id.tv_total_income_money);
        assertTrue(runUntil(() -> total.getText().toString().startsWith("¥40")));
        page.findViewById(R.id.ll_operation).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        AddressBean address = new AddressBean();
        address.setId(31);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("address", address));

        // The seller owes 40 for the item going back: confirming asks for payment.
        page.findViewById(R.id.ll_operation).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog));
        assertEquals(16, server.buybackOrders.get(sellId).get("status"));
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.ll_operation).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
