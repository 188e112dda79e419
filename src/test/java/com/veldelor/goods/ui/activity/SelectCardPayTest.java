package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserSession;
import com.veldelor.goods.bean.BankConfig;
import com.veldelor.goods.bean.BankTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import shopserver.ShopServer;

/** Picking the bank of a new card: with no bank list kept yet, the backend's banks are listed, the tapped one is handed back and the list is kept for the next time. */
@RunWith(RobolectricTestRunner.class)
public class SelectCardPayTest {
    private static final long USER_ID = 7417;
    private BankConfig keptBefore;

    @Before
    public void signedInUserWithBanks() throws Exception {
        ShopServer server = BuyOrderListTest.signIn(USER_ID);
        for (Map<String, Object> bank : java.util.List.of(Map.<String, Object>of("bankId", 5, "name", "建设银行"), Map.<String, Object>of("bankId", 9, "name", "工商银行"))) {
            if (server.bankTypes.stream().noneMatch(b -> bank.get("bankId").equals(b.get("bankId")))) server.bankTypes.add(bank);
        }
        keptBefore = UserSession.bankConfig;
        UserSession.bankConfig = null;
    }

    @After
    public void restore() {
        UserSession.bankConfig = keptBefore;
        AppConfig.setUser(null);
    }

    @Test
    public void backendBanksListedAndTappedOneHandedBack() throws Exception {
        // As AddEditCardPayActivity's "select bank" opens it: no extras, for a result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCardPayActivity.class);
        SelectCardPayActivity picker = Robolectric.buildActivity(SelectCardPayActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_card_pay);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() > 0
                && "工商银行".equals(((BankTypeBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getName()), 10_000));

        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        BankTypeBean picked = (BankTypeBean) shadowOf(picker).getResultIntent().getSerializableExtra("bankType");
        assertEquals(9, picked.getBankId());
        assertEquals("工商银行", picked.getName());
        assertTrue(UserWalletTest.runUntil(() -> UserSession.bankConfig != null
                && UserSession.bankConfig.getBankMap().containsKey("9"), 10_000));
    }
}
