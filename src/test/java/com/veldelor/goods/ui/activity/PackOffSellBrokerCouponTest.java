package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Adding a product to a pack-off sell: the seller's best brokerage-return coupon is picked for it on the coupon row. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellBrokerCouponTest {
    private static final long SELLER = 7_661;
    private ShopServer server;

    @Before
    public void sellerWithSellingCoupons() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        long expire = System.currentTimeMillis() + 7 * 86_400_000L;
        server.coupons.put(SELLER, new CopyOnWriteArrayList<>(List.of(
                Map.of("id", 7_662, "scene", 2, "name", "返佣券", "toolCompress", "返佣10%", "amount", "10", "expireDate", expire),
                Map.of("id", 7_663, "scene", 2, "name", "返佣券", "toolCompress", "返佣20%", "amount", "20", "expireDate", expire),
                Map.of("id", 7_664, "scene", 1, "name", "满减券", "toolCompress", "减50", "amount", "50", "expireDate", expire))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void bestSellingCouponIsPickedForTheProduct() throws Exception {
        // As the sell category chooser opens it: the chosen category in "param".
        Bundle param = new Bundle();
        ClothingTypeBean category = new ClothingTypeBean(7_665, "手袋");
        category.setImageList(new ArrayList<>());
        param.putSerializable("category", category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellAddProductActivity.class).putExtra("param", param);
        PackOffSellAddProductActivity page = Robolectric.buildActivity(PackOffSellAddProductActivity.class, intent).setup().get();

        TextView coupon = (TextView) page.findViewById(R.id.tv_return_brokerage);
        assertTrue(UserWalletTest.runUntil(() -> "返佣20%".equals(coupon.getText().toString()), 10_000));
    }
}
