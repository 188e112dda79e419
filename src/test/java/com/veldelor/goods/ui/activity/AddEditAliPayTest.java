package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.veldelor.goods.bean.BankBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

/** Adding an Alipay payout account (saved for the user, then the page closes; an empty account is refused before anything is sent) and editing one from the account list. */
@RunWith(RobolectricTestRunner.class)
public class AddEditAliPayTest {
    private static final long USER_ID = 7318;
    private ShopServer server;

    @Before
    public void signedInUser() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.payoutAccounts.remove(USER_ID);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As the card manager's "add" dialog opens it: "op" 1 in "param". */
    private static AddEditAliPayActivity openForAdd() {
        Bundle param = new Bundle();
        param.putInt("op", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditAliPayActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(AddEditAliPayActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheAccountAndCloses() throws Exception {
        AddEditAliPayActivity page = openForAdd();
        ((EditText) page.findViewById(R.id.et_aliPay_account)).setText("pay7318@mail.example");
        ((EditText) page.findViewById(R.id.et_name)).setText("林小雨");
        page.findViewById(R.id.btn_save).performClick();

        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        List<Map<String, Object>> saved = server.payoutAccounts.get(USER_ID);
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).get("type"));
        assertEquals("pay7318@mail.example", saved.get(0).get("bankNo"));
        assertEquals("林小雨", saved.get(0).get("realName"));
    }

    @Test
    public void emptyAccountIsRefused() throws Exception {
        AddEditAliPayActivity page = openForAdd();
        ((EditText) page.findViewById(R.id.et_name)).setText("林小雨");
        page.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals("支付宝账户不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.payoutAccounts.get(USER_ID));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void listRowOpensTheAccountForEditingAndSavesIt() throws Exception {
        Map<String, Object> stored = new LinkedHashMap<>(Map.of("id", 1, "type", 2, "bankNo", "old7318@mail.example", "realName", "林小雨"));
        server.payoutAccounts.put(USER_ID, new CopyOnWriteArrayList<>(List.of(stored)));
        BankBean bank = new BankBean();
        bank.setId(1);
        bank.setType(2);
        bank.setBankNo("old7318@mail.example");
        bank.setRealName("林小雨");
        // As the account list opens a tapped row: "op" 2, "poi" and "bank" in "param".
        Bundle param = new Bundle();
        param.putInt("op", 2);
        param.putInt("poi", 0);
        param.putSerializable("bank", bank);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditAliPayActivity.class);
        intent.putExtra("param", param);
        AddEditAliPayActivity page = Robolectric.buildActivity(AddEditAliPayActivity.class, intent).setup().get();

        EditText account = (EditText) page.findViewById(R.id.et_aliPay_account);
        assertEquals("old7318@mail.example", account.getText().toString());
        account.setText("new7318@mail.example");
        page.findViewById(R.id.btn_save).performClick();

        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("new7318@mail.example", stored.get("bankNo"));
        assertEquals(1, server.payoutAccounts.get(USER_ID).size());
    }

    @Test
    public void accountPassedAsJsonIsSavedAndThePageCloses() throws Exception {
        Map<String, Object> stored = new LinkedHashMap<>(Map.of("id", 1, "type", 2, "bankNo", "old7318@mail.example", "realName", "林小雨"));
        server.payoutAccounts.put(USER_ID, new CopyOnWriteArrayList<>(List.of(stored)));
        // As the "account" extra opens it: the account as JSON, no "param".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditAliPayActivity.class);
        intent.putExtra("account", "{\"id\":1,\"type\":2,\"bankNo\":\"old7318@mail.example\",\"realName\":\"林小雨\"}");
        AddEditAliPayActivity page = Robolectric.buildActivity(AddEditAliPayActivity.class, intent).setup().get();

        EditText account = (EditText) page.findViewById(R.id.et_aliPay_account);
        assertEquals("old7318@mail.example", account.getText().toString());
        account.setText("new7318@mail.example");
        page.findViewById(R.id.btn_save).performClick();

        assertTrue(UserWalletTest.runUntil(page::isFinishing, 10_000));
        assertEquals("new7318@mail.example", stored.get("bankNo"));
    }
}
