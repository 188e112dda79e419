package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserCouponListTest.coupon;
import static com.veldelor.goods.ui.activity.UserCouponListTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.GsonUtils;
import shopserver.ShopServer;

/** Confirming the return of consigned items: the page shows the backend's trial price of sending them back, and a return coupon chosen from it is priced in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class ReturnConfirmTest {
    private static final long USER_ID = 7714;
    private static final long DAY = 86_400_000L;

    @Before
    public void sellerWithItemsToSendBack() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.notStandardReturnFees.put(7714001L, 18.0);
        server.notStandardReturnFees.put(7714002L, 12.0);
        Map<String, Object> free = coupon(81, "退回运费券", 3, System.currentTimeMillis() + 10 * DAY, false);
        free.put("amount", 20);
        server.coupons.put(USER_ID, new CopyOnWriteArrayList<>(List.of(free)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void trialPriceShowsAndAChosenCouponIsPricedIn() throws Exception {
        // As the router opens it for zhier://substandardconfirmreturn: the items and the return address as JSON.
        AddressBean address = new AddressBean();
        address.setConsignee("林女士");
        address.setMobile("13800007714");
        address.setAddress("中山路 77 号");
        Bundle param = new Bundle();
        param.putString("productId", "7714001");
        param.putString("newReturnList", GsonUtils.toJson(List.of(
                new PackSellQuoteBean.SimilarProduct(7714001, "img/1.jpg", "Celine", "手袋"),
                new PackSellQuoteBean.SimilarProduct(7714002, "img/2.jpg", "Loewe", "手袋"))));
        param.putString("newReturnAddress", GsonUtils.toJson(address));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnConfirmActivity.class);
        intent.putExtra("param", param);
        ReturnConfirmActivity page = Robolectric.buildActivity(ReturnConfirmActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> text(page, R.id.tv_return_express_fee).equals("¥30.00"), 10_000));
        assertEquals("¥30.00", text(page, R.id.tv_wallet_pay_money));

        page.findViewById(R.id.fl_return_coupon).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(ReturnFreeCouponActivity.class.getName(), picker.getComponent().getClassName());
        ReturnFreeCouponActivity coupons = Robolectric.buildActivity(ReturnFreeCouponActivity.class, picker).setup().get();
        android.widget.ListView list = (android.widget.ListView) coupons.findViewById(R.id.list);
        assertTrue(runUntil(() -> list.getChildCount() == 1, 10_000));
        list.getChildAt(0).findViewById(R.id.iv_select).performClick();
        coupons.findViewById(R.id.tv_confirm).performClick();
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());

        assertTrue(runUntil(() -> text(page, R.id.tv_wallet_pay_money).equals("¥10.00"), 10_000));
        assertEquals("-¥20.00", text(page, R.id.tv_v3_vip_money));
    }
}
