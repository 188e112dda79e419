package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.WithdrawData;
import com.veldelor.goods.ui.widget.dialog.WithdrawInputVerifyCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** Withdrawing: a card picked from the card manager is paid once the SMS code typed matches (a wrong code is refused and the next try asks for a new one); with a payee picked, an amount within the backend's balance shows what arrives after the backend's fee rule; an amount above the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserWithdrawTest {
    private static final long USER_ID = 6161;
    private static final String MOBILE = "13900006161";
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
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
        account.put("mobile", MOBILE);
        server.users.put(USER_ID, account);
        server.payoutAccounts.put(USER_ID, UserCardManagerTest.cards(server));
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

    /** Enters 50, taps withdraw and waits for the code dialog; the backend has then "sent" a code to the user's mobile. */
    private static WithdrawInputVerifyCodeDialog askForCode(UserWithdrawActivity page) throws Exception {
        TextView remind = (TextView) page.findViewById(R.id.tv_withdraw_remind);
        assertTrue(UserWalletTest.runUntil(() -> remind.getText().toString().contains("88.50"), 10_000));
        ((EditText) page.findViewById(R.id.et_input_money)).setText("50");
        page.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawInputVerifyCodeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        return (WithdrawInputVerifyCodeDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(WithdrawInputVerifyCodeDialog dialog, String code) {
        for (char c : code.toCharArray()) dialog.findViewById(KEYS[c - '0']).performClick();
    }

    @Test
    public void pickedCardIsPaidWithSmsCode() throws Exception {
        UserWithdrawActivity page = open();
        TextView account = (TextView) page.findViewById(R.id.tv_account_account);
        assertTrue(UserWalletTest.runUntil(() -> "li@example.com".equals(account.getText().toString()), 10_000));

        page.findViewById(R.id.fl_select_account).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        UserCardManagerActivity picker = Robolectric.buildActivity(UserCardManagerActivity.class, pick.intent).setup().get();
        ListView cards = (ListView) picker.findViewById(R.id.list_card);
        assertTrue(UserWalletTest.runUntil(() -> cards.getAdapter().getCount() == 2, 10_000));
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("招商银行", ((TextView) page.findViewById(R.id.tv_account_type)).getText().toString());
        shadowOf(page).clearNextStartedActivities();

        WithdrawInputVerifyCodeDialog dialog = askForCode(page);
        type(dialog, server.sentCode(MOBILE));
        assertTrue(UserWalletTest.runUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 10_000));
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(UserWithdrawSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(50f, done.getBundleExtra("param").getFloat("amount"), 0.001);
        assertEquals(2, ((BankBean) done.getBundleExtra("param").getSerializable("bank")).getId());
        assertEquals("38.50", server.users.get(USER_ID).get("wallet"));
        assertEquals(2, ((Map<?, ?>) server.walletRecords.get(USER_ID).get(0).get("cardData")).get("id"));
    }

    @Test
    public void wrongCodeIsRefusedAndNextTryAsksForNewCode() throws Exception {
        UserWithdrawActivity page = open();
        TextView account = (TextView) page.findViewById(R.id.tv_account_account);
        assertTrue(UserWalletTest.runUntil(() -> "li@example.com".equals(account.getText().toString()), 10_000));
        WithdrawInputVerifyCodeDialog dialog = askForCode(page);
        String code = server.sentCode(MOBILE);
        type(dialog, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));

        assertTrue(UserWalletTest.runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof WithdrawInputVerifyCodeDialog)
                && UserWalletTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("操作失败"), 10_000));
        assertEquals("88.50", server.users.get(USER_ID).get("wallet"));
        assertEquals(null, shadowOf(page).peekNextStartedActivity());

        int codesSent = server.calls("/v3/user/vCode");
        page.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(UserWalletTest.runUntil(() -> server.calls("/v3/user/vCode") == codesSent + 1, 10_000));
    }
}
