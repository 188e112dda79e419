package com.veldelor.goods.ui.activity.onekeysell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** One-key sell: the user ticks bought products of an order and submits exactly those for resale; typing in the search box narrows the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // a screen tall enough to show every row of these lists
public class OneKeySellTest {
    private static final String LIST_PATH = AppConfig.apiVersion + "/packSell/oneKeySellList";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    private List<Map<String, Object>> order(long orderId, long firstProcId, String... brands) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < brands.length; i++) {
            Map<String, Object> p = new ConcurrentHashMap<>();
            p.put("orderId", orderId);
            p.put("procId", firstProcId + i);
            p.put("procName", "bag " + i);
            p.put("procBrandName", brands[i]);
            p.put("procSellPrice", "100");
            p.put("itemDoResell", 0);
            list.add(p);
        }
        server.resellable.put(orderId, list);
        return list;
    }

    /** As BuyOrderDetailFragment opens it: "orderId" in "param". */
    private static OneKeySellActivity open(long orderId) {
        Bundle param = new Bundle();
        param.putLong("orderId", orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeySellActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(OneKeySellActivity.class, intent).setup().get();
    }

    /** The product rows the list shows, by their brand text. */
    private static List<View> rows(OneKeySellActivity page) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.cb_select) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String brand(View row) {
        return ((TextView) row.findViewById(R.id.tv_product_brand)).getText().toString();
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
    public void submitsOnlyTheTickedProducts() throws Exception {
        List<Map<String, Object>> bought = order(8101, 501, "Atelier", "Borne", "Cerise");
        OneKeySellActivity page = open(8101);
        assertTrue(runUntil(() -> rows(page).size() == 3));

        rows(page).get(0).findViewById(R.id.cb_select).performClick();
        rows(page).get(2).findViewById(R.id.cb_select).performClick();
        TextView commit = (TextView) page.findViewById(R.id.tv_commit);
        assertEquals("免录入提交（2）", commit.getText().toString());
        commit.performClick();

        assertTrue(runUntil(page::isFinishing));
        assertEquals(1, bought.get(0).get("itemDoResell"));
        assertEquals(0, bought.get(1).get("itemDoResell"));
        assertEquals(1, bought.get(2).get("itemDoResell"));
    }

    @Test
    public void typingInSearchBoxListsOnlyMatchingProducts() throws Exception {
        order(8102, 601, "Atelier", "Borne", "Atelier", "Cerise", "Dune", "Borne", "Cerise", "Dune", "Borne", "Cerise", "Dune", "Borne");
        OneKeySellActivity page = open(8102);
        assertTrue(runUntil(() -> !rows(page).isEmpty()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_input_container).getVisibility());

        assertEquals(12, rows(page).size());

        int asked = server.calls(LIST_PATH);
        ((EditText) page.findViewById(R.id.et_input)).setText("Atelier");
        assertTrue(runUntil(() -> server.calls(LIST_PATH) == asked + 1 && rows(page).size() == 2));
        assertEquals("Atelier", brand(rows(page).get(0)));
        assertEquals("Atelier", brand(rows(page).get(1)));
    }
}
