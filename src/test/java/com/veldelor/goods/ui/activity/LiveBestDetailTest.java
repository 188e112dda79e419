package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

import shopserver.ShopServer;

/** The live products page asks the backend for the live and book-a-viewing filters and lists each tab's products by its own filter, opening on the tab it is asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LiveBestDetailTest {
    private ShopServer server;

    @Before
    public void productsInALiveAndToBook() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        server.liveProductPpath.put("live", "18:9601");
        server.liveProductPpath.put("subscription", "18:9602");
        SearchResultTest.putProduct(server, 96011, "Birkin 30 in live", "Hermes", 96001);
        server.productPaths.put(96011L, Set.of("18:9601"));
        SearchResultTest.putProduct(server, 96021, "Lady Dior to book", "Dior", 96002);
        server.productPaths.put(96021L, Set.of("18:9602"));
    }

    /** As the empty booked-products tab opens it: defaultTab 1 and hasLiving in "param". */
    private static LiveBestDetailActivity open() {
        Bundle param = new Bundle();
        param.putInt("defaultTab", 1);
        param.putBoolean("hasLiving", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveBestDetailActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(LiveBestDetailActivity.class, intent).setup().get();
    }

    /** What the pager's page at this position shows. */
    private static String page(LiveBestDetailActivity activity, int position) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_live_order + ":" + position);
        return f == null || f.getView() == null ? "" : SearchResultTest.shown(f.getView());
    }

    @Test
    public void eachTabListsTheProductsOfItsFilterAndTheAskedTabIsOpen() throws Exception {
        LiveBestDetailActivity activity = open();
        assertTrue(SearchResultTest.runUntil(15_000, () -> page(activity, 1).contains("Lady Dior to book")));
        assertFalse(page(activity, 1).contains("Birkin 30 in live"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_live_order)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tab).getVisibility());

        activity.findViewById(R.id.fl_live_tab_click).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_live_order)).getCurrentItem());
        assertTrue(SearchResultTest.runUntil(15_000, () -> page(activity, 0).contains("Birkin 30 in live")));
        assertFalse(page(activity, 0).contains("Lady Dior to book"));
    }
}
