package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Applying for trial-sell permission: the application is filed and the button turns to "under review", after which tapping files nothing more. */
@RunWith(RobolectricTestRunner.class)
public class ApplyC2CSellTest {
    private static final long USER_ID = 7527;
    private ShopServer server;

    @Before
    public void signedIn() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void applyIsFiledOnce() throws Exception {
        // As SellSelectCategoryFragment opens it for a user who may apply: imgUrl and isApply false in "param".
        Bundle param = new Bundle();
        param.putString("imgUrl", "c2c_rule.png");
        param.putBoolean("isApply", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyC2CSellActivity.class);
        intent.putExtra("param", param);
        ApplyC2CSellActivity page = Robolectric.buildActivity(ApplyC2CSellActivity.class, intent).setup().get();
        TextView apply = (TextView) page.findViewById(R.id.tv_apply);
        assertEquals("申请试卖", apply.getText().toString());

        String path = AppConfig.apiVersion + "/user/applyC2cSell";
        int before = server.calls(path);
        apply.performClick();
        assertTrue(UserWalletTest.runUntil(() -> "申请中".equals(apply.getText().toString()), 10_000));
        assertEquals(1, server.users.get(USER_ID).get("c2cApplyStatus"));

        apply.performClick();
        UserWalletTest.runUntil(() -> false, 500);
        assertEquals(before + 1, server.calls(path));
    }
}
