package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** Answering offers: the seller sees the buyers' offers on the product, picks one and, after confirming, accepts that price; closing bargaining brings back the prompt to open it. */
@RunWith(RobolectricTestRunner.class)
public class PublishQueryBargainTest {
    private static final long PRODUCT_ID = 7_571;
    private final Map<String, Object> product = new ConcurrentHashMap<>();

    @Before
    public void productWithOffers() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        List<Map<String, Object>> offers = new ArrayList<>();
        offers.add(offer("180", "诚心要"));
        offers.add(offer("150", "能便宜点吗"));
        product.put("openBargain", true);
        product.put("list", offers);
        server.productBargains.put(PRODUCT_ID, product);
    }

    private static Map<String, Object> offer(String price, String desc) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("price", price);
        o.put("desc", desc);
        o.put("pics", List.of());
        return o;
    }

    @Test
    public void pickedOfferIsAcceptedAfterConfirming() throws Exception {
        // As the pack-off product page opens it: the product id and where the user came from.
        Bundle param = new Bundle();
        param.putLong("procId", PRODUCT_ID);
        param.putString("entrance", "宝贝动态");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQueryBargainActivity.class);
        intent.putExtra("param", param);
        PublishQueryBargainActivity page = Robolectric.buildActivity(PublishQueryBargainActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> list.getChildCount() >= 2, 10_000));
        assertTrue(UserWalletTest.texts(list.getChildAt(1)).contains("¥150"));

        list.getChildAt(1).performClick();
        page.findViewById(R.id.tv_confirm_price).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick(); // 确认
        assertTrue(UserWalletTest.runUntil(() -> "150".equals(product.get("acceptedPrice")) && page.isFinishing(), 10_000));
    }

    private PublishQueryBargainActivity openWithOffersShown() throws Exception {
        Bundle param = new Bundle();
        param.putLong("procId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQueryBargainActivity.class);
        intent.putExtra("param", param);
        PublishQueryBargainActivity page = Robolectric.buildActivity(PublishQueryBargainActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> list.getChildCount() >= 2, 10_000));
        return page;
    }

    @Test
    public void pickedOfferIsDroppedWhenARefreshBringsOtherOffers() throws Exception {
        PublishQueryBargainActivity page = openWithOffersShown();
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        list.getChildAt(1).performClick(); // ¥150
        ((List<?>) product.get("list")).remove(1); // the buyer withdrew that offer

        page.loadData(true); // as pulling the list down does
        assertTrue(UserWalletTest.runUntil(() -> list.getAutoLoadAdapter().getInnerAdapter().getItemCount() == 1, 10_000));
        page.findViewById(R.id.tv_confirm_price).performClick();
        assertEquals("请先选择一个价格哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedOfferStaysPickedAfterLoadingMore() throws Exception {
        PublishQueryBargainActivity page = openWithOffersShown();
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        list.getChildAt(1).performClick(); // ¥150

        page.loadData(false); // as reaching the list's end does; the next page is empty
        assertTrue(UserWalletTest.runUntil(() -> list.getAutoLoadAdapter().getItemCount() == 3, 10_000)); // + the "no more" footer
        page.findViewById(R.id.tv_confirm_price).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick(); // 确认
        assertTrue(UserWalletTest.runUntil(() -> "150".equals(product.get("acceptedPrice")), 10_000));
    }

    @Test
    public void closingBargainingShowsTheOpenPrompt() throws Exception {
        Bundle param = new Bundle();
        param.putLong("procId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQueryBargainActivity.class);
        intent.putExtra("param", param);
        PublishQueryBargainActivity page = Robolectric.buildActivity(PublishQueryBargainActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> list.getChildCount() >= 2, 10_000));

        page.findViewById(R.id.tv_header_right).performClick(); // 关闭议价
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick(); // 确认
        assertTrue(UserWalletTest.runUntil(() -> Boolean.FALSE.equals(product.get("openBargain"))
                && page.findViewById(R.id.ll_no_open_bargain).getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, page.findViewById(R.id.ll_bargain).getVisibility());
    }
}
