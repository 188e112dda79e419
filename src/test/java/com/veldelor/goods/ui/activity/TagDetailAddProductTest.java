package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** On a tag's page a seller taps 添加宝贝, adds one of their products to the tag, and finds it at the top of the tag's grid on coming back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class TagDetailAddProductTest {
    private static final long SELLER = 7437;
    private static final long TAG_ID = 7438;
    private static final long IN_TAG = 97437;
    private static final long NEW_ONE = 97439;
    private ShopServer server;

    @Before
    public void tagWithOneProductAndASellerWithAnother() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", TAG_ID);
        tag.put("title", "Summer linen");
        tag.put("img", "tag/7438.jpg");
        server.tags.put(TAG_ID, tag);
        SearchResultTest.putProduct(server, IN_TAG, "Linen trousers", "Brunello Cucinelli", 97430);
        server.productPaths.put(IN_TAG, ConcurrentHashMap.newKeySet());
        server.productPaths.get(IN_TAG).add("18:" + TAG_ID);
        server.productPaths.remove(NEW_ONE);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", SELLER);
        server.users.put(SELLER, account);
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(Map.of("id", NEW_ONE, "name", "Linen blazer", "brand", "Zegna", "price", "2600"));
        server.userProducts.put(SELLER, products);
        UserBean user = new UserBean();
        user.setId(SELLER);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    /** The row of the add screen's list showing the product of this name, or null. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void addedProductShowsInTheTagsGridOnComingBack() throws Exception {
        // As a product page's tag opens it: "tagId" and "fromProductDetail" in "param".
        Bundle param = new Bundle();
        param.putLong("tagId", TAG_ID);
        param.putBoolean("fromProductDetail", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("param", param);
        ActivityController<TagDetailActivity> tagPage = Robolectric.buildActivity(TagDetailActivity.class, intent).setup();
        TagDetailActivity page = tagPage.get();
        assertTrue("tag's product never listed", SearchResultTest.runUntil(() -> {
            View grid = page.findViewById(R.id.loadMoreRecyclerView);
            return grid != null && SearchResultTest.shown(grid).contains("Linen trousers");
        }));

        tap(page.findViewById(R.id.tv_add));
        Intent addIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("添加宝贝 opened nothing", addIntent);
        tagPage.pause().stop();
        TagAddProductToTagActivity add = Robolectric.buildActivity(TagAddProductToTagActivity.class, addIntent).setup().get();
        ListView list = (ListView) add.findViewById(R.id.loadMoreListView);
        assertTrue(SearchResultTest.runUntil(() -> row(list, "Linen blazer") != null));
        ((CheckBox) row(list, "Linen blazer").findViewById(R.id.cb_select)).setChecked(true);
        tap(add.findViewById(R.id.tv_add_to_tag));
        assertTrue(SearchResultTest.runUntil(add::isFinishing));

        tagPage.restart().start().resume();
        View grid = page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue("added product not in the grid", SearchResultTest.runUntil(() -> SearchResultTest.shown(grid).contains("Linen blazer")));
        assertEquals(2, SearchResultTest.productsListed(page));
    }
}
