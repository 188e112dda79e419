package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** A confirmed sell order that brought money: the page offers the withdrawal records, and its main button opens them. */
@RunWith(RobolectricTestRunner.class)
public class SellConfirmPriceSuccessTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void moneyReceivedLeadsToTheWithdrawalRecords() {
        // As SellDetailedListActivity opens it after a confirm that needs no payment.
        Bundle param = new Bundle();
        param.putLong("orderId", 743101L);
        param.putFloat("getMoney", 500f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellConfirmPriceSuccessActivity.class).putExtra("param", param);
        SellConfirmPriceSuccessActivity page = Robolectric.buildActivity(SellConfirmPriceSuccessActivity.class, intent).setup().get();
        TextView main = (TextView) page.findViewById(R.id.tv_goto_main_page);
        assertEquals(page.getString(R.string.sell_confirm_price_success_tv_look_money), main.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_success_small_remind).getVisibility());

        main.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserWithdrawRecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
