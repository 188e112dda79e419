package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import shopserver.ShopServer;

/** The search page lists the backend's hot search words; tapping one opens the search results for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHotWordTest {
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
        server.hotSearchWords.clear();
    }

    @Test
    public void tappingAHotWordOpensItsResults() throws Exception {
        server.hotSearchWords.add(Map.of("word", "老花托特包", "hotFlag", true));
        server.hotSearchWords.add(Map.of("word", "羊绒开衫", "hotFlag", false));

        // As the home page's search box opens it.
        SearchProductActivity page = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class)).setup().get();
        View section = page.findViewById(R.id.ll_search_hot_key);
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.tag_search_hotkey);
        assertTrue("hot words never shown", SearchResultTest.runUntil(() -> section.getVisibility() == View.VISIBLE
                && SearchResultTest.shown(tags).equals("老花托特包\n羊绒开衫\n")));

        ((TextView) tags.getChildAt(1).findViewById(R.id.tagTV)).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("no results page opened", next);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getBundleExtra("param").getString("url");
        assertTrue(url, url.startsWith(WebUrls.searchResultUrl + "?"));
        assertEquals("羊绒开衫", Uri.decode(Uri.parse(url).getQueryParameter("key")));
    }
}
