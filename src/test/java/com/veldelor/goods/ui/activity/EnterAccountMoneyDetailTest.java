package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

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

/** The wallet's entry records: income still coming in is listed with its type's icon and "入账中"; the history page lists the income already in, with its own type's icon; a pull while more is loading does not leave the refresh hanging. */
@RunWith(RobolectricTestRunner.class)
public class EnterAccountMoneyDetailTest {
    private static final long USER_ID = 7435;

    @Before
    public void userWithIncome() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        List<Map<String, Object>> records = new ArrayList<>();
        Map<String, Object> coming = UserWalletTest.record("卖出 Loewe 包", 1, 0, 800);
        coming.put("logStatus", 0);
        records.add(coming);
        Map<String, Object> done = UserWalletTest.record("退回佣金", 3, 0, 40);
        done.put("logStatus", 1);
        records.add(done);
        server.walletRecords.put(USER_ID, records);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static View row(View list, String title) {
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View child = ((ViewGroup) list).getChildAt(i);
                TextView t = child.findViewById(R.id.tv_title);
                if (t != null && title.equals(t.getText().toString())) return child;
            }
        }
        return null;
    }

    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_item_type_icon)).getDrawable()).getCreatedFromResId();
    }

    private static EnterAccountMoneyDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(EnterAccountMoneyDetailActivity.class, intent).setup().get();
    }

    @Test
    public void comingIncomeThenHistoryEachWithTypeIcon() throws Exception {
        // As UserWalletActivity opens it: no extras.
        EnterAccountMoneyDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), EnterAccountMoneyDetailActivity.class));
        View list = page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> row(list, "卖出 Loewe 包") != null, 10_000));
        assertEquals(1, ((com.veldelor.goods.ui.widget.LoadMoreRecyclerView) list).getAutoLoadAdapter().getInnerAdapter().getItemCount());
        View coming = row(list, "卖出 Loewe 包");
        assertEquals("入账中", ((TextView) coming.findViewById(R.id.tv_enter_status)).getText().toString());
        assertEquals("+ ¥800", ((TextView) coming.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(R.drawable.record_icon_2131624115, iconOf(coming));

        page.findViewById(R.id.tv_action_right).performClick();
        Intent history = shadowOf(page).getNextStartedActivity();
        assertNotNull(history);
        assertTrue(history.getBundleExtra("param").getBoolean("isHistory"));
        EnterAccountMoneyDetailActivity past = open(history);
        View pastList = past.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> row(pastList, "退回佣金") != null, 10_000));
        assertEquals("历史入账明细", ((TextView) past.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(R.drawable.record_icon_2131624112, iconOf(row(pastList, "退回佣金")));
    }

    @Test
    public void pullingToRefreshWhileMoreIsLoadingLetsTheIndicatorGo() throws Exception {
        EnterAccountMoneyDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), EnterAccountMoneyDetailActivity.class));
        View list = page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(UserWalletTest.runUntil(() -> row(list, "卖出 Loewe 包") != null, 10_000));
        in.srain.cube.views.ptr.PtrFrameLayout refresh = (in.srain.cube.views.ptr.PtrFrameLayout) page.findViewById(R.id.refresh_layout);
        refresh.setLoadingMinTime(0); // the header may let go at once
        page.loadData(false); // the list asks for more
        refresh.autoRefresh(true); // and the user pulls before it comes
        assertFalse(refresh.isRefreshing());
    }
}
