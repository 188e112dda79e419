package com.veldelor.goods.ui.fragment;

import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.open;
import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.productList;
import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.rows;
import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.runUntil;
import static com.veldelor.goods.ui.fragment.SearchBrandConditionSortTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.ObjectiveLabelActivity;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import shopserver.ShopServer;

/** On a product list's filter bar (here an objective label's products), the "brand" chip offers the brands of the listed products; picking one and confirming lists only that brand's products and names the brand on the chip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class SearchBrandConditionBrandChipTest {
    private static final long LABEL_ID = 7812;
    private static final String KEY = "s7812";
    private ShopServer server;

    @Before
    public void threeProductsOfThreeBrands() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.objectiveLabels.put(LABEL_ID, Map.of("labelName", "Label " + KEY, "ppath", "40:" + LABEL_ID + ";"));
        putProduct(7_812_001L, "Valentino", 9_412L);
        putProduct(7_812_002L, "Moschino", 9_413L);
        putProduct(7_812_003L, "Balenciaga", 9_414L);
    }

    private void putProduct(long id, String brand, long brandId) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", brand + " bag " + KEY);
        detail.put("brand", brand);
        detail.put("brandId", brandId);
        detail.put("price", "3000");
        server.products.put(id, new LinkedHashMap<>(Map.of("detail", detail)));
        server.productPaths.put(id, Set.of("40:" + LABEL_ID));
    }

    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that takes taps. */
    private static void tapRow(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    @Test
    public void pickedBrandOfTheChipIsTheOnlyOneListed() throws Exception {
        ObjectiveLabelActivity page = open(LABEL_ID);
        LoadMoreRecyclerView list = productList(page);
        View chips = page.findViewById(R.id.rv_quick_filter);
        assertTrue("products never listed", runUntil(() -> rows(list).split(" ").length == 3));
        assertTrue("brand chip never shown", runUntil(() -> chips.isShown() && find(chips, "品牌") != null));

        tapRow(find(chips, "品牌"));
        assertTrue("brand choices never shown", runUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && find(popup.getContentView(), "Moschino") != null;
        }));
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(find(choices, "Moschino"));
        tap(choices.findViewById(R.id.tv_confirm));

        assertTrue("still lists other brands: " + rows(list), runUntil(() -> rows(list).equals("Moschino")));
        assertTrue("chip does not name the brand", runUntil(() -> find(chips, "Moschino") != null));
    }
}
