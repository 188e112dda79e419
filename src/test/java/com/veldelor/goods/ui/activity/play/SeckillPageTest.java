package com.veldelor.goods.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.UserBean;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The flash-sale order page asks for the subtotal of the batch and product it was opened with (batch ids are longs) and shows it, less the wallet when the user ticks it. */
@RunWith(RobolectricTestRunner.class)
public class SeckillPageTest {
    private static final String SUBTOTAL = "/activity/app/v1/seckill/subtotal";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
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

    private static String text(ProductSeckillNewActivity page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }

    @Test
    public void tickingTheWalletTakesItFromTheAmountToPay() throws Exception {
        long userId = 7000 + 431, productId = 7431, batchId = 3_000_000_431L;
        UserBean user = new UserBean();
        user.setId(userId);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", userId);
        account.put("wallet", "30.00");
        server.users.put(userId, account);
        Map<String, Object> detail = new ConcurrentHashMap<>();
        detail.put("id", productId);
        detail.put("name", "Silk scarf");
        detail.put("brand", "Atelier");
        detail.put("price", "120.50");
        server.products.put(productId, Map.of("detail", detail));
        server.seckillScenes.put(batchId, List.of(productId));
        Bundle param = new Bundle();
        param.putLong("batchId", batchId);
        param.putLong("productId", productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSeckillNewActivity.class);
        intent.putExtra("param", param);

        ProductSeckillNewActivity page = Robolectric.buildActivity(ProductSeckillNewActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> text(page, R.id.txt_total_price).equals("￥120.5")));
        assertEquals("￥120.5", text(page, R.id.txt_actual_payment));
        assertEquals("余额￥30", text(page, R.id.txt_bloney_un_use));

        page.findViewById(R.id.chk_balance).performClick();
        assertTrue(runUntil(() -> text(page, R.id.txt_actual_payment).equals("￥90.5")));
        assertEquals("1", server.lastQuery(SUBTOTAL).get("useWallet"));
        assertEquals("-￥30", text(page, R.id.txt_balance_detail));
    }

    @Test
    public void subtotalIsAskedForTheBatchTheOrderWasOpenedWith() throws Exception {
        Bundle param = new Bundle();
        param.putLong("batchId", 3_000_000_001L);
        param.putLong("productId", 4711L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSeckillNewActivity.class);
        intent.putExtra("param", param);
        int asked = server.calls(SUBTOTAL);

        Robolectric.buildActivity(ProductSeckillNewActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && server.calls(SUBTOTAL) == asked) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(server.calls(SUBTOTAL) > asked);
        Map<String, String> query = server.lastQuery(SUBTOTAL);
        assertEquals("3000000001", query.get("batchId"));
        assertEquals("4711", query.get("productId"));
    }
}
