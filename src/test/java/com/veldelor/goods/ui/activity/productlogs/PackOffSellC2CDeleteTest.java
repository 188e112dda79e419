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
 * Deleting a C2C consigned item taken off sale from its log page: "删除" is offered while the item may be deleted; once
 * confirmed the backend drops it and the page closes; an item put on sale again meanwhile is refused and the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellC2CDeleteTest {
    private static final long USER_ID = 7_841;
    private static final long ITEM_ID = 784_111;
    private ShopServer server;
    private CopyOnWriteArrayList<Map<String, Object>> items;

    @Before
    public void sellerWithAnItemOffSale() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean seller = new UserBean();
        seller.setId(USER_ID);
        AppConfig.setUser(seller);
        server.users.put(USER_ID, new LinkedHashMap<>(Map.of("id", USER_ID)));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", ITEM_ID);
        item.put("status", 8);
        item.put("listType", 15);
        item.put("source", 14);
        item.put("result", 1);
        item.put("isDelete", true);
        item.put("brand", "Celine");
        item.put("type", "包袋");
        item.put("itemStatusDesc", "已下架");
        items = new CopyOnWriteArrayList<>();
        items.add(item);
        server.packSellSaleOrders.put(USER_ID, items);
        ShadowToast.reset();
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

    /** Opened as the consigned items list opens a C2C row: procId, status and source 14 in "param". */
    private static PackOffSellProductDetailActivity open() {
        Bundle param = new Bundle();
        param.putLong("procId", ITEM_ID);
        param.putInt("status", 8);
        param.putInt("source", 14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellProductDetailActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellProductDetailActivity.class, intent).setup().get();
    }

    /** The C2C bar's first button, "删除" for an item off sale that may be deleted. */
    private static TextView deleteButton(PackOffSellProductDetailActivity page) {
        Fragment bar = page.getSupportFragmentManager().findFragmentById(R.id.fl_HomeTabBottom);
        return bar == null || bar.getView() == null ? null : bar.getView().findViewById(R.id.btn_white_operation_1);
    }

    private static void tapDeleteAndConfirm(PackOffSellProductDetailActivity page) throws InterruptedException {
        assertTrue(runUntil(() -> deleteButton(page) != null && "删除".contentEquals(deleteButton(page).getText())));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        deleteButton(page).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除宝贝吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmedDeleteDropsTheItemAndClosesThePage() throws Exception {
        PackOffSellProductDetailActivity page = open();

        tapDeleteAndConfirm(page);

        assertTrue(runUntil(page::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(items.isEmpty());
    }

    @Test
    public void anItemPutOnSaleAgainMeanwhileIsRefused() throws Exception {
        PackOffSellProductDetailActivity page = open();
        assertTrue(runUntil(() -> deleteButton(page) != null && "删除".contentEquals(deleteButton(page).getText())));
        items.get(0).put("status", 5);

        tapDeleteAndConfirm(page);

        // The old Volley client shows its own text for any backend error (its code-to-message table is empty).
        assertTrue(runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        assertEquals(1, items.size());
    }
}
