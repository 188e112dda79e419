package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.express.CBCOrderPickUPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import event.LoginSuccessEvent;
import shopserver.ShopServer;

/** The seller's submitted products by review state: once signed in on the page, the tabs count them, the passed tab opens, and sending the selected passed ones out (after the warning that others are still in review) opens the pickup page with them. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellStateTest {
    private static final long USER_ID = 7417;
    private UserBean seller;

    @Before
    public void sellerWithSubmittedProducts() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        seller = new UserBean();
        seller.setId(USER_ID);
        AppConfig.setUser(null);
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(product(1, "review", "Loewe"));
        products.add(product(2, "result", "Celine"));
        products.add(product(3, "reject", "Prada"));
        server.packSellSubmitted.put(USER_ID, products);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> product(long cartId, String state, String brand) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("cartId", cartId);
        p.put("state", state);
        p.put("brandName", brand);
        p.put("categoryName", "包袋");
        p.put("appoint", false);
        p.put("timeOut", false);
        return p;
    }

    @Test
    public void passedProductsAreSentOutToPickup() throws Exception {
        String path = AppConfig.apiVersion + "/packSell/createList";
        int asked = ShopServer.shared().calls(path);
        // As PackOffSellProductDetailActivity opens it: "type" 1 in "param".
        Bundle param = new Bundle();
        param.putInt("type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellStateActivity.class);
        intent.putExtra("param", param);
        PackOffSellStateActivity page = Robolectric.buildActivity(PackOffSellStateActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Signed out, nothing is asked for; signing in (the login page posts LoginSuccessEvent) loads the products.
        assertEquals(asked, ShopServer.shared().calls(path));
        AppConfig.setUser(seller);
        EventBus.getDefault().post(new LoginSuccessEvent());

        assertTrue(UserWalletTest.runUntil(() -> "通过 1".equals(String.valueOf(tabs.getTabAt(1).getText())), 10_000));
        assertEquals("审核中 1", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("未通过 1", String.valueOf(tabs.getTabAt(2).getText()));
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());

        // The passed tab's page lists the passed product; select all, then send out.
        android.view.View passPage = null;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            ListView list = f.getView().findViewById(R.id.list);
            if (list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof PackSellCreateBean.Product
                    && "Celine".equals(((PackSellCreateBean.Product) list.getAdapter().getItem(0)).getBrandName())) passPage = f.getView();
        }
        assertNotNull(passPage);
        passPage.findViewById(R.id.btn_select_all).performClick();
        passPage.findViewById(R.id.tv_next).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CBCOrderPickUPActivity.class.getName(), next.getComponent().getClassName());
        Bundle sent = next.getBundleExtra("param");
        assertEquals(1, sent.getInt("verifyCount"));
        List<?> chosen = (List<?>) sent.getSerializable("productList");
        assertEquals(1, chosen.size());
        assertEquals(2L, ((PackSellCreateBean.Product) chosen.get(0)).getCartId());
    }

    @Test
    public void tabsCountTheProductsAfterThePageIsRecreated() throws Exception {
        Bundle param = new Bundle();
        param.putInt("type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellStateActivity.class);
        intent.putExtra("param", param);
        org.robolectric.android.controller.ActivityController<PackOffSellStateActivity> controller =
                Robolectric.buildActivity(PackOffSellStateActivity.class, intent).setup();
        // Turned, say: the pager finds its three pages restored instead of asking for new ones.
        controller.recreate();
        PackOffSellStateActivity page = controller.get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppConfig.setUser(seller);
        EventBus.getDefault().post(new LoginSuccessEvent());

        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout);
        assertTrue(UserWalletTest.runUntil(() -> "通过 1".equals(String.valueOf(tabs.getTabAt(1).getText())), 10_000));
        assertEquals("审核中 1", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("未通过 1", String.valueOf(tabs.getTabAt(2).getText()));
    }

    @Test
    public void passedTabListsItsProductAfterThePageIsRecreated() throws Exception {
        Bundle param = new Bundle();
        param.putInt("type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellStateActivity.class);
        intent.putExtra("param", param);
        org.robolectric.android.controller.ActivityController<PackOffSellStateActivity> controller =
                Robolectric.buildActivity(PackOffSellStateActivity.class, intent).setup();
        controller.recreate();
        PackOffSellStateActivity page = controller.get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppConfig.setUser(seller);
        EventBus.getDefault().post(new LoginSuccessEvent());

        androidx.fragment.app.Fragment pass = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertNotNull(pass);
        ListView list = pass.getView().findViewById(R.id.list);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() > 0, 10_000));
        assertEquals("Celine", ((PackSellCreateBean.Product) list.getAdapter().getItem(0)).getBrandName());
    }
}
