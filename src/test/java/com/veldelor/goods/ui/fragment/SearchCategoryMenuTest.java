package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.SearchProductActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The search page's category menu shows the women's menus as tabs and all men's sub-categories under one last tab; tapping a sub-category opens its results. */
@RunWith(RobolectricTestRunner.class)
public class SearchCategoryMenuTest {
    private ShopServer server;

    @Before
    public void twoWomenAndTwoMenMenus() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        server.categoryMenus.clear();
        menu("women", 7431, "包袋", "托特包");
        menu("women", 7432, "鞋履", "乐福鞋");
        menu("men", 7433, "腕表", "男士腕表");
        menu("men", 7434, "配饰", "男士皮带");
    }

    private void menu(String gender, long id, String name, String subName) {
        Map<String, Object> sub = Map.of("itemId", id + "-1", "name", subName, "nameEn", "", "image", "",
                "router", "zhier://searchresult?ppath=" + id + "-1");
        server.categoryMenus.add(Map.of("gender", gender, "menuId", "" + id, "name", name, "nameEn", "", "subItems", List.of(sub)));
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** All the text the views under root show, one line each. */
    private static String shown(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) sb.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(shown(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void menTabListsAllMensSubCategoriesAndOneOpensItsResults() throws Exception {
        // As the "search" route (the home page's search box) opens it.
        SearchProductActivity page = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class)).setup().get();
        View menu = page.getSupportFragmentManager().findFragmentById(R.id.brand_container).requireView();
        RecyclerView tabs = menu.findViewById(R.id.pager_list_rv);
        String men = page.getString(R.string.search_tab_gentleman);
        assertTrue("menu tabs never shown", runUntil(() -> shown(tabs).equals("包袋\n鞋履\n" + men + "\n")));

        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        ViewPager pager = menu.findViewById(R.id.pager_list_vp);
        assertEquals(2, pager.getCurrentItem());
        androidx.fragment.app.Fragment menTab = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue("men's sub-categories never shown",
                runUntil(() -> menTab.getView() != null && shown(menTab.getView()).equals("男士腕表\n男士皮带\n")));
        View menPage = menTab.requireView();

        ((View) find(menPage, "男士腕表").getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no results opened", next);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        Uri results = Uri.parse(next.getBundleExtra("param").getString("url"));
        assertTrue(results.toString(), results.toString().startsWith(WebUrls.searchResultUrl + "?"));
        assertEquals("7433-1", results.getQueryParameter("ppath"));
    }
}
