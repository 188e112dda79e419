package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A sales promotion's page takes its title from the promotion and lists the products of the promotion's filter path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class SalesPromotionListTest {
    private static final long MARKETING_ID = 7_801L;
    private ShopServer server;

    @Before
    public void promotionWithOneProduct() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("marketingName", "春季大促");
        promotion.put("marketingDesc", "满1000减100");
        promotion.put("ppath", "78:1");
        server.salesPromotions.put(MARKETING_ID, promotion);
        putProduct(7_801_001L, "Peekaboo", "Fendi", "78:1");
        putProduct(7_801_002L, "Jackie 1961", "Gucci", "78:2");
    }

    private void putProduct(long id, String name, String brand, String path) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", brand);
        detail.put("price", "8800");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
        server.productPaths.put(id, Set.of(path));
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheProductsOfThePromotionsPath() throws Exception {
        Bundle param = new Bundle();
        param.putLong("marketingId", MARKETING_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesPromotionListActivity.class);
        intent.putExtra("param", param);
        SalesPromotionListActivity page = Robolectric.buildActivity(SalesPromotionListActivity.class, intent).setup().get();
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);

        assertTrue("promotion's products never shown", runUntil(() -> shows(list, "Fendi")));
        assertEquals("春季大促", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        assertFalse(shows(list, "Gucci"));
        assertEquals(1, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());
    }
}
