package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.EvaluateSeriesBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Valuing an item: after the series is picked, the user picks a degree and a size; only then may they value it, and the result page gets all the picks. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateSelectSeriesTest {
    private static final int CATEGORY = 7289;
    private ShopServer server;

    @Before
    public void categoryWithDegreesAndSeriesWithSizes() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> category = EvaluateFirstPageTest.category(CATEGORY, "包袋", 0);
        category.put("degrees", List.of(Map.of("degreeId", 1, "degreeName", "全新"), Map.of("degreeId", 2, "degreeName", "九成新")));
        server.evaluateCategories.removeIf(c -> Integer.valueOf(CATEGORY).equals(c.get("typeId")));
        server.evaluateCategories.add(category);
        Map<String, Object> series = new LinkedHashMap<>();
        series.put("seriesId", 73021L);
        series.put("seriesName", "Triomphe");
        series.put("categoryId", CATEGORY);
        series.put("brandId", 7303);
        series.put("sizes", List.of(Map.of("yardId", 31, "yardName", "小号"), Map.of("yardId", 32, "yardName", "中号")));
        server.evaluateSeries.put(73021L, series);
    }

    private static RecyclerView.ViewHolder row(Activity page, int listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> (row[0] = list.findViewHolderForAdapterPosition(position)) != null));
        return row[0];
    }

    @Test
    public void seriesDegreeAndSizeMustAllBePickedThenResultGetsThem() throws Exception {
        // As the brand picker opens it for a brand that has series.
        Map<String, Object> json = Map.of("id", 7303, "name", "Celine", "status", 1);
        Bundle param = new Bundle();
        param.putSerializable("brand", new Gson().fromJson(new Gson().toJson(json), BrandBean.class));
        param.putInt("categoryId", CATEGORY);
        param.putString("categoryName", "包袋");
        param.putBoolean("selectSeries", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateSelectSeriesActivity.class).putExtra("param", param);
        EvaluateSelectSeriesActivity page = Robolectric.buildActivity(EvaluateSelectSeriesActivity.class, intent).setup().get();
        assertEquals("Celine 包袋", ((TextView) page.findViewById(R.id.tv_brand_category_name)).getText().toString());
        RecyclerView.ViewHolder secondDegree = row(page, R.id.recycler_degree_list, 1);

        page.findViewById(R.id.tv_choose_series).performClick();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(EvaluateSeriesListActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(7303, chooser.intent.getBundleExtra("param").getInt("brandId"));
        EvaluateSeriesBean picked = new EvaluateSeriesBean();
        picked.setSeriesId(73021L);
        picked.setSeriesName("Triomphe");
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("item", picked));
        assertEquals("Triomphe", ((TextView) page.findViewById(R.id.tv_series_name)).getText().toString());

        RecyclerView.ViewHolder secondSize = row(page, R.id.recycler_size_list, 1);
        TextView evaluate = (TextView) page.findViewById(R.id.tv_evaluate);
        secondDegree = row(page, R.id.recycler_degree_list, 1);
        secondDegree.itemView.performClick();
        assertEquals("九成新", ((TextView) page.findViewById(R.id.tv_choose_degree)).getText().toString());
        assertFalse(evaluate.isEnabled()); // no size yet
        secondSize.itemView.performClick();
        assertTrue(evaluate.isEnabled());

        evaluate.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvaluateResultActivity.class.getName(), next.getComponent().getClassName());
        Bundle result = next.getBundleExtra("param");
        assertEquals(CATEGORY, result.getInt("categoryId"));
        assertEquals(7303, result.getInt("brandId"));
        assertEquals(73021L, result.getLong("seriesId"));
        assertEquals(2L, result.getLong("degreeId"));
        assertEquals(32L, result.getLong("sizeId"));
    }
}
