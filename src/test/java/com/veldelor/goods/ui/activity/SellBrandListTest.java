package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SortModel;
import com.veldelor.goods.db.CommonDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The brand list a seller picks from (SellSearchAndAddBrandActivity over the device's brand table):
 * which brands a category shows, and how they are grouped by initial.
 */
@RunWith(RobolectricTestRunner.class)
public class SellBrandListTest {

    @Before
    public void emptyBrandTable() throws Exception {
        CommonDBHelper.getDBHelper().getDao(BrandBean.class).deleteBuilder().delete();
    }

    @Test
    public void categoryZeroShowsEveryBrand() throws Exception {
        save(brand(1, "Acne", "[\"3\"]", 1, 0), brand(2, "Boss", "[\"13\"]", 1, 0), brand(3, "Celine", null, 1, 0));

        assertEquals(Arrays.asList("A:Acne", "B:Boss", "C:Celine"), shownFor(0));
    }

    @Test
    public void categoryShowsOnlyBrandsWhoseArrayHoldsIt() throws Exception {
        save(brand(1, "Acne", "[\"3\",\"7\"]", 1, 0), brand(2, "Boss", "[\"13\"]", 1, 0), brand(3, "Celine", null, 1, 0));

        assertEquals(Arrays.asList("A:Acne"), shownFor(3));
    }

    @Test
    public void brandsGroupByInitialWithPinyinAndHashLast() throws Exception {
        save(brand(1, "zara", null, 1, 0), brand(2, "3.1 Phillip Lim", null, 1, 0),
                brand(3, "Armani", null, 1, 0), brand(4, "Burberry", null, 1, 0), brand(5, "安踏", null, 1, 0));

        assertEquals(Arrays.asList("A:安踏", "A:Armani", "B:Burberry", "Z:zara", "#:3.1 Phillip Lim"), shownFor(0));
    }

    @Test
    public void disabledBrandsAndTheFirstOrderedBrandAreLeftOutOfTheList() throws Exception {
        save(brand(1, "Acne", null, 0, 0), brand(2, "Boss", null, 1, 5), brand(3, "Celine", null, 1, 9), brand(4, "Dior", null, 1, 0));

        assertEquals(Arrays.asList("C:Celine", "D:Dior"), shownFor(0));
    }

    /** As the brand download gives it: category is a JSON array of clothing-type ids. */
    private static BrandBean brand(int id, String name, String category, int status, int brandOrder) {
        Map<String, Object> json = new HashMap<>();
        json.put("id", id);
        json.put("name", name);
        json.put("category", category);
        json.put("status", status);
        json.put("brandOrder", brandOrder);
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(json), BrandBean.class);
    }

    private static void save(BrandBean... brands) {
        CommonDBHelper.saveBrands(Arrays.asList(brands));
    }

    /** Each row of the list as "letter:name", in order. */
    private static List<String> shownFor(int categoryId) throws InterruptedException {
        Bundle param = new Bundle();
        param.putInt("categoryId", categoryId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellSearchAndAddBrandActivity.class).putExtra("param", param);
        SellSearchAndAddBrandActivity activity = Robolectric.buildActivity(SellSearchAndAddBrandActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.brand_list);
        long end = System.nanoTime() + 5_000_000_000L;
        while (list.getAdapter() == null && System.nanoTime() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SortModel model = (SortModel) adapter.getItem(i);
            rows.add(model.getSortLetters() + ":" + model.getName());
        }
        return rows;
    }
}
