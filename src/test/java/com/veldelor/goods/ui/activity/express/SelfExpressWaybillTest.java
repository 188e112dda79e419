package com.veldelor.goods.ui.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.PackSellCreateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Self-mail pickup: a typed waybill number is sent to the backend (after the debounce), and the courier company it matches shows as the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SelfExpressWaybillTest {
    private static final String MATCH = "/consign/api/express/match";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        // The courier list other tests share, SF's waybill numbers being "SF" and 13 digits.
        if (server.expressCompanies.isEmpty()) {
            server.expressCompanies.add(Map.of("expressId", 3, "expressName", "顺丰速运"));
            server.expressCompanies.add(Map.of("expressId", 7, "expressName", "中通快递"));
        }
        for (int i = 0; i < server.expressCompanies.size(); i++) {
            if (Integer.valueOf(3).equals(server.expressCompanies.get(i).get("expressId"))) {
                server.expressCompanies.set(i, Map.of("expressId", 3, "expressName", "顺丰速运", "billNoPattern", "SF\\d{13}"));
            }
        }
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
    public void typedWaybillNumberIsMatchedByTheBackend() throws Exception {
        // As PackOffSellStateFragment opens the pickup page: a "param" bundle with the products to send.
        PackSellCreateBean.Product product = new PackSellCreateBean.Product();
        product.setCartId(9001L);
        ArrayList<PackSellCreateBean.Product> products = new ArrayList<>();
        products.add(product);
        Bundle param = new Bundle();
        param.putInt("verifyCount", 0);
        param.putSerializable("productList", products);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CBCOrderPickUPActivity.class);
        intent.putExtra("param", param);
        CBCOrderPickUPActivity page = Robolectric.buildActivity(CBCOrderPickUPActivity.class, intent).setup().get();

        // The self-mail form is created once the launch config arrives.
        boolean ok = runUntil(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.fl_self_content);
            return f instanceof SelfExpressContentFragment && f.getView() != null;
        });
        assertTrue("the self-mail form never got its view", ok);
        Fragment self = page.getSupportFragmentManager().findFragmentById(R.id.fl_self_content);
        EditText waybill = self.getView().findViewById(R.id.et_waybill_number);
        int asked = server.calls(MATCH);

        waybill.setText("SF1234567890123");
        assertTrue(runUntil(() -> server.calls(MATCH) > asked));
        assertNotNull(server.lastQuery(MATCH));
        assertEquals("SF1234567890123", server.lastQuery(MATCH).get("billNo"));
        TextView courier = self.getView().findViewById(R.id.tv_select_ems);
        assertTrue(runUntil(() -> "顺丰速运".equals(courier.getText().toString())));
    }
}
