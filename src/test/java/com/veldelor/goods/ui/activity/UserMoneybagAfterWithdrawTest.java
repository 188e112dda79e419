package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.WithdrawInputVerifyCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Back on the money bag after a withdrawal was paid: the balance shown is the backend's balance after it. */
@RunWith(RobolectricTestRunner.class)
public class UserMoneybagAfterWithdrawTest {
    private static final long USER_ID = 8723;
    private static final String MOBILE = "13900008723";
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
    private ShopServer server;

    @Before
    public void signedInUserWithWalletAndCards() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        AppConfig.user.setWallet("88.50");
        server.users.get(USER_ID).put("wallet", "88.50");
        server.users.get(USER_ID).put("mobile", MOBILE);
        server.payoutAccounts.put(USER_ID, UserCardManagerTest.cards(server));
        server.withdrawalsLeft.put(USER_ID, 2);
        server.withdrawRule.put("ratio", 10.0);
        server.withdrawRule.put("min", 2.0);
        server.withdrawRule.put("max", 25.0);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void balanceShowsWhatIsLeftAfterWithdrawing() throws Exception {
        // As the push route opens it: no extras.
        ActivityController<UserMoneybagActivity> bag = Robolectric.buildActivity(UserMoneybagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMoneybagActivity.class)).setup();
        TextView balance = (TextView) bag.get().findViewById(R.id.tv_user_balance);
        assertEquals("¥88.50", balance.getText().toString());
        bag.get().findViewById(R.id.ll_goto_withdraw).performClick();
        Intent[] next = new Intent[1];
        assertTrue(UserWalletTest.runUntil(() -> next[0] != null || (next[0] = shadowOf(bag.get()).getNextStartedActivity()) != null, 10_000));
        assertEquals(UserWithdrawActivity.class.getName(), next[0].getComponent().getClassName());
        bag.pause().stop();

        UserWithdrawActivity withdraw = Robolectric.buildActivity(UserWithdrawActivity.class, next[0]).setup().get();
        TextView remind = (TextView) withdraw.findViewById(R.id.tv_withdraw_remind);
        TextView account = (TextView) withdraw.findViewById(R.id.tv_account_account);
        assertTrue(UserWalletTest.runUntil(() -> remind.getText().toString().contains("88.50") && account.length() > 0, 10_000));
        ((EditText) withdraw.findViewById(R.id.et_input_money)).setText("50");
        ShadowDialog.reset();
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawInputVerifyCodeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        WithdrawInputVerifyCodeDialog code = (WithdrawInputVerifyCodeDialog) ShadowDialog.getLatestDialog();
        for (char c : server.sentCode(MOBILE).toCharArray()) code.findViewById(KEYS[c - '0']).performClick();
        assertTrue(UserWalletTest.runUntil(withdraw::isFinishing, 10_000));
        assertEquals(UserWithdrawSuccessActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

        bag.restart().resume();
        assertTrue(UserWalletTest.runUntil(() -> "¥38.50".equals(balance.getText().toString()), 10_000));
    }
}
