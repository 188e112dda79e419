package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Joining a promotion: the seller picks one of the product's promotions, sees its price and income, and joins it. */
@RunWith(RobolectricTestRunner.class)
public class SellJoinDiscountsTest {
    private static final long PRODUCT_ID = 7_561;
    private final Map<String, Object> offer = new ConcurrentHashMap<>();

    @Before
    public void productWithPromotions() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        offer.put("canSaleNum", 2);
        offer.put("procSellPrice", "200");
        offer.put("baseLine", "150");
        offer.put("timeLimit", 1_700_000_000_000L);
        offer.put("saleSet", List.of(sale("s9", "9折", "180", "162"), sale("s8", "8折", "160", "144")));
        server.sellDiscounts.put(PRODUCT_ID, offer);
    }

    private static Map<String, Object> sale(String id, String title, String price, String gain) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("saleId", id);
        s.put("saleTitle", title);
        s.put("salePrice", price);
        s.put("userGain", gain);
        return s;
    }

    @Test
    public void pickedPromotionShowsItsPriceAndIsJoined() throws Exception {
        // As PriceAdjustHelper opens it: the product's id.
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellJoinDiscountsActivity.class);
        intent.putExtra("param", param);
        SellJoinDiscountsActivity page = Robolectric.buildActivity(SellJoinDiscountsActivity.class, intent).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.list_discounts);
        assertTrue(UserWalletTest.runUntil(() -> grid.getAdapter().getCount() == 2, 10_000));

        View second = grid.getAdapter().getView(1, null, grid);
        assertTrue(UserWalletTest.texts(second).contains("8折"));
        second.findViewById(R.id.fl_item).performClick();
        assertEquals("折后价 ¥160", ((TextView) page.findViewById(R.id.tv_discount_sold_money)).getText().toString());
        assertEquals("收入 ¥144", ((TextView) page.findViewById(R.id.tv_discount_get_price_money)).getText().toString());

        page.findViewById(R.id.tv_confirm_join).performClick();
        assertTrue(UserWalletTest.runUntil(() -> "s8".equals(offer.get("joinedSaleId")) && page.isFinishing(), 10_000));
    }
}
