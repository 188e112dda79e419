package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.veldelor.goods.app.UserSession;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.BankConfig;
import com.veldelor.goods.bean.BankTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Adding a bank card (the bank picked from the bank list shows on the form; a card number that is no card number is refused before the confirm dialog); the withdraw page opens an incomplete card filled in for editing. */
@RunWith(RobolectricTestRunner.class)
public class AddEditCardPayTest {
    private static final long USER_ID = 7320;
    private BankConfig cachedBefore;

    @Before
    public void signedInUserWithKnownBanks() throws Exception {
        BuyOrderListTest.signIn(USER_ID);
        // The bank list the card-pay picker keeps after its first load (the bank client has a fixed host).
        cachedBefore = UserSession.bankConfig;
        UserSession.bankConfig = new BankConfig();
        UserSession.bankConfig.setBanks(Arrays.asList(bank(3, "招商银行"), bank(5, "建设银行")));
    }

    @After
    public void restore() {
        UserSession.bankConfig = cachedBefore;
        AppConfig.setUser(null);
    }

    private static BankTypeBean bank(int id, String name) {
        BankTypeBean b = new BankTypeBean();
        b.setBankId(id);
        b.setName(name);
        return b;
    }

    @Test
    public void pickedBankShowsAndBadCardNumberIsRefused() {
        // As the card manager's "add" dialog opens it: "op" 1 in "param".
        Bundle param = new Bundle();
        param.putInt("op", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditCardPayActivity.class);
        intent.putExtra("param", param);
        AddEditCardPayActivity form = Robolectric.buildActivity(AddEditCardPayActivity.class, intent).setup().get();

        form.findViewById(R.id.tv_select_card).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectCardPayActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectCardPayActivity picker = Robolectric.buildActivity(SelectCardPayActivity.class, pick.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) picker.findViewById(R.id.list_card_pay);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("建设银行", ((TextView) form.findViewById(R.id.tv_select_card)).getText().toString());

        ((EditText) form.findViewById(R.id.et_aliPay_account)).setText("6225 88");
        ((EditText) form.findViewById(R.id.et_name)).setText("林小雨");
        ShadowDialog.reset();
        form.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void incompleteCardOpensFilledInForEditing() {
        BankBean card = new BankBean();
        card.setId(4);
        card.setType(3);
        card.setBankName("招商银行");
        card.setBankNo("6225880011223344");
        card.setRealName("林小雨");
        // As the withdraw page's "去完善" opens it: "op" 2 and "bank" in "param".
        Bundle param = new Bundle();
        param.putInt("op", 2);
        param.putSerializable("bank", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditCardPayActivity.class);
        intent.putExtra("param", param);
        AddEditCardPayActivity form = Robolectric.buildActivity(AddEditCardPayActivity.class, intent).setup().get();

        assertEquals("招商银行", ((TextView) form.findViewById(R.id.tv_select_card)).getText().toString());
        assertEquals("6225880011223344", ((EditText) form.findViewById(R.id.et_aliPay_account)).getText().toString());
        assertEquals("林小雨", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void untouchedCardClosesOnBackWithoutAsking() {
        BankBean card = new BankBean();
        card.setId(4);
        card.setType(3);
        card.setBankName("招商银行");
        card.setBankNo("6225880011223344");
        card.setRealName("林小雨");
        card.setOpenCity("广东 深圳");
        card.setOpenBranch("深圳南山支行");
        // As the card list opens a tapped row: "op" 2, "poi" and "bank" in "param".
        Bundle param = new Bundle();
        param.putInt("op", 2);
        param.putInt("poi", 0);
        param.putSerializable("bank", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditCardPayActivity.class);
        intent.putExtra("param", param);
        AddEditCardPayActivity form = Robolectric.buildActivity(AddEditCardPayActivity.class, intent).setup().get();
        assertEquals("深圳南山支行", ((EditText) form.findViewById(R.id.et_account_open_bank_name)).getText().toString());

        ShadowDialog.reset();
        form.findViewById(R.id.iv_header_left).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(form.isFinishing());
    }
}
