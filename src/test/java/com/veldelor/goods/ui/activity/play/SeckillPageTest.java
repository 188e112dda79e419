package com.veldelor.goods.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The flash-sale order page asks for the subtotal of the batch and product it was opened with (batch ids are longs). */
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
