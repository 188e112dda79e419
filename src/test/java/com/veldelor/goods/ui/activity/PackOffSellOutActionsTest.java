package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.PackOffSellOutOrderFragment;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.veldelor.goods.app.AppConfig;

import shopserver.ShopServer;

/**
 * The seller's actions on a consigned item's row of the consigned items list ("全部" tab): taking a C2C item off sale,
 * putting it on sale again, calling off the sale of one waiting to be sent and giving up one that failed its appraisal;
 * each is confirmed first, and the list reloads with the item's new state; a C2C item's price changed from its 编辑 button
 * shows on its row when the list reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOutActionsTest {
    private static final long SELLER = 5611;
    private ShopServer server;
    private Map<String, Object> item;

    @Before
    public void sellerWithOneItem() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        item = new ConcurrentHashMap<>();
        item.put("id", 561_101L);
        item.put("sku", "SKU561101");
        item.put("brand", "Celine");
        item.put("type", "包袋");
        item.put("source", 14);
        item.put("result", 1);
        server.packSellSaleOrders.put(SELLER, new CopyOnWriteArrayList<>(java.util.List.of(item)));
        server.productBargains.remove(561_101L);
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void state(int status, int listType, String desc) {
        item.put("status", status);
        item.put("listType", listType);
        item.put("itemStatusDesc", desc);
    }

    /** The list as the user page's "我的寄卖" opens it (no extras: the "全部" tab). */
    static View list() {
        return list(Robolectric.buildActivity(PackOffSellOutOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class)).setup().get());
    }

    static View list(PackOffSellOutOrderActivity page) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PackOffSellOutOrderFragment && "全部".equals(((PackOffSellOutOrderFragment) f).pageTitle)) {
                return f.getView().findViewById(R.id.list_order);
            }
        }
        throw new AssertionError("no 全部 tab");
    }

    /** The row's button of this id when it shows this text, else null. */
    static TextView button(View list, int id, String text) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView b = rows.getChildAt(i).findViewById(id);
            if (b != null && b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) return b;
        }
        return null;
    }

    /** Taps the row's button once it shows, then confirms the prompt with this message. */
    private static void tapAndConfirm(View list, int id, String text, String prompt) throws InterruptedException {
        assertTrue(text + " never shown", UserWalletTest.runUntil(() -> button(list, id, text) != null, 10_000));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        button(list, id, text).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(prompt, shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void takingAC2CItemOffSaleClosesItsBargainingAndOffersRelisting() throws Exception {
        state(5, 8, "在售中");
        Map<String, Object> bargaining = new ConcurrentHashMap<>();
        bargaining.put("openBargain", true);
        bargaining.put("list", new CopyOnWriteArrayList<>(java.util.List.of(Map.of("price", "3000"))));
        server.productBargains.put(561_101L, bargaining);
        View list = list();

        tapAndConfirm(list, R.id.tv_black_bound_operation_left, "下架", "确定下架宝贝吗？");

        assertTrue(UserWalletTest.runUntil(() -> button(list, R.id.tv_black_bound_operation, "重新上架") != null, 10_000));
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(15, item.get("listType"));
        assertEquals(false, bargaining.get("openBargain"));
        assertTrue(((java.util.List<?>) bargaining.get("list")).isEmpty());
    }

    @Test
    public void anItemSoldMeanwhileStaysSold() throws Exception {
        state(5, 8, "在售中");
        View list = list();
        assertTrue(UserWalletTest.runUntil(() -> button(list, R.id.tv_black_bound_operation_left, "下架") != null, 10_000));
        state(39, 10, "待发货");

        tapAndConfirm(list, R.id.tv_black_bound_operation_left, "下架", "确定下架宝贝吗？");

        // The old Volley client shows its own text, "操作失败", for a refusal.
        assertTrue(UserWalletTest.runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(39, item.get("status"));
    }

    @Test
    public void relistingAC2CItemTakenOffSale() throws Exception {
        state(8, 15, "已下架");
        View list = list();

        tapAndConfirm(list, R.id.tv_black_bound_operation, "重新上架", "确定重新上架宝贝吗？");

        assertTrue(UserWalletTest.runUntil(() -> button(list, R.id.tv_black_bound_operation_left, "下架") != null, 10_000));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, item.get("listType"));
    }

    @Test
    public void cancellingTheDeliveryOfASoldC2CItemTakesItOffSale() throws Exception {
        state(39, 10, "待发货");
        item.put("orderId", 561_901L);
        View list = list();

        tapAndConfirm(list, R.id.tv_black_bound_operation_left, "取消发货", "确定取消发货吗？");

        assertTrue(UserWalletTest.runUntil(() -> button(list, R.id.tv_black_bound_operation, "重新上架") != null, 10_000));
        assertEquals("已取消发货", ShadowToast.getTextOfLatestToast());
        assertEquals(15, item.get("listType"));
        assertTrue(!item.containsKey("orderId"));
    }

    @Test
    public void givingUpAnItemThatFailedItsAppraisalClosesIt() throws Exception {
        item.put("source", 2);
        state(33, 15, "鉴别未通过");
        View list = list();

        tapAndConfirm(list, R.id.tv_black_bound_operation, "我不要了", "确定放弃该宝贝吗？");

        // The closed item may now be deleted.
        assertTrue(UserWalletTest.runUntil(() -> button(list, R.id.tv_black_bound_operation_left, "删除") != null, 10_000));
        assertEquals(44, item.get("status"));
    }

    @Test
    public void anEditedSellPriceShowsOnTheItemsRowWhenTheListReloads() throws Exception {
        state(5, 8, "在售中");
        item.put("sellPrice", "3000");
        Map<String, Object> product = new ConcurrentHashMap<>();
        product.put("type", 5_610);
        product.put("category", 5_610);
        product.put("thirdCategory", 5_612);
        product.put("thirdCategoryName", "包袋");
        product.put("imageList", java.util.List.of(Map.of("id", "front", "name", "正面", "mustRequired", true, "imgUrl", "http://img.example/561101.jpg")));
        product.put("brand", 61);
        product.put("brandName", "Celine");
        product.put("degree", 32);
        product.put("degreeName", "九成新");
        product.put("name", "Luggage");
        product.put("desc", "用过一次");
        product.put("marketPrice", "5000");
        product.put("sellPrice", "3000");
        server.publishedProducts.put(561_101L, product);
        ActivityController<PackOffSellOutOrderActivity> lists = Robolectric.buildActivity(PackOffSellOutOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class)).setup();
        View list = list(lists.get());
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("¥3000"), 10_000));

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        button(list, R.id.tv_black_bound_operation, "编辑").performClick();
        PublishProductActivity edit = Robolectric.buildActivity(PublishProductActivity.class, shadowOf(lists.get()).getNextStartedActivity()).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> "Luggage".equals(((TextView) edit.findViewById(R.id.et_product_name)).getText().toString()), 10_000));
        edit.findViewById(R.id.tv_product_prices).performClick();
        android.app.Dialog prices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) prices.findViewById(R.id.et_sell_price)).setText("2600");
        prices.findViewById(R.id.tv_price_confirm).performClick();
        edit.findViewById(R.id.tv_publish).performClick();
        assertTrue(UserWalletTest.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        // Back on the list.
        lists.pause().resume();
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("¥2600"), 10_000));
    }

    @Test
    public void aFirstItemShowsWhenTheEmptyListReloads() throws Exception {
        server.packSellSaleOrders.put(SELLER, new CopyOnWriteArrayList<>());
        String saleList = AppConfig.apiVersion + "/packSell/saleList";
        int asked = server.calls(saleList);
        ActivityController<PackOffSellOutOrderActivity> lists = Robolectric.buildActivity(PackOffSellOutOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class)).setup();
        View list = list(lists.get());
        assertTrue(UserWalletTest.runUntil(() -> server.calls(saleList) > asked, 10_000));
        UserWalletTest.runUntil(() -> false, 500);

        // The seller's first item goes on sale; the page that did it asks the lists to refresh, and the seller comes back.
        state(5, 8, "在售中");
        server.packSellSaleOrders.get(SELLER).add(item);
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.RefreshEvent());
        lists.pause().resume();
        assertTrue(UserWalletTest.runUntil(() -> button(list, R.id.tv_black_bound_operation_left, "下架") != null, 10_000));
    }
}
