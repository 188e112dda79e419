package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The wallet shows the balance and records the backend holds for the user; its withdraw button opens the withdraw page only while withdrawals are left today. */
@RunWith(RobolectricTestRunner.class)
public class UserWalletTest {
    private static final long USER_ID = 6160;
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
        account.put("freezeWallet", 12.3);
        server.users.put(USER_ID, account);
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(record("卖出 Atelier 外套", 1, 0, 120));
        records.add(record("提现到支付宝", 6, 1, 50));
        server.walletRecords.put(USER_ID, records);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    static Map<String, Object> record(String desc, int subType, int type, double money) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("logId", desc.hashCode());
        r.put("logTime", 1_700_000_000L);
        r.put("logType", type);
        r.put("logSubType", subType);
        r.put("logMoney", money);
        r.put("logDesc", desc);
        return r;
    }

    static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** As UserServiceFragment opens it: no extras. */
    private static UserWalletActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWalletActivity.class);
        return Robolectric.buildActivity(UserWalletActivity.class, intent).setup().get();
    }

    @Test
    public void showsBalanceAndRecordsFromBackend() throws Exception {
        UserWalletActivity page = open();
        TextView available = (TextView) page.findViewById(R.id.tv_available_money);
        View list = page.findViewById(R.id.loadMoreRecyclerView);
        // Both records reach the list; the first row is on screen (how many rows fit depends on the screen).
        assertTrue(runUntil(() -> available.getText().toString().equals("88.5")
                && texts(list).contains("卖出 Atelier 外套")
                && ((com.veldelor.goods.ui.widget.LoadMoreRecyclerView) list).getAutoLoadAdapter().getInnerAdapter().getItemCount() == 2, 10_000));
        assertEquals("12.3", ((TextView) page.findViewById(R.id.tv_enter_account_money)).getText().toString());
    }

    @Test
    public void withdrawOpensWithdrawPageOnlyWhileWithdrawalsLeft() throws Exception {
        String checkPath = AppConfig.apiVersion + "/wallet/checkWithdraw";
        UserWalletActivity page = open();
        TextView available = (TextView) page.findViewById(R.id.tv_available_money);
        assertTrue(runUntil(() -> available.getText().toString().equals("88.5"), 10_000));

        server.withdrawalsLeft.put(USER_ID, 0);
        int asked = server.calls(checkPath);
        page.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现次数用光了，明天再来吧"), 10_000));
        assertEquals(asked + 1, server.calls(checkPath));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.withdrawalsLeft.put(USER_ID, 2);
        page.findViewById(R.id.tv_withdraw).performClick();
        Intent[] started = new Intent[1];
        assertTrue(runUntil(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000));
        assertEquals(UserWithdrawActivity.class.getName(), started[0].getComponent().getClassName());
        WithdrawData data = started[0].getBundleExtra("param").getParcelable("withdrawData");
        assertEquals(2, data.getNum());
    }
}
