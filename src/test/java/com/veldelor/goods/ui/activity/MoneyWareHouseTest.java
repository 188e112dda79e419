package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.fragment.UserMoneyPackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer;

/** The money warehouse: on opening it fetches the user afresh, so its wallet page shows the balance and the income still coming in that the backend holds; that amount opens the entry records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyWareHouseTest {
    private static final long USER_ID = 7442;

    @Before
    public void userWithMoney() throws Exception {
        ShopServer server = ShopServer.shared();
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
        account.put("wallet", "66.80");
        account.put("freezeWallet", 23.4);
        server.users.put(USER_ID, account);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static View walletPage(MoneyWareHouseActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMoneyPackFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void walletPageShowsFreshBalances() throws Exception {
        MoneyWareHouseActivity page = Robolectric.buildActivity(MoneyWareHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoneyWareHouseActivity.class)).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> walletPage(page) != null
                && "66.8".equals(((TextView) walletPage(page).findViewById(R.id.tv_available_money)).getText().toString()), 10_000));
        View wallet = walletPage(page);
        assertEquals("23.4", ((TextView) wallet.findViewById(R.id.tv_enter_account_money)).getText().toString());

        wallet.findViewById(R.id.ll_enter_account_money_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EnterAccountMoneyDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
