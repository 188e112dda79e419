package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** A seller joins a product to a promotion call: picks one of its discounts, confirms, and the backend records that discount. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class JoinPromotionTest {
    private static final long CONVENE_ID = 7_701L;
    private ShopServer server;
    private Map<String, Object> conveneInfo;

    @Before
    public void productCalledWithTwoDiscounts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", 7_701_001L);
        product.put("name", "Lady Dior");
        product.put("image", "p/7701001.jpg");
        product.put("sellPrice", "1000");
        List<Map<String, Object>> discounts = new ArrayList<>();
        discounts.add(Map.of("promotionId", 11, "discount", "9.5", "promotionPrice", "950", "income", "900"));
        discounts.add(Map.of("promotionId", 12, "discount", "9", "promotionPrice", "900", "income", "850"));
        conveneInfo = new LinkedHashMap<>();
        conveneInfo.put("promotionId", 0);
        conveneInfo.put("promotionValidDays", "7");
        conveneInfo.put("promotions", discounts);
        Map<String, Object> convene = new LinkedHashMap<>();
        convene.put("productInfo", product);
        convene.put("conveneInfo", conveneInfo);
        server.convenes.put(CONVENE_ID, convene);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(JoinPromotionActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedDiscountIsJoined() throws Exception {
        // As a pack-off sell order's "join promotion" would open it: "productConveneId" and "isModify" in "param".
        Bundle param = new Bundle();
        param.putLong("productConveneId", CONVENE_ID);
        param.putBoolean("isModify", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinPromotionActivity.class);
        intent.putExtra("param", param);
        JoinPromotionActivity page = Robolectric.buildActivity(JoinPromotionActivity.class, intent).setup().get();
        assertTrue("call never shown", runUntil(() -> "Lady Dior".equals(text(page, R.id.tv_product_name))));
        assertEquals("参加促销", text(page, R.id.tv_header_title));

        ((ViewGroup) page.findViewById(R.id.awv_select_discount)).getChildAt(1).performClick();
        assertEquals("已选 9 折 ", text(page, R.id.tv_select_discount));
        page.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reght).performClick();

        assertTrue("join never recorded", runUntil(() -> "12".equals(String.valueOf(conveneInfo.get("promotionId")))));
        assertTrue(runUntil(page::isFinishing));
        assertTrue(ShadowToast.showedToast("加入成功"));
    }
}
