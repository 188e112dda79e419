package com.veldelor.goods.ui.activity.wishlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import shopserver.ShopServer;

/** The wish search box: a typed word sent with the keyboard's search key opens the wish search results for that word. */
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
}
