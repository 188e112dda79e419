package com.veldelor.goods.ui.activity.productlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

/** A consigned item's trade log offers how to price it: tapping "继续自己卖" keeps the seller's own price and the page shows the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ProductLogsSaleModeTest {
    private static final long SELLER = 7681;
    private static final long ITEM = 768_101;
    private ShopServer server;
    private Map<String, Object> item;

    @Before
    public void sellerOfferedThePlatformPrice() throws Exception {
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
        item.put("brand", "Loewe");
        item.put("type", "包袋");
        item.put("sellPrice", "4100");
        item.put("itemStatusDesc", "在售中");
        server.packSellSaleOrders.put(SELLER, new ArrayList<>(List.of(item)));
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("time", 1_700_000_000_000L);
        offer.put("title", "宝贝可开启只二定价");
        offer.put("buttonList", List.of(button(6, 1, "继续自己卖"), button(3, 2, "开启只二定价")));
        server.packSellProductLogs.put(ITEM, new ArrayList<>(List.of(offer)));
    }

    private static Map<String, Object> button(int type, int style, String name) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("type", type);
        b.put("style", style);
        b.put("name", name);
        b.put("done", false);
        return b;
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

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** As the seller's consigned items list (PackOffSellOutOrderFragment) opens a row, then taps the log row's button. */
    private PackOffSellProductDetailActivity openAndTap(String name, Runnable beforeTap) throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("procId", ITEM);
        param.putInt("status", 5);
        param.putInt("source", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellProductDetailActivity.class).putExtra("param", param);
        PackOffSellProductDetailActivity page = Robolectric.buildActivity(PackOffSellProductDetailActivity.class, intent).setup().get();
        ListView logs = (ListView) page.findViewById(R.id.logs_list);
        assertTrue("offer never shown", runUntil(() -> withText(logs, name) != null));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        beforeTap.run();
        ShadowToast.reset();
        withText(logs, name).performClick();
        return page;
    }

    @Test
    public void keepingTheOwnPrice() throws Exception {
        PackOffSellProductDetailActivity page = openAndTap("继续自己卖", () -> { });
        ListView logs = (ListView) page.findViewById(R.id.logs_list);

        assertTrue("choice never shown", runUntil(() -> withText(logs, "已选择继续自己卖") != null));
        assertNotNull(withText(logs, "宝贝按你的定价 ¥4100 继续出售"));
        assertEquals(2, item.get("saleMode"));
        assertEquals(false, item.get("isZhiErPrice"));
    }

    @Test
    public void anItemSoldMeanwhileKeepsItsOffer() throws Exception {
        openAndTap("开启只二定价", () -> item.put("listType", 10));

        // The old Volley client shows its own text, "操作失败", for a refusal.
        assertTrue("refusal never shown", runUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(item.get("saleMode"));
        Map<?, ?> offered = (Map<?, ?>) ((List<?>) server.packSellProductLogs.get(ITEM).get(0).get("buttonList")).get(1);
        assertEquals(false, offered.get("done"));
    }
}
