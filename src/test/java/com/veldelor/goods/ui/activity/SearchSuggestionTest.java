package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

/** While a word is typed on the search page the backend's suggestions for it are listed; tapping one opens the search results for that suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTest {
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
    public void tappingASuggestionOpensItsResults() throws Exception {
        SearchResultTest.putProduct(server, 7411, "鳄鱼纹铂金包", "Hermes", 7511);
        SearchResultTest.putProduct(server, 7412, "鳄鱼纹卡包", "Hermes", 7511);
        SearchResultTest.putProduct(server, 7413, "羊绒披肩", "Loro Piana", 7512);

        // As the home page's search box opens it.
        SearchProductActivity page = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.editText)).setText("鳄鱼纹");

        ListView suggestions = (ListView) page.findViewById(R.id.search_match_view);
        assertTrue("suggestions never shown", SearchResultTest.runUntil(() -> suggestions.getVisibility() == View.VISIBLE
                && suggestions.getAdapter().getCount() == 2));
        assertEquals("鳄鱼纹", server.lastQuery("/esbiz/api/v1/search/associationWord").get("key"));
        View first = suggestions.getAdapter().getView(0, null, suggestions);
        assertTrue(SearchResultTest.shown(first), SearchResultTest.shown(first).contains("鳄鱼纹铂金包"));

        first.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("no results page opened", next);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getBundleExtra("param").getString("url");
        assertTrue(url, url.startsWith(WebUrls.searchResultUrl + "?"));
        assertEquals("鳄鱼纹铂金包", Uri.decode(Uri.parse(url).getQueryParameter("key")));
    }

    @Test
    public void aWordOverThirtyCharactersIsSuggestedForItsFirstThirty() throws Exception {
        SearchProductActivity page = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class)).setup().get();
        EditText field = (EditText) page.findViewById(R.id.editText);
        field.setText("Hermes Birkin 30 crocodile leather bag");

        assertEquals("Hermes Birkin 30 crocodile lea", field.getText().toString());
        assertTrue(SearchResultTest.runUntil(() -> server.lastQuery("/esbiz/api/v1/search/associationWord") != null
                && server.lastQuery("/esbiz/api/v1/search/associationWord").get("key").startsWith("Hermes Birkin")));
        assertEquals("Hermes Birkin 30 crocodile lea", server.lastQuery("/esbiz/api/v1/search/associationWord").get("key"));
    }
}
