package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** "I want to sell" (SellActivity's clothing list): the seller adds a brand from the brand list, sets how many, and places a sell order; an empty list places none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SellActivityTest {
    private static final long SELLER = 7_528;
    private static final String GENERATE = "/v3/buyback/generate";
    private ShopServer server;

    @Before
    public void signedInSeller() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static void tap(View view) throws InterruptedException {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        UserWalletTest.runUntil(() -> false, 600);
        view.performClick();
    }

    @Test
    public void brandAddedToTheListIsOrdered() throws Exception {
        CommonDBHelper.getDBHelper().getDao(BrandBean.class).deleteBuilder().delete();
        CommonDBHelper.saveBrands(Arrays.asList(new Gson().fromJson("{\"id\":7529,\"name\":\"Dune\",\"status\":1}", BrandBean.class)));
        // As the startup and notice routers open it: no extras, the clothing list.
        SellActivity page = Robolectric.buildActivity(SellActivity.class).setup().get();

        tap(page.findViewById(R.id.tv_add_clothing));
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        SellSearchAndAddBrandActivity brands = Robolectric.buildActivity(SellSearchAndAddBrandActivity.class, ask.intent).setup().get();
        ListView brandList = (ListView) brands.findViewById(R.id.brand_list);
        assertTrue(UserWalletTest.runUntil(() -> brandList.getChildCount() > 0, 10_000));
        brandList.performItemClick(brandList.getChildAt(0), 0, 0);
        assertTrue(brands.isFinishing());
        shadowOf(page).receiveResult(ask.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        ListView clothing = (ListView) page.findViewById(R.id.list_clothing);
        assertTrue(UserWalletTest.runUntil(() -> clothing.getChildCount() == 1, 5_000));
        assertEquals("Dune", ((TextView) clothing.getChildAt(0).findViewById(R.id.tv_brand)).getText().toString());
        ((ViewGroup) clothing.getChildAt(0).findViewById(R.id.addReduceView)).getChildAt(2).performClick();
        assertEquals("共 1 件", ((TextView) page.findViewById(R.id.tv_total_num)).getText().toString());

        tap(page.findViewById(R.id.btn_sell));
        Intent[] next = new Intent[1];
        assertTrue(UserWalletTest.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(SellCreateSuccessActivity.class.getName()), 10_000));
        long orderId = next[0].getBundleExtra("param").getLong("orderId");
        Map<String, Object> order = server.buybackOrders.get(orderId);
        assertEquals(SELLER, order.get("userId"));
        Map<?, ?> item = (Map<?, ?>) ((List<?>) order.get("items")).get(0);
        assertEquals("Dune", item.get("brand"));
        assertEquals(1.0, item.get("number"));
    }

    @Test
    public void emptyListPlacesNoOrder() throws Exception {
        SellActivity page = Robolectric.buildActivity(SellActivity.class).setup().get();
        int sent = server.calls(GENERATE);

        tap(page.findViewById(R.id.btn_sell));
        assertEquals("请添加衣物", ShadowToast.getTextOfLatestToast());
        UserWalletTest.runUntil(() -> false, 500);
        assertEquals(sent, server.calls(GENERATE));
    }
}
