package com.veldelor.goods.ui.activity.productlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Deleting a finished consigned item from its log page: a closed item (status 44) offers "删除"; once confirmed the
 * backend drops it from the seller's items and the page closes; an item already gone at the backend is refused and
 * the page stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellProductDeleteTest {
    private static final long USER_ID = 7_611;
    private ShopServer server;
    private CopyOnWriteArrayList<Map<String, Object>> items;

    @Before
    public void sellerWithAClosedItem() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean seller = new UserBean();
        seller.setId(USER_ID);
        AppConfig.setUser(seller);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
        items = new CopyOnWriteArrayList<>();
        items.add(item(76_111, 44, "已关闭"));
        items.add(item(76_112, 8, "在售"));
        server.packSellSaleOrders.put(USER_ID, items);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> item(long id, int status, String desc) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("status", status);
        o.put("listType", 15);
        o.put("brand", "Loewe");
        o.put("type", "包袋");
        o.put("itemStatusDesc", desc);
        o.put("source", 2);
        return o;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opened as the consigned orders' list opens a row: procId, status and source in "param". */
    private static PackOffSellProductDetailActivity open(long id, int status) {
        Bundle param = new Bundle();
        param.putLong("procId", id);
        param.putInt("status", status);
        param.putInt("source", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellProductDetailActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellProductDetailActivity.class, intent).setup().get();
    }

    /** The first button of the page's bottom bar (the consigned item's actions). */
    private static TextView deleteButton(PackOffSellProductDetailActivity page) {
        Fragment bar = page.getSupportFragmentManager().findFragmentById(R.id.fl_HomeTabBottom);
        return bar == null || bar.getView() == null ? null : bar.getView().findViewById(R.id.tv_white_operation_1);
    }

    /** Taps "删除" once the item's info has set it up, then confirms the prompt. */
    private static void tapDeleteAndConfirm(PackOffSellProductDetailActivity page) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        deleteButton(page).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除宝贝吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmedDeleteDropsTheClosedItemAndClosesThePage() throws Exception {
        PackOffSellProductDetailActivity page = open(76_111, 44);
        assertTrue(runUntil(() -> deleteButton(page) != null && "删除".contentEquals(deleteButton(page).getText())));

        tapDeleteAndConfirm(page);

        assertTrue(runUntil(page::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, items.size());
        assertEquals(76_112L, ((Number) items.get(0).get("id")).longValue());
    }

    @Test
    public void anItemGoneAtTheBackendIsRefusedAndThePageStays() throws Exception {
        PackOffSellProductDetailActivity page = open(76_111, 44);
        assertTrue(runUntil(() -> deleteButton(page) != null && "删除".contentEquals(deleteButton(page).getText())));
        items.remove(0);

        tapDeleteAndConfirm(page);

        // The old Volley client shows its own text for any backend error (its code-to-message table is empty).
        assertTrue(runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
    }
}
