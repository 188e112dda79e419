package com.veldelor.goods.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.BuyApplyForReturnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Picking the reason of a return from the backend's reasons; the "other" reason (415) then asks for a written detail. */
@RunWith(RobolectricTestRunner.class)
public class SelectReturnGoodsReasonDialogTest {
    private static final long USER_ID = 7236;
    private ShopServer server;

    @Before
    public void signedInBuyer() throws Exception {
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
        server.users.put(USER_ID, account);
        if (server.returnReasons.isEmpty()) {
            server.returnReasons.add(Map.of("id", 411, "name", "尺码不合适"));
            server.returnReasons.add(Map.of("id", 415, "name", "其他"));
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void pickedReasonShowsOnTheFormAndOtherAsksForDetail() throws Exception {
        // As the order detail's "apply for return" opens it: "orderId" and the item as "returnProduct" in "param".
        BuyOrderDetailBean.BuyProductBean item = new BuyOrderDetailBean.BuyProductBean();
        item.setItemId(21);
        item.setName("羊毛围巾");
        Bundle param = new Bundle();
        param.putLong("orderId", 723601L);
        param.putSerializable("returnProduct", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyApplyForReturnActivity.class).putExtra("param", param);
        BuyApplyForReturnActivity page = Robolectric.buildActivity(BuyApplyForReturnActivity.class, intent).setup().get();

        TextView reason = (TextView) page.findViewById(R.id.tv_return_reason);
        reason.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ReturnReasonDialog);
        ListView reasons = (ListView) sheet.findViewById(R.id.listReason);
        assertTrue(runUntil(() -> reasons.getAdapter().getCount() == 2));
        reasons.performItemClick(null, 1, 1);
        assertEquals("其他", reason.getText().toString());

        page.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写详细说明", ShadowToast.getTextOfLatestToast());
    }
}
