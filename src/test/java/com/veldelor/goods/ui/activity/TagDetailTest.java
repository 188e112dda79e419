package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** A tag's page shows the products filed under the tag (asked for with the filter "18:<tag>;") in its grid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class TagDetailTest {
    private static final long TAG_ID = 7347;
    private ShopServer server;

    @Before
    public void tagWithOneProduct() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", TAG_ID);
        tag.put("title", "Vintage bags");
        tag.put("img", "tag/7347.jpg");
        server.tags.put(TAG_ID, tag);
        SearchResultTest.putProduct(server, 97347, "Kelly 28 bag", "Hermes", 97301);
        server.productPaths.put(97347L, Set.of("18:" + TAG_ID));
        SearchResultTest.putProduct(server, 97348, "Speedy 30 bag", "Louis Vuitton", 97302);
    }

    /** As UserAttentionTagsFragment opens it: "tagId" in "param". */
    private static TagDetailActivity open() {
        return open(TAG_ID);
    }

    private static TagDetailActivity open(long tagId) {
        Bundle param = new Bundle();
        param.putLong("tagId", tagId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTagsProducts() throws Exception {
        TagDetailActivity page = open();
        assertTrue("no product row on screen", SearchResultTest.runUntil(() -> {
            View grid = page.findViewById(R.id.loadMoreRecyclerView);
            return grid != null && SearchResultTest.shown(grid).contains("Kelly 28 bag");
        }));
        assertEquals(1, SearchResultTest.productsListed(page));
    }

    @Test
    public void tagWithoutProductsAsksForRecommendationsOnce() throws Exception {
        long emptyTag = TAG_ID + 1;
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", emptyTag);
        tag.put("title", "Empty shelf");
        tag.put("img", "tag/7348.jpg");
        server.tags.put(emptyTag, tag);
        List<Long> guesses = new ArrayList<>(server.guesses);
        server.guesses.clear();
        try {
            String recommended = "/esbiz/app/v1/product/guessYouLike";
            int asked = server.calls(recommended);
            TagDetailActivity page = open(emptyTag);
            assertTrue("recommendations never asked for", SearchResultTest.runUntil(() -> server.calls(recommended) > asked));
            SearchResultTest.runUntil(2_000, () -> false);
            assertEquals(asked + 1, server.calls(recommended));
        } finally {
            server.guesses.addAll(guesses);
        }
    }

    @Test
    public void sortPickedWhileTheNextPageLoadsIsAskedFor() throws Exception {
        long bigTag = TAG_ID + 2;
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", bigTag);
        tag.put("title", "Silk scarves");
        tag.put("img", "tag/7349.jpg");
        server.tags.put(bigTag, tag);
        for (long id = 7_349_001L; id <= 7_349_023L; id++) {
            SearchResultTest.putProduct(server, id, "Silk scarf " + id, "Hermes", 97303);
            server.productPaths.put(id, Set.of("18:" + bigTag));
        }
        String products = "/esbiz/app/v1/product/common";
        TagDetailActivity page = open(bigTag);
        assertTrue("first page never listed", SearchResultTest.runUntil(() -> SearchResultTest.productsListed(page) == 20));
        SearchResultTest.runUntil(1_000, () -> false);
        int asked = server.calls(products);

        // Scrolled to the end, the next page is asked for; the price sort is picked before it answers.
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        list.scrollBy(0, 100_000);
        page.findViewById(R.id.tv_filter_price).performClick();

        assertTrue("the picked sort was never asked for", SearchResultTest.runUntil(() -> server.calls(products) >= asked + 2));
    }
}
