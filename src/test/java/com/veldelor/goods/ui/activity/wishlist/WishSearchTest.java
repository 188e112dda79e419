package com.veldelor.goods.ui.activity.wishlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import shopserver.ShopServer;

/** The wish search box: a typed word sent with the keyboard's search key, or a tapped suggested word, opens the wish search results for that word. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class WishSearchTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void typedWordOpensItsResults() {
        WishSearchActivity page = Robolectric.buildActivity(WishSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText box = (EditText) page.findViewById(R.id.et_search);
        box.setText("  quokka  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WishSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("quokka", next.getBundleExtra("param").getString("key"));
    }

    @Test
    public void tappedSuggestedWordOpensItsResults() throws Exception {
        ShopServer.shared().wishSearchWords.clear();
        ShopServer.shared().wishSearchWords.add(Map.of("word", "链条斜挎包"));
        ShopServer.shared().wishSearchWords.add(Map.of("word", "羊皮短靴"));
        WishSearchActivity page = Robolectric.buildActivity(WishSearchActivity.class).setup().get();
        View section = page.findViewById(R.id.ll_search_hot_key);
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.tag_search_hotkey);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !(section.getVisibility() == View.VISIBLE && tags.getChildCount() == 2)) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("suggested words never shown", View.VISIBLE, section.getVisibility());
        TextView second = (TextView) tags.getChildAt(1).findViewById(R.id.tagTV);
        assertEquals("羊皮短靴", second.getText().toString());

        second.performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WishSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("羊皮短靴", next.getBundleExtra("param").getString("key"));
    }
}
