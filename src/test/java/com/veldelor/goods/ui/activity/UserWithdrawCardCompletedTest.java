package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.WithdrawData;
import com.veldelor.goods.ui.widget.dialog.WithdrawInputVerifyCodeDialog;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.ui.widget.picker.selectCity.SelectRegionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** Withdrawing to a default bank card that lacks its opening region and branch: once "去完善" has saved them, back on the withdraw page the card is taken and the SMS code is asked for. */
@RunWith(RobolectricTestRunner.class)
public class UserWithdrawCardCompletedTest {
    private static final long USER_ID = 8722;
    private ShopServer server;

    @Before
    public void signedInUserWithIncompleteCard() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.users.get(USER_ID).put("wallet", "60.00");
        server.users.get(USER_ID).put("mobile", "13900008722");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", 1);
        card.put("type", 3);
        card.put("bank", 3);
        card.put("bankNo", "6225880011228722");
        card.put("realName", "林小雨");
        card.put("isDefault", 1);
        List<Map<String, Object>> cards = new CopyOnWriteArrayList<>();
        cards.add(card);
        server.payoutAccounts.put(USER_ID, cards);
        server.withdrawRule.put("ratio", 10.0);
        server.withdrawRule.put("min", 2.0);
        server.withdrawRule.put("max", 25.0);
        if (server.addressRegions.isEmpty()) {
            server.addressRegions.add(Map.of("id", 51, "name", "四川省", "childList", List.of(Map.of("id", 5101, "name", "成都市",
                    "childList", List.of(Map.of("id", 510107, "name", "武侯区"))))));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static void tapWithdraw(UserWithdrawActivity page) {
        ShadowDialog.reset();
        page.findViewById(R.id.tv_withdraw).performClick();
    }

    @Test
    public void completedCardIsTakenBackOnTheWithdrawPage() throws Exception {
        // As UserWalletActivity opens it: "withdrawData" in "param".
        WithdrawData data = new WithdrawData();
        data.setNum(2);
        Bundle param = new Bundle();
        param.putParcelable("withdrawData", data);
        ActivityController<UserWithdrawActivity> withdraw = Robolectric.buildActivity(UserWithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserWithdrawActivity.class).putExtra("param", param)).setup();
        UserWithdrawActivity page = withdraw.get();
        TextView remind = (TextView) page.findViewById(R.id.tv_withdraw_remind);
        TextView account = (TextView) page.findViewById(R.id.tv_account_account);
        assertTrue(UserWalletTest.runUntil(() -> remind.getText().toString().contains("60.00") && account.length() > 0, 10_000));
        ((EditText) page.findViewById(R.id.et_input_money)).setText("20");

        tapWithdraw(page);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ConfirmDialog);
        assertTrue(UserWalletTest.texts(prompt.getWindow().getDecorView()).contains("你的银行卡信息不完整"));
        prompt.findViewById(R.id.rl_reght).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(AddEditCardPayActivity.class.getName(), started.getComponent().getClassName());
        withdraw.pause().stop();
        AddEditCardPayActivity editor = Robolectric.buildActivity(AddEditCardPayActivity.class, started).setup().get();
        editor.findViewById(R.id.tv_account_open_region).performClick();
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectRegionDialog
                && ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_district)).getAdapter() != null, 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ((EditText) editor.findViewById(R.id.et_account_open_bank_name)).setText("招商银行成都分行");
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(UserWalletTest.runUntil(editor::isFinishing, 10_000));
        withdraw.restart().resume();

        int codesSent = server.calls("/v3/user/vCode");
        tapWithdraw(page);
        assertTrue(UserWalletTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawInputVerifyCodeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        assertEquals(codesSent + 1, server.calls("/v3/user/vCode"));
    }
}
