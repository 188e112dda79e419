package com.veldelor.goods.ui.activity.productlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** A consigned item that failed its appraisal (status 33): its log page offers "我不要了"; once confirmed the backend closes the item. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellProductGiveUpTest {
    private static final long SELLER = 5612;
    private static final long ITEM = 561_201;
    private Map<String, Object> item;

    @Before
    public void sellerWithAFailedItem() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean seller = new UserBean();
        seller.setId(SELLER);
        AppConfig.setUser(seller);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", SELLER);
        server.users.put(SELLER, account);
        item = new ConcurrentHashMap<>();
        item.put("id", ITEM);
        item.put("status", 33);
        item.put("listType", 15);
        item.put("brand", "Loewe");
        item.put("type", "包袋");
        item.put("itemStatusDesc", "鉴别未通过");
        item.put("source", 2);
        server.packSellSaleOrders.put(SELLER, new CopyOnWriteArrayList<>(List.of(item)));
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

    /** The bottom bar's first button, as the item's loaded info sets it up. */
    private static TextView giveUpButton(PackOffSellProductDetailActivity page) {
        Fragment bar = page.getSupportFragmentManager().findFragmentById(R.id.fl_HomeTabBottom);
        return bar == null || bar.getView() == null ? null : bar.getView().findViewById(R.id.tv_white_operation_1);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void confirmedGiveUpClosesTheItem() throws Exception {
        // As the consigned items list opens a row: procId, status and source in "param".
        Bundle param = new Bundle();
        param.putLong("procId", ITEM);
        param.putInt("status", 33);
        param.putInt("source", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellProductDetailActivity.class).putExtra("param", param);
        PackOffSellProductDetailActivity page = Robolectric.buildActivity(PackOffSellProductDetailActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> giveUpButton(page) != null && "我不要了".contentEquals(giveUpButton(page).getText())));

        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        giveUpButton(page).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定放弃该宝贝吗？"));
        confirm.findViewById(R.id.rl_reght).performClick();

        assertTrue(runUntil(() -> Integer.valueOf(44).equals(item.get("status"))));
        assertEquals(true, item.get("isDelete"));
    }
}
