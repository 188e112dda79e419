package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The user's points page: the points held, what they take off a purchase and when some expire, above the points history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class UserWalletDetailTest {
    private static final long USER_ID = 7441;

    @Before
    public void userWithPoints() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        List<Map<String, Object>> history = new ArrayList<>();
        history.add(point("签到奖励", 10, "P7441-2"));
        history.add(point("购买抵扣", -40, "P7441-1"));
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("currentCashCouponValue", 250);
        account.put("currentCashCouponToMoney", 2.5);
        account.put("cashCouponExpireDesc", "50 二贝将于年底过期");
        account.put("list", history);
        server.pointAccounts.put(USER_ID, account);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> point(String title, int point, String sn) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("point", point);
        p.put("date", 1_700_000_000_000L);
        p.put("sn", sn);
        return p;
    }

    @Test
    public void showsPointsAndTheirHistory() throws Exception {
        // As UserIntegrationFragment opens it: no extras.
        UserWalletDetailActivity page = Robolectric.buildActivity(UserWalletDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserWalletDetailActivity.class)).setup().get();
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> UserWalletTest.texts(list).contains("签到奖励"), 10_000));
        assertEquals(2, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());
        assertEquals("250", ((TextView) page.findViewById(R.id.tv_current_point)).getText().toString());
        assertEquals("购买时可抵扣 ¥2.50", ((TextView) page.findViewById(R.id.tv_point_money)).getText().toString());
        TextView expiry = (TextView) page.findViewById(R.id.tv_point_expire_tip);
        assertEquals(View.VISIBLE, expiry.getVisibility());
        assertEquals("50 二贝将于年底过期", expiry.getText().toString());
    }
}
