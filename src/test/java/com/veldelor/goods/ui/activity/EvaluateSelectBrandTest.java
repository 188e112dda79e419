package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

/** Valuing an item: picking a brand of the category (from the list or its hot brands) asks the backend for its series and opens the series step, told whether there are series to pick. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateSelectBrandTest {
    private static final int CATEGORY = 7288;
    private ShopServer server;

    @Before
    public void brandsAndSeries() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        CommonDBHelper.getDBHelper().getDao(BrandBean.class).deleteBuilder().delete();
        CommonDBHelper.saveBrands(Arrays.asList(brand(7301, "Armani"), brand(7302, "Boss")));
        Map<String, Object> series = new LinkedHashMap<>();
        series.put("seriesId", 73011L);
        series.put("seriesName", "Giorgio");
        series.put("categoryId", CATEGORY);
        series.put("brandId", 7301);
        server.evaluateSeries.put(73011L, series);
        server.hotBrandsByCategory.put((long) CATEGORY, java.util.List.of(Map.of("id", 7301, "name", "Armani", "status", 1)));
    }

    /** As the brand download gives it: category is a JSON array of clothing-type ids. */
    private static BrandBean brand(int id, String name) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("name", name);
        json.put("category", "[\"" + CATEGORY + "\"]");
        json.put("status", 1);
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(json), BrandBean.class);
    }

    /** Opens the picker as the valuation entry page does, waits for both brands and taps the one at index. */
    private static Bundle pick(int index) throws Exception {
        Bundle param = new Bundle();
        param.putInt("categoryId", CATEGORY);
        param.putString("categoryName", "包袋");
        param.putBoolean("isSelect", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateSelectBrandActivity.class).putExtra("param", param);
        EvaluateSelectBrandActivity page = Robolectric.buildActivity(EvaluateSelectBrandActivity.class, intent).setup().get();
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.brand_list);
        // Brand rows follow the hot-brand header row.
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> (row[0] = list.findViewHolderForAdapterPosition(index + 1)) != null));
        assertEquals("选择包袋品牌", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
        row[0].itemView.performClick();
        Intent[] started = new Intent[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(EvaluateSelectSeriesActivity.class.getName(), started[0].getComponent().getClassName());
        Bundle next = started[0].getBundleExtra("param");
        assertEquals(CATEGORY, next.getInt("categoryId"));
        assertEquals("包袋", next.getString("categoryName"));
        return next;
    }

    @Test
    public void brandWithSeriesOpensSeriesStepToPickASeries() throws Exception {
        Bundle next = pick(0);
        assertEquals(7301, ((BrandBean) next.getSerializable("brand")).getId());
        assertTrue(next.getBoolean("selectSeries"));
    }

    @Test
    public void hotBrandOpensSeriesStep() throws Exception {
        Bundle param = new Bundle();
        param.putInt("categoryId", CATEGORY);
        param.putString("categoryName", "包袋");
        param.putBoolean("isSelect", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateSelectBrandActivity.class).putExtra("param", param);
        EvaluateSelectBrandActivity page = Robolectric.buildActivity(EvaluateSelectBrandActivity.class, intent).setup().get();
        android.view.ViewGroup[] hot = new android.view.ViewGroup[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> (hot[0] = (android.view.ViewGroup) page.findViewById(R.id.wrap_hot_brand)) != null && hot[0].getChildCount() == 1));
        assertEquals("Armani", ((android.widget.TextView) hot[0].getChildAt(0)).getText().toString());
        hot[0].getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(EvaluateSelectSeriesActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(7301, ((BrandBean) started[0].getBundleExtra("param").getSerializable("brand")).getId());
    }

    @Test
    public void brandWithoutSeriesOpensSeriesStepToPickASubCategory() throws Exception {
        Bundle next = pick(1);
        assertEquals(7302, ((BrandBean) next.getSerializable("brand")).getId());
        assertFalse(next.getBoolean("selectSeries"));
    }
}
