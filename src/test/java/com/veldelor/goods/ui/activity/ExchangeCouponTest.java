package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserCouponListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Swapping consigned items for coupons: the item's offer and its similar items come from the backend; only the ticked similar items are swapped, and nothing is sent while none is ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ExchangeCouponTest {
    private static final long USER_ID = 7647;
    private static final long PRODUCT_ID = 7647001;
    private ShopServer server;

    @Before
    public void sellerWithAnOffer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> offer = item(PRODUCT_ID, "Celine", "100");
        offer.put("headerDesc", "寄卖超过 90 天未售出，可置换为优惠券");
        offer.put("similarList", List.of(item(7647002, "Loewe", "80"), item(7647003, "Fendi", "60")));
        server.exchangeCouponOffers.put(PRODUCT_ID, offer);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> item(long id, String brand, String amount) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("amount", amount);
        gift.put("batchId", "b" + id);
        gift.put("duration", "7");
        gift.put("useAmount", 1000);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(id));
        item.put("brand", brand);
        item.put("type", "手袋");
        item.put("images", List.of("img/" + id + ".jpg"));
        item.put("giftInfo", gift);
        return item;
    }

    @Test
    public void onlyTheTickedSimilarItemIsSwapped() throws Exception {
        // As the sell lists open it: the consigned item's id in "param".
        Bundle param = new Bundle();
        param.putLong("productId", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeCouponActivity.class);
        intent.putExtra("param", param);
        ExchangeCouponActivity page = Robolectric.buildActivity(ExchangeCouponActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.lmrv_list);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(2) != null, 10_000));
        assertEquals("Celine", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("满1000可用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coupon_use_amount)).getText().toString());

        page.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请勾选需要置换的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls(AppConfig.apiVersion + "/packSell/exchangeCoupon"));

        RecyclerView.ViewHolder fendi = list.findViewHolderForAdapterPosition(2);
        assertEquals("Fendi", ((TextView) fendi.itemView.findViewById(R.id.tv_item_name)).getText().toString());
        fendi.itemView.findViewById(R.id.cb_select).performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        assertTrue(runUntil(page::isFinishing, 10_000));
        assertEquals("置换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.exchangedCouponItems.contains("7647003"));
        assertFalse(server.exchangedCouponItems.contains("7647002"));
    }
}
