package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.WithdrawRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The withdrawal record list shows the user's withdrawals from the backend, and tapping one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class UserWithdrawRecordTest {
    private static final long USER_ID = 6162;

    @Before
    public void signedInUserWithRecords() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(UserWalletTest.record("提现到支付宝", 6, 1, 50));
        records.add(UserWalletTest.record("卖出 Atelier 外套", 1, 0, 120));
        records.add(UserWalletTest.record("提现到银行卡", 6, 1, 30));
        server.walletRecords.put(USER_ID, records);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    @Test
    public void showsWithdrawalsAndOpensTappedOne() throws Exception {
        // As UserMoneybagActivity opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWithdrawRecordActivity.class);
        UserWithdrawRecordActivity page = Robolectric.buildActivity(UserWithdrawRecordActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.list_record);
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("提现到银行卡"), 10_000));
        List<String> shown = UserWalletTest.texts(list);
        assertTrue(shown.contains("提现到支付宝"));
        assertFalse(shown.contains("卖出 Atelier 外套"));

        RecyclerView rows = (RecyclerView) list;
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_root).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(UserWithdrawDetailActivity.class.getName(), detail.getComponent().getClassName());
        WithdrawRecordBean record = (WithdrawRecordBean) detail.getBundleExtra("param").getSerializable("record");
        assertEquals("提现到银行卡", record.getLogDesc());
    }
}
