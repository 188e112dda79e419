package com.veldelor.goods.ui.activity.onekeysell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.util.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The one-key sell page shows the backend's resell banners as a carousel with one indicator bar each; tapping a banner opens its router's page. */
@RunWith(RobolectricTestRunner.class)
public class OneKeySellBannerTest {
    private ShopServer server;

    @Before
    public void twoBanners() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        AppConfig.setUser(null);
        server.resellBanners.clear();
        server.resellBanners.add(Map.of("id", 8231, "imageUrl", url + "/pictures/resell-8231.png", "router", "zhier://productdetail?id=98231"));
        server.resellBanners.add(Map.of("id", 8232, "imageUrl", url + "/pictures/resell-8232.png", "router", "zhier://productdetail?id=98232"));
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void bannersShowAndOpenTheirRouter() throws Exception {
        // As BuyOrderDetailFragment opens it: "orderId" in "param".
        Bundle param = new Bundle();
        param.putLong("orderId", 8231);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeySellActivity.class).putExtra("param", param);
        OneKeySellActivity page = Robolectric.buildActivity(OneKeySellActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);

        assertTrue("banners never shown", runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_indicator)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_banner_container).getVisibility());

        while (shadowOf(page).getNextStartedActivity() != null) { } // pages opened before the tap
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        pager.getChildAt(0).performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBundleExtra("param").getString("url").contains("id=98231"));
    }
}
