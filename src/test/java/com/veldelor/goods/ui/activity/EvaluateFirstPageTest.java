package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.widget.AutoWrapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

/** The valuation entry page lists the backend's categories; tapping one opens the brand picker for that category in select mode. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateFirstPageTest {
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.evaluateCategories.clear();
        server.evaluateCategories.add(category(7287, "包袋", 12));
        server.evaluateCategories.add(category(7434, "鞋靴", 0));
    }

    static Map<String, Object> category(int id, String name, int count) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("typeId", id);
        c.put("typeName", name);
        c.put("typeImage", "cat/" + id + ".png");
        c.put("count", count);
        return c;
    }

    /** Runs the main looper (50 ms a step, about 300 steps) until done holds. */
    static boolean runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.tv_evaluatefp_category_name)).getText().toString();
    }

    @Test
    public void showsCategoriesAndTapOpensBrandPickerForIt() throws Exception {
        // As UserServiceFragment opens it: no extras.
        EvaluateFirstPageActivity page = Robolectric.buildActivity(EvaluateFirstPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluateFirstPageActivity.class)).setup().get();
        AutoWrapView grid = (AutoWrapView) page.findViewById(R.id.awv_evaluate_categories);
        assertTrue(runUntil(() -> grid.getChildCount() == 2));
        assertEquals("包袋(12)", name(grid.getChildAt(0)));
        assertEquals("鞋靴", name(grid.getChildAt(1)));

        grid.getChildAt(1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvaluateSelectBrandActivity.class.getName(), next.getComponent().getClassName());
        Bundle param = next.getBundleExtra("param");
        assertEquals(7434, param.getInt("categoryId"));
        assertEquals("鞋靴", param.getString("categoryName"));
        assertTrue(param.getBoolean("isSelect"));
    }
}
