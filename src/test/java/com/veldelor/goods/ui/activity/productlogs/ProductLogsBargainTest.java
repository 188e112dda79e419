package com.veldelor.goods.ui.activity.productlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A seller's consigned item on sale: its trade page offers "开启议价", which opens bargaining on the item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ProductLogsBargainTest {
    private static final long SELLER = 7651;
    private static final long ITEM = 765_101;
    private ShopServer server;
    private Map<String, Object> item;

    @Before
    public void sellerWithAnItemOnSale() throws Exception {
        server = ShopServer.shared();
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
        item.put("listType", 8);
        item.put("status", 5);
        item.put("sku", "SKU765101");
        item.put("brand", "Celine");
        item.put("type", "包袋");
        item.put("sellPrice", "3200");
        item.put("itemStatusDesc", "在售中");
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        server.packSellSaleOrders.put(SELLER, items);
        server.productBargains.remove(ITEM);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("time", 1_700_000_000_000L);
        log.put("title", "宝贝已上架");
        log.put("content", "宝贝已在平台展示");
        server.packSellProductLogs.put(ITEM, new ArrayList<>(List.of(log)));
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

    /** As the seller's consigned items list (PackOffSellOutOrderFragment) opens a row: procId, status and source in "param". */
    private static PackOffSellProductDetailActivity open() {
        Bundle param = new Bundle();
        param.putLong("procId", ITEM);
        param.putInt("status", 5);
        param.putInt("source", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellProductDetailActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellProductDetailActivity.class, intent).setup().get();
    }

    private static View handle(PackOffSellProductDetailActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductHandleFragment) return f.getView();
        }
        return null;
    }

    /** The bargain step's buttons, once the item's trade page has loaded. */
    private static ViewGroup buttons(PackOffSellProductDetailActivity page) {
        View handle = handle(page);
        return handle == null ? null : (ViewGroup) handle.findViewById(R.id.button_container);
    }

    private static String title(PackOffSellProductDetailActivity page) {
        return ((TextView) handle(page).findViewById(R.id.tv_main_title)).getText().toString();
    }

    private static View openBargainButton(PackOffSellProductDetailActivity page) throws InterruptedException {
        assertTrue("bargain step never shown", runUntil(() -> buttons(page) != null && buttons(page).getChildCount() == 1));
        TextView button = (TextView) buttons(page).getChildAt(0);
        assertEquals("开启议价", button.getText().toString());
        assertEquals("开启议价，更快卖出", title(page));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return button;
    }

    @Test
    public void openingBargainingOnAnItemOnSale() throws Exception {
        PackOffSellProductDetailActivity page = open();
        openBargainButton(page).performClick();

        assertTrue("page never showed bargaining open", runUntil(() -> "议价已开启".equals(title(page))));
        assertEquals(0, buttons(page).getChildCount());
        assertEquals(true, server.productBargains.get(ITEM).get("openBargain"));
    }

    @Test
    public void anItemSoldMeanwhileStaysWithoutBargaining() throws Exception {
        PackOffSellProductDetailActivity page = open();
        View button = openBargainButton(page);
        item.put("listType", 10);
        ShadowToast.reset();
        button.performClick();

        // The old Volley client shows its own text, "操作失败", for a refusal.
        assertTrue("refusal never shown", runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(server.productBargains.containsKey(ITEM));
        assertFalse("议价已开启".equals(title(page)));
    }
}
