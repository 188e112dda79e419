package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.ObjectiveLabelActivity;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;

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

/** On a product list's filter bar (here an objective label's products), "price" sorts the products cheapest first, and a second tap dearest first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class SearchBrandConditionSortTest {
    private static final long LABEL_ID = 7811;
    private static final String KEY = "s7811";
    private ShopServer server;

    @Before
    public void threeProductsAtThreePrices() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.objectiveLabels.put(LABEL_ID, Map.of("labelName", "Label " + KEY, "ppath", "40:" + LABEL_ID + ";"));
        putProduct(7_811_001L, "Valentino", "5200");
        putProduct(7_811_002L, "Moschino", "800");
        putProduct(7_811_003L, "Balenciaga", "12000");
    }

    private void putProduct(long id, String brand, String price) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", brand + " bag " + KEY);
        detail.put("brand", brand);
        detail.put("price", price);
        server.products.put(id, new LinkedHashMap<>(Map.of("detail", detail)));
        server.productPaths.put(id, Set.of("40:" + LABEL_ID));
    }

    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static String shown(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) sb.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(shown(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The brands of the list's rows, in row order. */
    static String rows(LoadMoreRecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAutoLoadAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            String text = row == null ? "" : shown(row.itemView);
            for (String brand : new String[]{"Moschino", "Valentino", "Balenciaga"}) if (text.contains(brand)) sb.append(brand).append(' ');
        }
        return sb.toString().trim();
    }

    static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    /** As ProductImagesView opens it: the label's "id" in "param". */
    static ObjectiveLabelActivity open(long labelId) {
        Bundle param = new Bundle();
        param.putLong("id", labelId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObjectiveLabelActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(ObjectiveLabelActivity.class, intent).setup().get();
    }

    /** The product list, added once the label's detail has loaded. */
    static LoadMoreRecyclerView productList(ObjectiveLabelActivity page) throws InterruptedException {
        assertTrue("product list never added", runUntil(() -> page.findViewById(R.id.loadMoreRecyclerView) != null));
        return (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
    }

    @Test
    public void priceSortsCheapestFirstThenDearestFirst() throws Exception {
        ObjectiveLabelActivity page = open(LABEL_ID);
        LoadMoreRecyclerView list = productList(page);
        assertTrue("products never listed", runUntil(() -> rows(list).split(" ").length == 3));

        tap(page.findViewById(R.id.tv_filter_price));
        assertTrue("not cheapest first: " + rows(list), runUntil(() -> rows(list).equals("Moschino Valentino Balenciaga")));

        tap(page.findViewById(R.id.tv_filter_price));
        assertTrue("not dearest first: " + rows(list), runUntil(() -> rows(list).equals("Balenciaga Valentino Moschino")));
    }
}
