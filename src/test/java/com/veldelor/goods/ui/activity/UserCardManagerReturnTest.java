package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Back on my payout accounts after the editor saved: an added Alipay account is listed, an edited one shows its new number. */
@RunWith(RobolectricTestRunner.class)
public class UserCardManagerReturnTest {
    private static final long USER_ID = 8721;
    private ShopServer server;
    private ActivityController<UserCardManagerActivity> manager;
    private ListView list;

    @Before
    public void listOpenWithTwoAccounts() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        server.payoutAccounts.put(USER_ID, UserCardManagerTest.cards(server));
        // As the settings page opens it: no extras.
        manager = Robolectric.buildActivity(UserCardManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCardManagerActivity.class)).setup();
        list = (ListView) manager.get().findViewById(R.id.list_card);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 2, 10_000));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** Opens the editor the list started, with the list behind it, taps save and comes back once it closed. */
    private void saveInEditorAndComeBack(String account) throws Exception {
        Intent started = shadowOf(manager.get()).getNextStartedActivity();
        assertEquals(AddEditAliPayActivity.class.getName(), started.getComponent().getClassName());
        manager.pause().stop();
        AddEditAliPayActivity editor = Robolectric.buildActivity(AddEditAliPayActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et_aliPay_account)).setText(account);
        ((EditText) editor.findViewById(R.id.et_name)).setText("林小雨");
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(UserWalletTest.runUntil(editor::isFinishing, 10_000));
        manager.restart().resume();
    }

    private String account(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_cardPay_account)).getText().toString();
    }

    @Test
    public void addedAccountIsListed() throws Exception {
        manager.get().findViewById(R.id.tv_add_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_alipay).performClick();
        saveInEditorAndComeBack("new8721@mail.example");

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("new8721@mail.example", account(2));
    }

    @Test
    public void editedAccountShowsItsNewNumber() throws Exception {
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_edit).performClick();
        saveInEditorAndComeBack("li8721@mail.example");

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("li8721@mail.example", account(0));
        assertEquals("li8721@mail.example", server.payoutAccounts.get(USER_ID).get(0).get("bankNo"));
    }
}
