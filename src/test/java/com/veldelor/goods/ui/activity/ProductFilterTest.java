package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.fragment.FilterBrandChooseFragment;
import com.veldelor.goods.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model2.SortItem;

import shopserver.ShopServer;

/** On the filter panel a list opens, the user picks a value and confirms: the panel hands the picked condition back to the list that opened it; a value beyond the six shown is picked in the brand, category or whole-group chooser. */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterTest {
    private static final int LIST = 7361;
    private final List<EventSearchConditionRefresh> handedBack = new ArrayList<>();

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onConditionRefresh(EventSearchConditionRefresh event) {
        handedBack.add(event);
    }

    private static FilterTabBean group(String id, String name, String... values) {
        FilterTabBean group = new FilterTabBean(id, name);
        List<FilterTabBean> tabs = new ArrayList<>();
        for (int i = 0; i < values.length; i++) tabs.add(new FilterTabBean(id + "0" + (i + 1), values[i]));
        group.setTabs(tabs);
        return group;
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

    private static boolean runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The user pauses between taps (the app ignores a tap within 500 ms of the last one, app-wide). */
    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    @Test
    public void pickedValueIsHandedBackToTheListOnConfirm() throws Exception {
        ProductFilterActivity page = open(group("13", "功能", "手提", "斜挎", "双肩"));
        ViewGroup panel = (ViewGroup) page.findViewById(R.id.ll_filter_container);
        assertTrue("values never shown", runUntil(() -> find(panel, "斜挎") != null));
        tap(find(panel, "斜挎"));
        tap(page.findViewById(R.id.tv_filter_confirm));

        assertTrue("condition never handed back", runUntil(() -> !handedBack.isEmpty()));
        EventSearchConditionRefresh event = handedBack.get(0);
        assertEquals(LIST, event.getRefreshType());
        assertTrue(event.isDoFilter());
        assertNotNull(event.getFilterCondition());
        assertEquals("13:1302;", event.getFilterCondition().getPPath());
        assertTrue(runUntil(page::isFinishing));
    }

    private static ProductFilterActivity open(FilterTabBean... groups) {
        ProductSearchConditionBean condition = new ProductSearchConditionBean();
        condition.setFilterTabs(new ArrayList<>(java.util.Arrays.asList(groups)));
        // As TagFilterFragment opens it from its "filter" button.
        Bundle param = new Bundle();
        param.putSerializable("condition", condition);
        param.putInt("homeRefresh", LIST);
        param.putBoolean("hasPriceFilter", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(ProductFilterActivity.class, intent).setup().get();
    }

    @Test
    public void priceAlreadyFilteredIsShownAndKeptOnConfirm() throws Exception {
        ProductSearchConditionBean condition = new ProductSearchConditionBean();
        condition.setFilterTabs(new ArrayList<>(List.of(group("13", "功能", "手提", "斜挎", "双肩"))));
        condition.setPriceFilterParam("12:10;9:50;");
        Bundle param = new Bundle();
        param.putSerializable("condition", condition);
        param.putInt("homeRefresh", LIST);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class);
        intent.putExtra("param", param);
        ProductFilterActivity page = Robolectric.buildActivity(ProductFilterActivity.class, intent).setup().get();
        ViewGroup panel = (ViewGroup) page.findViewById(R.id.ll_filter_container);
        assertTrue("values never shown", runUntil(() -> find(panel, "斜挎") != null));
        assertEquals("10", ((TextView) panel.findViewById(R.id.ed_min)).getText().toString());
        assertEquals("50", ((TextView) panel.findViewById(R.id.ed_max)).getText().toString());
        tap(find(panel, "斜挎"));
        tap(page.findViewById(R.id.tv_filter_confirm));

        assertTrue("condition never handed back", runUntil(() -> !handedBack.isEmpty()));
        assertEquals("12:10;9:50;", handedBack.get(0).getFilterCondition().getPriceFilterParam());
    }

    @Test
    public void brandBeyondTheShownSixIsPickedInTheBrandChooser() throws Exception {
        ProductFilterActivity page = open(group("4", "品牌", "Armani", "Burberry", "Celine", "Dior", "Fendi", "Gucci", "Hermes"));
        ViewGroup panel = (ViewGroup) page.findViewById(R.id.ll_filter_container);
        assertTrue("brands never shown", runUntil(() -> find(panel, "Fendi") != null));
        assertEquals(null, find(panel, "Hermes"));

        tap(panel.findViewById(R.id.more_text_view));
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FilterBrandChooseActivity.class.getName(), next.getComponent().getClassName());
        FilterBrandChooseActivity chooser = Robolectric.buildActivity(FilterBrandChooseActivity.class, next).setup().get();
        ListView brands = (ListView) chooser.findViewById(R.id.listview);
        assertTrue("chooser lists no brands", runUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 7));
        int hermes = -1;
        for (int i = 0; i < 7; i++) if ("Hermes".equals(((SortItem) brands.getAdapter().getItem(i)).getTitle())) hermes = i;
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        brands.performItemClick(null, hermes, hermes);
        FilterBrandChooseFragment list = (FilterBrandChooseFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.fl_brand_fragment_container);
        assertTrue("pick never taken", runUntil(() -> list.getSelectBrands().size() == 1));
        tap(chooser.findViewById(R.id.tv_ok));

        shadowOf(page).receiveResult(next, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Hermes", ((TextView) panel.findViewById(R.id.selected_text_tv)).getText().toString());
        tap(page.findViewById(R.id.tv_filter_confirm));
        assertTrue("condition never handed back", runUntil(() -> !handedBack.isEmpty()));
        assertEquals("4:407;", handedBack.get(0).getFilterCondition().getPPath());
    }

    /** Taps "more" on the page's only group, picks value in the chooser that opens (one with a save button) and hands its answer back. */
    private static void pickInChooser(ProductFilterActivity page, Class<? extends android.app.Activity> chooserClass, String value) throws Exception {
        ViewGroup panel = (ViewGroup) page.findViewById(R.id.ll_filter_container);
        assertTrue("values never shown", runUntil(() -> find(panel, "手拿") != null));
        assertEquals(null, find(panel, value));
        tap(panel.findViewById(R.id.more_text_view));
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(chooserClass.getName(), next.getComponent().getClassName());
        android.app.Activity chooser = Robolectric.buildActivity(chooserClass, next).setup().get();
        ViewGroup all = (ViewGroup) chooser.findViewById(R.id.ll_filter_container);
        assertTrue("chooser lacks the hidden value", runUntil(() -> find(all, value) != null));
        tap(find(all, value));
        tap(chooser.findViewById(R.id.iv_save));
        assertTrue("chooser never answered", runUntil(() -> shadowOf(chooser).getResultIntent() != null));
        shadowOf(page).receiveResult(next, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(value, ((TextView) panel.findViewById(R.id.selected_text_tv)).getText().toString());
    }

    @Test
    public void styleBeyondTheShownSixIsPickedInTheWholeGroupChooser() throws Exception {
        ProductFilterActivity page = open(group("101", "款式", "托特", "水桶", "邮差", "腋下", "马鞍", "手拿", "贝壳"));
        pickInChooser(page, ProductFilterWholeActivity.class, "贝壳");
        tap(page.findViewById(R.id.tv_filter_confirm));
        assertTrue("condition never handed back", runUntil(() -> !handedBack.isEmpty()));
        assertEquals("101:10107;", handedBack.get(0).getFilterCondition().getPPath());
    }

    @Test
    public void categoryBeyondTheShownSixIsPickedInTheCategoryChooser() throws Exception {
        FilterTabBean categories = group("5", "分类", "托特", "水桶", "邮差", "腋下", "马鞍", "手拿", "贝壳");
        FilterTabBean bags = group("5", "包袋", "托特", "水桶", "邮差", "腋下", "马鞍", "手拿", "贝壳");
        bags.setId("50");
        categories.setAllTabs(new ArrayList<>(List.of(bags)));
        ProductFilterActivity page = open(categories);
        pickInChooser(page, ProductFilterCategoryActivity.class, "贝壳");
        tap(page.findViewById(R.id.tv_filter_confirm));
        assertTrue("condition never handed back", runUntil(() -> !handedBack.isEmpty()));
        assertEquals("5:507;", handedBack.get(0).getFilterCondition().getPPath());
    }
}
