package com.veldelor.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.Category;
import com.veldelor.goods.bean.Config;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.Size;
import com.veldelor.goods.bean.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/** The old goods list of a home category: its title and filter choices come from the stored lists (children's sizes only for category 11). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServerAndStoreLists() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();

        // What the old splash stores: the image config, categories with their children, and the sizes.
        Config config = new Config();
        config.url = "http://img.test/";
        config.style = "";
        UserManager.saveConfig(app, config);
        Category kids = new Category("11", "童装");
        kids.setChildList(new ArrayList<>(Arrays.asList(new Category("31", "童鞋"))));
        Category women = new Category("8", "女装");
        women.setChildList(new ArrayList<>(Arrays.asList(new Category("21", "连衣裙"), new Category("22", "外套"))));
        UserManager.saveCategoryList(app, new ArrayList<>(Arrays.asList(women, kids)));
        Size adult = new Size("1", "M");
        Size child = new Size("2", "110cm");
        child.isChildren = 1;
        UserManager.saveSize(app, new ArrayList<>(Arrays.asList(adult, child)));
    }

    /** Opens the list the way the old home's category buttons do. */
    private GoodsListActivity open(String category) {
        GoodsListActivity page = Robolectric.buildActivity(GoodsListActivity_.class,
                GoodsListActivity_.intent(app).mCategory(category).get()).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Taps a filter tab and returns the list its popup shows. */
    private static ListView popupOf(GoodsListActivity page, int tab, int list) {
        page.findViewById(tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(list);
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tvOptionName);
            names.add(row.getText().toString());
        }
        return names;
    }

    private static String text(GoodsListActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void childrensCategoryOffersChildrensSizesAndShowsTheChosenOne() {
        GoodsListActivity page = open("11");
        assertEquals("童装", text(page, R.id.tvTitle));

        ListView sizes = popupOf(page, R.id.llSize, R.id.goodsSizeList);
        assertEquals(Arrays.asList("全部", "110cm"), rows(sizes));
        sizes.performItemClick(sizes.getAdapter().getView(1, null, sizes), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("110cm", text(page, R.id.tvSize));
    }

    @Test
    public void otherCategoryOffersItsSubcategoriesAndAdultSizes() {
        GoodsListActivity page = open("8");
        assertEquals("女装", text(page, R.id.tvTitle));
        assertEquals(Arrays.asList("全部", "M"), rows(popupOf(page, R.id.llSize, R.id.goodsSizeList)));

        ListView categories = popupOf(page, R.id.llCategory, R.id.CategoryList);
        assertEquals(Arrays.asList("全部", "连衣裙", "外套"), rows(categories));
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("外套", text(page, R.id.tvCategory));
    }
}
