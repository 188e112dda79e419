package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import shopserver.ShopServer;

/** The pay result page: a paid order tells the days to delivery from the launch config; a failed one offers paying again, which closes the page. */
@RunWith(RobolectricTestRunner.class)
public class BuyPayResultTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        BaseConfig config = BaseConfig.getDefaultConfig();
        config.setDefaultWaitNum(3);
        AppConfig.setBaseConfig(config);
    }

    /** As BuyGoToPayActivity opens it: "paySuccess" and "orderId" in "param". */
    private static BuyPayResultActivity open(boolean paid) {
        Bundle param = new Bundle();
        param.putBoolean("paySuccess", paid);
        param.putLong("orderId", 8801L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyPayResultActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(BuyPayResultActivity.class, intent).setup().get();
    }

    private static String text(BuyPayResultActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void paidOrderShowsDaysToDelivery() {
        BuyPayResultActivity page = open(true);
        assertEquals("支付成功", text(page, R.id.tv_pay_state_title));
        assertEquals("拾光将在 3 个工作日内为您发货", text(page, R.id.tv_pay_state_msg));
        // The order-detail button stays shown while the failure block is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_pay_fail).getVisibility());
        TextView detail = (TextView) page.findViewById(R.id.tv_repay);
        assertTrue(detail.isShown());
        detail.performClick();
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(BuyOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8801L, next.getBundleExtra("param").getLong("orderId"));
    }

    @Test
    public void shareIconAfterPaymentOpensTheShareDialog() {
        BuyPayResultActivity page = open(true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        page.findViewById(R.id.iv_header_right).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.veldelor.goods.ui.widget.dialog.ShareDialog2);
    }

    @Test
    public void failedPaymentOffersRepayWhichClosesThePage() {
        BuyPayResultActivity page = open(false);
        assertEquals("支付失败", text(page, R.id.tv_pay_state_title));
        assertEquals("订单已为您保留，请尽快完成支付", text(page, R.id.tv_pay_state_msg));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pay_fail).getVisibility());
        TextView repay = (TextView) page.findViewById(R.id.tv_repay);
        assertEquals("重新支付", repay.getText().toString());
        repay.performClick();
        assertTrue(page.isFinishing());
    }
}
