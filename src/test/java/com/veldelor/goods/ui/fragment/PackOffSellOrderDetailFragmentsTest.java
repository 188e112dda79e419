package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.ui.OlderNewRennewalFragment;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The pack-sell order detail pages, each opened as its creator opens it: with the order it is about. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellOrderDetailFragmentsTest {
    private static final long ORDER_ID = 7_911;
    private ShopServer server;

    @Before
    public void localServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
    }

    private static PackSellListOrderBean order() {
        PackSellListOrderBean order = new PackSellListOrderBean();
        order.setId(ORDER_ID);
        order.setSellPrice("200");
        return order;
    }

    private static ActivityController<FragmentActivity> host(Fragment page) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static Fragment recreated(ActivityController<FragmentActivity> host) {
        host.recreate();
        ShadowLooper.idleMainLooper();
        return host.get().getSupportFragmentManager().findFragmentByTag("page");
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
    public void recreatedRenewalPageStillOffersRenewingAnExpiredOrder() {
        PackSellListOrderBean order = order();
        order.setBuybackExpire(2);
        Fragment page = recreated(host(NewPackSellOrderDetailRenewalFragment.newInstance(order)));
        TabLayout tabs = page.getView().findViewById(R.id.tabView);
        assertEquals(3, tabs.getTabCount());
        assertEquals("续卖", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void recreatedOlderRenewalPageStillOffersRenewingAnExpiredOrder() {
        PackSellListOrderBean order = order();
        order.setBuybackExpire(2);
        Fragment page = recreated(host(PackSellOrderDetailRenewalFragment.newInstance(order)));
        TabLayout tabs = page.getView().findViewById(R.id.tabView);
        assertEquals(3, tabs.getTabCount());
        assertEquals("续卖", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void recreatedOlderOrNewRenewalPageStillAsksForTheOrdersQuote() throws Exception {
        String quote = "/v6.0.0/packSell/quote";
        int before = server.calls(quote);
        ActivityController<FragmentActivity> host = host(OlderNewRennewalFragment.Companion.newInstance(order()));
        assertTrue(runUntil(() -> server.calls(quote) == before + 1));
        recreated(host);
        assertTrue(runUntil(() -> server.calls(quote) == before + 2));
    }

    @Test
    public void recreatedOnSalePageStillLoadsTheOrdersDiscounts() throws Exception {
        Map<String, Object> sale = new LinkedHashMap<>();
        sale.put("saleId", "s9");
        sale.put("saleTitle", "9折");
        sale.put("salePrice", "180");
        sale.put("userGain", "162");
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("canSaleNum", 1);
        offer.put("saleSet", List.of(sale));
        server.sellDiscounts.put(ORDER_ID, offer);

        Fragment page = recreated(host(PackSellOrderDetailOnSaleFragment.newInstance(order())));
        GridView grid = page.getView().findViewById(R.id.list_discounts);
        assertTrue(runUntil(() -> grid.getAdapter().getCount() == 1));
    }

    @Test
    public void adjustPriceAndOnSalePageOpensWithTheOrderItIsGiven() {
        PackSellListOrderBean order = order();
        order.setCanSale(1);
        Fragment page = host(PackSellOrderDetailAdjustPriceAndOnSaleFragment.newInstance(order)).get()
                .getSupportFragmentManager().findFragmentByTag("page");
        assertTrue(page.getView().findViewById(R.id.tabs) != null);
    }

    @Test
    public void adjustPriceAndOnSalePageShowsItsTabsAndTheAdjustPricePage() {
        PackSellListOrderBean order = order();
        order.setCanSale(1);
        Fragment page = host(PackSellOrderDetailAdjustPriceAndOnSaleFragment.newInstance(order)).get()
                .getSupportFragmentManager().findFragmentByTag("page");
        assertEquals(3, ((android.view.ViewGroup) page.getView().findViewById(R.id.tabs)).getChildCount());
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof PackSellOrderDetailAdjustPriceFragment);
    }

    @Test
    public void commonHeaderShowsTheAppraisalItIsGiven() {
        PackSellCommonHeaderFragment header = new PackSellCommonHeaderFragment();
        host(header);
        PackSellQuoteBean quote = new PackSellQuoteBean();
        quote.setResult(1);
        quote.setBrand("Loewe");
        header.setData(order(), quote);
        assertEquals("品牌：Loewe", ((TextView) header.getView().findViewById(R.id.tv_brand)).getText().toString());
    }
}
