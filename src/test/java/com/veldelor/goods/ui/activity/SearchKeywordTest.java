package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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

import shopserver.ShopServer;

/** Searching a typed keyword opens the search results for it, and a signed-out user finds it among the recent searches next time. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setUser(null);
    }

    /** As the home page's search box opens it. */
    private static SearchProductActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class);
        return Robolectric.buildActivity(SearchProductActivity.class, intent).setup().get();
    }

    @Test
    public void typedKeywordOpensItsResultsAndStaysInRecentSearches() throws Exception {
        SearchProductActivity page = open();
        SearchResultTest.runUntil(1_000, () -> false);
        ((EditText) page.findViewById(R.id.editText)).setText("驼色羊绒大衣");
        page.findViewById(R.id.searchMsgView).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("no results page opened", next);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getBundleExtra("param").getString("url");
        assertTrue(url, url.startsWith(WebUrls.searchResultUrl + "?"));
        assertEquals("驼色羊绒大衣", Uri.decode(Uri.parse(url).getQueryParameter("key")));

        SearchResultTest.runUntil(1_000, () -> false);
        SearchProductActivity again = open();
        assertTrue("keyword not among recent searches",
                SearchResultTest.runUntil(() -> SearchResultTest.shown(again.findViewById(R.id.tag_search_history)).contains("驼色羊绒大衣")));
    }
}
