package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.fragment.PackOffSellOutOrderFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The seller's consignment orders: a notice's routerType 6 opens the "waiting to go on sale" tab, which lists only those items. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOutOrderTest {
    private static final long USER_ID = 7631;

    @Before
    public void sellerWithConsignedItems() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean seller = new UserBean();
        seller.setId(USER_ID);
        AppConfig.setUser(seller);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item(1, 5, "Loewe"));
        items.add(item(2, 8, "Celine"));
        server.packSellSaleOrders.put(USER_ID, items);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> item(long id, int listType, String brand) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("listType", listType);
        o.put("sku", "SKU" + id);
        o.put("brand", brand);
        o.put("type", "包袋");
        o.put("itemStatusDesc", "状态");
        return o;
    }

    @Test
    public void routerTypeOpensWaitingTabWithItsItems() throws Exception {
        // As PromotionListActivity / the notice routers pass it: "routerType" in "param".
        Bundle param = new Bundle();
        param.putInt("routerType", 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class);
        intent.putExtra("param", param);
        PackOffSellOutOrderActivity page = Robolectric.buildActivity(PackOffSellOutOrderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        PackOffSellOutOrderFragment waiting = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PackOffSellOutOrderFragment && "待上架".equals(((PackOffSellOutOrderFragment) f).pageTitle)) waiting = (PackOffSellOutOrderFragment) f;
        }
        assertNotNull(waiting);
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) waiting.getView().findViewById(R.id.list_order);
        // Only the item waiting to go on sale (the "Loewe" one) is in this tab's list.
        assertTrue(UserWalletTest.runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() == 1, 10_000));
        UserWalletTest.runUntil(() -> false, 300);
        assertEquals(1, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());
    }

    @Test
    public void waitingTabListsOnlyItsItemsAfterThePageIsRecreated() throws Exception {
        Bundle param = new Bundle();
        param.putInt("routerType", 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellOutOrderActivity.class);
        intent.putExtra("param", param);
        org.robolectric.android.controller.ActivityController<PackOffSellOutOrderActivity> controller =
                Robolectric.buildActivity(PackOffSellOutOrderActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // Turned, say: the pager finds its pages restored instead of asking for new ones.
        controller.recreate();
        PackOffSellOutOrderActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        Fragment waiting = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(waiting instanceof PackOffSellOutOrderFragment);
        assertTrue(UserWalletTest.runUntil(() -> waiting.getView().findViewById(R.id.list_order) != null, 10_000));
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) waiting.getView().findViewById(R.id.list_order);
        assertTrue(UserWalletTest.runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() > 0, 10_000));
        UserWalletTest.runUntil(() -> false, 300);
        // Still only the item waiting to go on sale (the "Loewe" one).
        assertEquals(1, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());
    }
}
