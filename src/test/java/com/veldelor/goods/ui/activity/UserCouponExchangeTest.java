package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserCouponListTest.names;
import static com.veldelor.goods.ui.activity.UserCouponListTest.runUntil;
import static com.veldelor.goods.ui.activity.UserCouponListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** My coupons: a coupon code typed in and exchanged joins the user's buying coupons; a code the backend refuses shows its reason and adds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class UserCouponExchangeTest {
    private static final long USER_ID = 7432;
    private static final String EXCHANGE = AppConfig.apiVersion + "/coupon/exchangeCode";
    private ShopServer server;

    @Before
    public void signedInUserWithOneCoupon() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile("13800007432");
        AppConfig.setUser(user);
        long now = System.currentTimeMillis();
        List<java.util.Map<String, Object>> coupons = new CopyOnWriteArrayList<>();
        coupons.add(UserCouponListTest.coupon(11, "春季购物券", 1, now + 20 * 86_400_000L, false));
        server.coupons.put(USER_ID, coupons);
        server.couponCodes.put("VIP7432", UserCouponListTest.coupon(12, "兑换码好礼券", 1, now + 5 * 86_400_000L, false));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static UserCouponActivity openWithList() throws Exception {
        UserCouponActivity page = UserCouponListTest.open();
        assertTrue(runUntil(() -> names(UserCouponListTest.list(page, UserCouponActivity.TAB_BUY)).contains("春季购物券"), 10_000));
        return page;
    }

    private static void exchange(UserCouponActivity page, String code) {
        ((EditText) page.findViewById(R.id.et_cdKey)).setText(code);
        TextView button = (TextView) page.findViewById(R.id.tv_exchange);
        assertTrue(button.isEnabled());
        button.performClick();
    }

    @Test
    public void exchangedCodeJoinsTheBuyingCoupons() throws Exception {
        UserCouponActivity page = openWithList();
        int sent = server.calls(EXCHANGE);
        exchange(page, " VIP7432 ");
        assertTrue(runUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(sent + 1, server.calls(EXCHANGE));
        assertEquals("", ((EditText) page.findViewById(R.id.et_cdKey)).getText().toString());
        assertFalse(server.couponCodes.containsKey("VIP7432"));
        // The list reloads a second later and shows the new coupon first (it expires soonest).
        assertTrue(runUntil(() -> names(UserCouponListTest.list(page, UserCouponActivity.TAB_BUY))
                .equals(List.of("兑换码好礼券", "春季购物券")), 10_000));
    }

    @Test
    public void refusedCodeShowsDialogAndAddsNothing() throws Exception {
        UserCouponActivity page = openWithList();
        int sent = server.calls(EXCHANGE);
        exchange(page, "USED7432");
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("宝宝知道了"), 10_000));
        assertEquals(sent + 1, server.calls(EXCHANGE));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("操作失败"));
        assertNotEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("USED7432", ((EditText) page.findViewById(R.id.et_cdKey)).getText().toString());
        assertEquals(List.of("春季购物券"), server.coupons.get(USER_ID).stream().map(c -> c.get("name")).collect(java.util.stream.Collectors.toList()));
    }
}
