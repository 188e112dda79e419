package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/**
 * Taking a consigned item back off sale (the router's insaleapplyreturn and insaleconfirmreturn): the page prices the
 * return, returns the item or keeps it on sale at the lower brokerage offered, and shows a return still waiting for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PackSellOrderApplyReturnTest {
    private static final long SELLER = 7_661;
    private static final long ITEM = 76_611;
    private ShopServer server;

    @Before
    public void sellerWithAnItemOnSale() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(SELLER);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", SELLER);
        account.put("wallet", "100.00");
        server.users.put(SELLER, account);
        Map<String, Object> item = new ConcurrentHashMap<>();
        item.put("id", ITEM);
        item.put("sku", "S76611");
        item.put("brand", "Celine");
        item.put("category", "手袋");
        item.put("images", List.of("img/76611.jpg"));
        item.put("brokerage", "300");
        item.put("listType", 8);
        server.packSellSaleOrders.put(SELLER, new CopyOnWriteArrayList<>(List.of(item)));
        // Freight 20, appraisal 30 of which 10 is waived: 40 to pay.
        Map<String, Object> terms = new ConcurrentHashMap<>();
        terms.put("shipMoney", "20");
        terms.put("identifyMoney", "30");
        terms.put("freeIdentifyMoney", "10");
        terms.put("logisticsCompanyName", "顺丰速运");
        server.onSaleReturnTerms.put(ITEM, terms);
        server.onSaleReturns.values().removeIf(r -> Long.valueOf(SELLER).equals(r.get("sellerId")));
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("id", 76_612L);
        home.put("consignee", "林女士");
        home.put("mobile", "13800007661");
        home.put("province", Map.of("id", 31, "name", "上海"));
        home.put("city", Map.of("id", 3101, "name", "上海市"));
        home.put("district", Map.of("id", 310104, "name", "徐汇区"));
        home.put("address", "中山路 66 号");
        home.put("isDefault", 1);
        server.addresses.put(SELLER, new CopyOnWriteArrayList<>(List.of(home)));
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

    private static String text(Activity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void tap(Activity page, int id) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(id).performClick();
    }

    /** As the router opens the page: "productId" (insaleapplyreturn) or "orderId" (insaleconfirmreturn), and type 3, in "param". */
    private static PackOffSellOrderDetailNewActivity open(Long productId, String orderId) {
        Bundle param = new Bundle();
        if (productId != null) param.putLong("productId", productId);
        if (orderId != null) param.putString("orderId", orderId);
        param.putInt("type", PackOffSellOrderDetailNewActivity.TYPE_APPLY_RETURN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOrderDetailNewActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellOrderDetailNewActivity.class, intent).setup().get();
    }

    private Map<String, Object> item() {
        return server.packSellSaleOrders.get(SELLER).get(0);
    }

    @Test
    public void returnPaidFromTheWalletTakesTheItemOffSale() throws Exception {
        PackOffSellOrderDetailNewActivity page = open(ITEM, null);
        assertTrue(runUntil(() -> text(page, R.id.tv_need_to_pay).equals("还需支付 ¥40.00")));
        assertEquals("品牌：Celine", text(page, R.id.tv_brand));
        assertEquals("去支付", text(page, R.id.tv_return));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wallet_info).getVisibility());

        // The wallet pays it all: priced again by the backend, nothing is left to pay.
        tap(page, R.id.tb_wallet_pay);
        assertTrue(runUntil(() -> text(page, R.id.tv_return).equals("确认")));
        assertEquals("- ¥ 40.00", text(page, R.id.tv_reduce_money));
        assertTrue("no return address", runUntil(() -> text(page, R.id.tv_name_mobile).startsWith("林女士")));

        tap(page, R.id.tv_return);
        assertTrue(runUntil(page::isFinishing));
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(15, item().get("listType"));
        assertEquals("60.00", server.users.get(SELLER).get("wallet"));
        Map<String, Object> made = server.onSaleReturns.values().stream().filter(r -> Long.valueOf(ITEM).equals(r.get("productId"))).findFirst().get();
        assertEquals("中山路 66 号", ((Map<?, ?>) made.get("addressInfo")).get("detailAddress"));
    }

    @Test
    public void aSecondTapWhileTheReturnIsBeingMadeMakesNoSecondRequest() throws Exception {
        String create = "/consign/api/return/order/onSaleReturn/create";
        int made = server.calls(create);
        PackOffSellOrderDetailNewActivity page = open(ITEM, null);
        assertTrue(runUntil(() -> text(page, R.id.tv_need_to_pay).equals("还需支付 ¥40.00")));
        tap(page, R.id.tb_wallet_pay);
        assertTrue(runUntil(() -> text(page, R.id.tv_return).equals("确认")));
        assertTrue("no return address", runUntil(() -> text(page, R.id.tv_name_mobile).startsWith("林女士")));

        tap(page, R.id.tv_return);
        page.findViewById(R.id.tv_return).performClick();
        assertTrue(runUntil(page::isFinishing));
        long end = System.currentTimeMillis() + 1_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(made + 1, server.calls(create));
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepSellingTakesTheLowerBrokerageOffered() throws Exception {
        Map<String, Object> terms = server.onSaleReturnTerms.get(ITEM);
        terms.put("relistText", "继续售卖，佣金降至 150 元");
        terms.put("relistBrokerage", "150");
        PackOffSellOrderDetailNewActivity page = open(ITEM, null);
        assertTrue(runUntil(() -> text(page, R.id.tv_return).equals("去支付")
                && text(page, R.id.tv_name_mobile).startsWith("林女士")));

        tap(page, R.id.tv_return);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue(runUntil(page::isFinishing));
        assertEquals("该商品已享受更低佣金优惠！", ShadowToast.getTextOfLatestToast());
        assertEquals("150", item().get("brokerage"));
        assertEquals(8, item().get("listType"));
        assertFalse("the offer was not used up", terms.containsKey("relistText"));
        assertTrue(server.onSaleReturns.values().stream().noneMatch(r -> Long.valueOf(ITEM).equals(r.get("productId"))));
    }

    /** A return the backend made earlier (as create stores it): 40 left to pay, nothing from the wallet. */
    private long storedReturn(long id, int status, long payDeadline) {
        Map<String, Object> amount = new LinkedHashMap<>();
        String[] keys = {"originalShipMoney", "freeShipMoney", "shipMoney", "originalIdentifyMoney", "freeIdentifyMoney", "identifyMoney",
                "totalMoney", "walletAmount", "useWalletMoney", "thirdPayAmount"};
        int[] values = {20, 0, 20, 30, 10, 20, 40, 100, 0, 40};
        for (int i = 0; i < keys.length; i++) amount.put(keys[i], values[i]);
        for (String key : List.of("useRightTag", "useRightDesc", "freightText", "appraisalFeeText")) amount.put(key, "");
        amount.put("logisticsCompanyName", "顺丰速运");
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("id", 76_613L);
        address.put("province", "浙江");
        address.put("city", "杭州市");
        address.put("district", "西湖区");
        address.put("detailAddress", "文三路 7 号");
        address.put("phone", "13900007661");
        address.put("userName", "周先生");
        address.put("zipCode", "310000");
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("sellerId", SELLER);
        order.put("productId", ITEM);
        order.put("sku", "S76611");
        order.put("amountInfo", amount);
        order.put("productInfo", Map.of("id", ITEM, "sku", "S76611", "image", "img/76611.jpg", "brandName", "Celine", "categoryName", "手袋"));
        order.put("addressInfo", address);
        order.put("status", status);
        order.put("payDeadline", payDeadline);
        server.onSaleReturns.put(id, order);
        return id;
    }

    @Test
    public void payAgainShowsTheReturnWaitingForPayment() throws Exception {
        server.addresses.remove(SELLER);
        long id = storedReturn(76_614, 1, System.currentTimeMillis() + 600_000);
        PackOffSellOrderDetailNewActivity page = open(null, String.valueOf(id));
        assertTrue(runUntil(() -> text(page, R.id.tv_need_to_pay).equals("还需支付 ¥40.00")));
        assertEquals("去支付", text(page, R.id.tv_return));
        assertEquals("品牌：Celine", text(page, R.id.tv_brand));
        // The wallet choice was made when the return was created.
        assertEquals(View.GONE, page.findViewById(R.id.ll_wallet_info).getVisibility());
        assertTrue("the return's address is not shown", runUntil(() -> text(page, R.id.tv_name_mobile).startsWith("周先生")));
        assertEquals("文三路 7 号", text(page, R.id.tv_address_detail));
    }

    @Test
    public void returnsThatCannotBeMadeOrPaidShowTheBackendsReason() throws Exception {
        // An item no longer on sale cannot be taken back.
        item().put("listType", 10);
        open(ITEM, null);
        assertTrue(runUntil(() -> "该商品不在售，不能退回".equals(ShadowToast.getTextOfLatestToast())));

        // A return already paid, or one whose time to pay ran out, is not offered for payment.
        long paid = storedReturn(76_615, 2, System.currentTimeMillis() + 600_000);
        open(null, String.valueOf(paid));
        assertTrue(runUntil(() -> "该退回单已支付".equals(ShadowToast.getTextOfLatestToast())));
        long lapsed = storedReturn(76_616, 1, System.currentTimeMillis() - 1);
        PackOffSellOrderDetailNewActivity page = open(null, String.valueOf(lapsed));
        assertTrue(runUntil(() -> "该退回单已超时关闭".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(page, R.id.tv_need_to_pay));
    }
}
