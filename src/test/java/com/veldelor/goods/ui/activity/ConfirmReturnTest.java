package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.GsonUtils;
import shopserver.ShopServer;

/** Confirming a consignment return asks the backend for the wallet on opening: a return within 30 days shows the balance row, a repay keeps it hidden. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmReturnTest {
    private static final long USER_ID = 5150;
    private static final String WALLET_PATH = AppConfig.apiVersion + "/user/info";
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
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("wallet", "12.50");
        server.users.put(USER_ID, account);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** As PackOffSellOrderIngFragment opens it: "orderDetail" and "product" in "param", plus "isRePay" from its pay button. */
    private static PackOffSellConfirmReturnActivity open(boolean fromPayButton) {
        long putOnYesterday = System.currentTimeMillis() / 1000 - 24 * 60 * 60;
        PackSellOrderDetailBean order = GsonUtils.fromJson("{\"back_id\":9,\"addressBean\":{\"id\":3,\"consignee\":\"Li\"},"
                + "\"filt_detail\":[{\"filt_id\":42,\"brand_name\":\"Atelier\",\"sell_price\":1200,\"first_puton_time\":"
                + putOnYesterday + "}]}", PackSellOrderDetailBean.class);
        Bundle param = new Bundle();
        param.putSerializable("orderDetail", order);
        param.putSerializable("product", order.getFilt_detail().get(0));
        if (fromPayButton) param.putBoolean("isRePay", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellConfirmReturnActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(PackOffSellConfirmReturnActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void returnWithin30DaysLoadsAndShowsWalletBalance() throws Exception {
        int asked = server.calls(WALLET_PATH);
        PackOffSellConfirmReturnActivity page = open(false);
        TextView wallet = (TextView) page.findViewById(R.id.tv_wallet);
        assertTrue(runUntil(() -> wallet.getText().toString().contains("12.50"), 10_000));
        assertEquals(asked + 1, server.calls(WALLET_PATH));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wallet_info).getVisibility());
    }

    @Test
    public void repayLoadsWalletButKeepsRowHidden() throws Exception {
        int asked = server.calls(WALLET_PATH);
        PackOffSellConfirmReturnActivity page = open(true);
        TextView wallet = (TextView) page.findViewById(R.id.tv_wallet);
        assertTrue(runUntil(() -> wallet.getText().toString().contains("12.50"), 10_000));
        assertEquals(asked + 1, server.calls(WALLET_PATH));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_wallet_info).getVisibility());
        assertEquals(page.getString(R.string.pack_off_sell_confirm_return_repay_header_title),
                ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
    }
}
