package com.veldelor.goods.ui.activity.zhierprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Platform pricing of a consigned product: the page shows the product and its price gears; confirming "join" joins it and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class ZhierPriceTest {
    private static final long PROC_ID = 7_512_001L;
    private ShopServer server;

    @Before
    public void unjoinedProductWithTwoGears() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> pricing = new LinkedHashMap<>();
        pricing.put("id", PROC_ID);
        pricing.put("brandName", "Loewe");
        pricing.put("typeName", "手提包");
        pricing.put("sellPrice", "3200");
        pricing.put("isJoin", false);
        pricing.put("pricePopText", "加入后由平台智能调价");
        pricing.put("gearList", List.of(gear(1, 7, 3200, 3000, "2900", "2700"), gear(8, 30, 2999, 2600, "2690", "2300")));
        server.zhierPrices.put(PROC_ID, pricing);
    }

    private static Map<String, Object> gear(int from, int to, double max, double min, String maxGain, String minGain) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("beginDay", from);
        g.put("endDay", to);
        g.put("maxPrice", max);
        g.put("minPrice", min);
        g.put("maxUserGain", maxGain);
        g.put("minUserGain", minGain);
        return g;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void showsGearsAndConfirmedJoinJoinsAndCloses() throws Exception {
        // As the sell order list opens it for a product that has not joined.
        Bundle param = new Bundle();
        param.putLong("procId", PROC_ID);
        param.putBoolean("isJoined", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhierPriceActivity.class).putExtra("param", param);
        ZhierPriceActivity page = Robolectric.buildActivity(ZhierPriceActivity.class, intent).setup().get();
        TextView brand = (TextView) page.findViewById(R.id.tv_product_brand);
        assertTrue(runUntil(() -> "Loewe".equals(brand.getText().toString())));
        assertEquals("手提包", ((TextView) page.findViewById(R.id.tv_product_category)).getText().toString());
        assertEquals("加入平台定价", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        LinearLayout gears = (LinearLayout) page.findViewById(R.id.ll_container);
        assertEquals(2, gears.getChildCount());
        assertEquals("预计收入：¥2690-¥2300", ((TextView) gears.getChildAt(1).findViewById(R.id.tv_pre_profit)).getText().toString());

        page.findViewById(R.id.tv_confirm_join).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("加入后由平台智能调价", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(runUntil(page::isFinishing));
        assertEquals(Boolean.TRUE, server.zhierPrices.get(PROC_ID).get("isJoin"));
    }
}
