package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BankBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** My payout accounts: the backend's cards are listed with their bank, one is made the default or unbound there, and "add" offers Alipay or a bank card. */
@RunWith(RobolectricTestRunner.class)
public class UserCardManagerTest {
    private static final long USER_ID = 7319;
    private ShopServer server;
    private List<Map<String, Object>> cards;

    @Before
    public void signedInUserWithCards() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        cards = cards(server);
        server.payoutAccounts.put(USER_ID, cards);
    }

    /** The default Alipay account and a complete card of bank 3 (招商银行, which the backend's bank list holds). */
    static List<Map<String, Object>> cards(ShopServer server) {
        if (server.bankTypes.stream().noneMatch(b -> Integer.valueOf(3).equals(b.get("bankId")))) {
            server.bankTypes.add(Map.of("bankId", 3, "name", "招商银行"));
        }
        List<Map<String, Object>> cards = new CopyOnWriteArrayList<>();
        cards.add(card(1, 2, 0, "li@example.com", 1));
        cards.add(card(2, 3, 3, "6225880011223344", 0));
        return cards;
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> card(int id, int type, int bank, String no, int isDefault) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", id);
        card.put("type", type);
        card.put("bank", bank);
        card.put("bankNo", no);
        card.put("realName", "林小雨");
        card.put("openBankName", "招商银行上海分行");
        card.put("openRegion", "上海 上海");
        card.put("isDefault", isDefault);
        return card;
    }

    /** As the settings page opens it: no extras; waits for the backend's cards. */
    private static ListView openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCardManagerActivity.class);
        UserCardManagerActivity page = Robolectric.buildActivity(UserCardManagerActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_card);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 2, 10_000));
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCardsAndSetsDefault() throws Exception {
        ListView list = openList();
        View bankRow = row(list, 1);
        assertEquals("招商银行", text(bankRow, R.id.tv_card_type));
        assertEquals("设为默认", text(bankRow, R.id.tv_setting_default));
        assertEquals("默认收款账户", text(row(list, 0), R.id.tv_setting_default));

        bankRow.findViewById(R.id.tv_setting_default).performClick();
        assertTrue(UserWalletTest.runUntil(() -> "默认收款账户".equals(text(row(list, 1), R.id.tv_setting_default)), 10_000));
        assertEquals("设为默认", text(row(list, 0), R.id.tv_setting_default));
        assertEquals(1, cards.get(1).get("isDefault"));
        assertEquals(0, cards.get(0).get("isDefault"));
    }

    @Test
    public void unbindRemovesCard() throws Exception {
        ListView list = openList();
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 1, 10_000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((BankBean) list.getAdapter().getItem(0)).getId());
        assertEquals(1, cards.size());
        assertEquals(2, cards.get(0).get("id"));
    }

    @Test
    public void recreatedPickerStillHandsBackTheTappedAccount() throws Exception {
        // As the withdraw page opens it to pick an account: "op" 1. The picker is then recreated (a rotation).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCardManagerActivity.class);
        intent.putExtra("op", 1);
        ActivityController<UserCardManagerActivity> picker = Robolectric.buildActivity(UserCardManagerActivity.class, intent).setup();
        picker.recreate();
        ListView list = (ListView) picker.get().findViewById(R.id.list_card);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 2, 10_000));

        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals(2, ((BankBean) shadowOf(picker.get()).getResultIntent().getSerializableExtra("bank")).getId());
    }

    @Test
    public void addOffersAlipayEditor() {
        // As the settings page opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCardManagerActivity.class);
        UserCardManagerActivity page = Robolectric.buildActivity(UserCardManagerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.tv_add_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.select_alipay).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(AddEditAliPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getBundleExtra("param").getInt("op"));
    }
}
