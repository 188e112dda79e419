package com.veldelor.goods.ui.activity.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Free shipping consignment: a seller who has not sold yet sees the first-sale brokerage line on the submit bar; one who has does not. */
@RunWith(RobolectricTestRunner.class)
public class SelfSendBrokerageTest {
    private static final long NEW_SELLER = 7_641;
    private static final long SELLER_WITH_ITEMS = 7_642;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.sellFirstCoupon.put("brokerageText", "首单佣金低至5%");
        server.packSellSaleOrders.put(SELLER_WITH_ITEMS, List.of(Map.of("id", 7_643, "listType", 8)));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void signIn(long id) {
        UserBean user = new UserBean();
        user.setId(id);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", id);
        account.put("sellerGradeId", 1);
        server.users.put(id, account);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As an activity call's "go sell" opens it: no extras. */
    private static TextView openBrokerageLine() {
        SelfSendActivity page = Robolectric.buildActivity(SelfSendActivity.class).setup().get();
        return (TextView) page.findViewById(R.id.self_send_brokerage_text);
    }

    @Test
    public void newSellerSeesTheFirstSaleBrokerage() throws Exception {
        signIn(NEW_SELLER);
        TextView line = openBrokerageLine();
        assertTrue(runUntil(() -> line.getVisibility() == View.VISIBLE));
        assertEquals("首单佣金低至5%", line.getText().toString());
    }

    @Test
    public void sellerWithConsignedItemsSeesNoLine() throws Exception {
        signIn(SELLER_WITH_ITEMS);
        TextView line = openBrokerageLine();
        TextView submit = ((View) line.getParent()).findViewById(R.id.self_send_submit_text);
        // Without a line the page sets the submit title bold.
        assertTrue(runUntil(() -> submit.getTypeface() == Typeface.DEFAULT_BOLD));
        assertEquals(View.GONE, line.getVisibility());
    }
}
