package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.EvaluateSeriesBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/**
 * Valuing an item: the list shows the brand's series of the category (or, for a brand without series, the
 * category's sub-categories); tapping one hands it back to the valuation page.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateSeriesListTest {
    private static final int CATEGORY = 7290;
    private ShopServer server;

    @Before
    public void seriesOfTwoBrands() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.evaluateSeries.put(73031L, series(73031L, "Speedy", 7305));
        server.evaluateSeries.put(73032L, series(73032L, "Kelly", 7306));
    }

    private static EvaluateSeriesListActivity open(boolean selectSeries) {
        Bundle param = new Bundle();
        param.putInt("brandId", 7305);
        param.putInt("categoryId", CATEGORY);
        param.putString("categoryName", "包袋");
        param.putBoolean("selectSeries", selectSeries);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateSeriesListActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(EvaluateSeriesListActivity.class, intent).setup().get();
    }

    private static RecyclerView.ViewHolder firstRow(EvaluateSeriesListActivity page) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_list_view);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        assertTrue(EvaluateFirstPageTest.runUntil(() -> (row[0] = list.findViewHolderForAdapterPosition(0)) != null));
        return row[0];
    }

    private static Map<String, Object> series(long id, String name, int brandId) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("seriesId", id);
        s.put("seriesName", name);
        s.put("categoryId", CATEGORY);
        s.put("brandId", brandId);
        return s;
    }

    @Test
    public void showsTheBrandsSeriesAndHandsBackTheTappedOne() throws Exception {
        // As the valuation page opens it for a brand that has series.
        EvaluateSeriesListActivity page = open(true);
        assertEquals("选择包袋系列", ((TextView) page.findViewById(R.id.tv_nav_title)).getText().toString());
        RecyclerView.ViewHolder row = firstRow(page);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycler_list_view)).getAdapter().getItemCount());
        assertEquals("[Speedy]", UserWalletTest.texts(row.itemView).toString());

        row.itemView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(73031L, ((EvaluateSeriesBean) shadowOf(page).getResultIntent().getSerializableExtra("item")).getSeriesId());
    }

    @Test
    public void brandWithoutSeriesListsSubCategoriesAndHandsBackTheTappedOne() throws Exception {
        Map<String, Object> category = EvaluateFirstPageTest.category(CATEGORY, "包袋", 0);
        category.put("childList", List.of(Map.of("id", 72901, "name", "托特包", "image", "cat/72901.png")));
        server.evaluateCategories.removeIf(c -> Integer.valueOf(CATEGORY).equals(c.get("typeId")));
        server.evaluateCategories.add(category);
        EvaluateSeriesListActivity page = open(false);
        assertEquals("选择包袋分类", ((TextView) page.findViewById(R.id.tv_nav_title)).getText().toString());
        RecyclerView.ViewHolder row = firstRow(page);
        assertEquals("[托特包]", UserWalletTest.texts(row.itemView).toString());

        row.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(72901, ((ClothingTypeBean) shadowOf(page).getResultIntent().getSerializableExtra("item")).getId());
    }
}
