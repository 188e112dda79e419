package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.activity.SellOptResultActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The guess-you-like feed lists the products the backend guesses, and tapping one opens its product page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class GuessYouLikeTest {
    private ShopServer server;

    @Before
    public void backendGuessesTwoProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        putProduct(7_431_001L, "Triomphe bag", "Celine");
        putProduct(7_431_002L, "Loafers", "Prada");
        server.guesses.clear();
        server.guesses.add(7_431_001L);
        server.guesses.add(7_431_002L);
    }

    private void putProduct(long id, String name, String brand) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", brand);
        detail.put("price", "2999");
        detail.put("sizeName", "M");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
    }

    private static GuessYouLikeFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof GuessYouLikeFragment) return (GuessYouLikeFragment) f;
            GuessYouLikeFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static View rowShowing(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return root instanceof androidx.recyclerview.widget.RecyclerView ? ((ViewGroup) root).getChildAt(i) : hit;
            }
        }
        return null;
    }

    /** The sell result page, which shows guess-you-like, as the sell flow opens it after publishing ("type" and "procId" in "param"). */
    private static SellOptResultActivity openResultPage() {
        Bundle param = new Bundle();
        param.putInt("type", SellOptResultFragment.TYPE_SELL_PUBLISH_CONFIRM_SUCCESS);
        param.putLong("procId", 77L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellOptResultActivity.class);
        intent.putExtra("param", param);
        SellOptResultActivity page = Robolectric.buildActivity(SellOptResultActivity.class, intent).setup().get();
        return page;
    }

    @Test
    public void guessedProductsAreListedAndOpenTheirPage() throws Exception {
        SellOptResultActivity page = openResultPage();
        assertTrue("guess-you-like never asked", runUntil(() -> find(page.getSupportFragmentManager()) != null));
        GuessYouLikeFragment feed = find(page.getSupportFragmentManager());
        LoadMoreRecyclerView list = feed.getView().findViewById(R.id.loadMoreRecycleView);
        assertTrue("guessed products never shown", runUntil(() -> rowShowing(list, "Prada") != null));
        assertEquals(2, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());

        View celine = rowShowing(list, "Celine");
        assertNotNull(celine);
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        celine.performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7_431_001L, next.getBundleExtra("param").getLong("productId"));
    }
}
