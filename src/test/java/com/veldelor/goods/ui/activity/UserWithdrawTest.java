package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.WithdrawData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Withdrawing: with a payee picked, an amount within the backend's balance shows what arrives after the backend's fee rule; an amount above the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserWithdrawTest {
    private static final long USER_ID = 6161;
    private ShopServer server;

    @Before
    public void signedInUserWithWallet() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setWallet("0");
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("wallet", "88.50");
        server.users.put(USER_ID, account);
        server.withdrawRule.put("ratio", 10.0);
        server.withdrawRule.put("min", 2.0);
        server.withdrawRule.put("max", 25.0);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As UserWalletActivity opens it: "withdrawData" (from checkWithdraw) in "param". */
    private static UserWithdrawActivity open() {
        WithdrawData data = new WithdrawData();
        data.setNum(2);
        Bundle param = new Bundle();
        param.putParcelable("withdrawData", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWithdrawActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(UserWithdrawActivity.class, intent).setup().get();
    }

    /** The account picker (UserCardManagerActivity, op 1) hands back the chosen card as "bank". */
    private static void pickAlipay(UserWithdrawActivity page) {
        page.findViewById(R.id.fl_select_account).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UserCardManagerActivity.class.getName(), picker.getComponent().getClassName());
        BankBean bank = new BankBean();
        bank.setId(31);
        bank.setType(2);
        bank.setRealName("Li");
        bank.setBankNo("li@example.com");
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bank", bank));
    }

    @Test
    public void amountWithinBalanceShowsArrivalAboveBalanceIsRefused() throws Exception {
        UserWithdrawActivity page = open();
        TextView remind = (TextView) page.findViewById(R.id.tv_withdraw_remind);
        assertTrue(UserWalletTest.runUntil(() -> remind.getText().toString().contains("88.50"), 10_000));
        pickAlipay(page);
        EditText amount = (EditText) page.findViewById(R.id.et_input_money);
        TextView withdraw = (TextView) page.findViewById(R.id.tv_withdraw);

        amount.setText("50");
        assertTrue(remind.getText().toString().startsWith("到手：¥45.00元"));
        assertTrue(withdraw.isEnabled());

        amount.setText("100");
        assertEquals("余额不足，最多可提现¥88.50", remind.getText().toString());
        assertFalse(withdraw.isEnabled());
    }
}
