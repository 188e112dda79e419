package com.veldelor.goods.ui.activity.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Wish search results: the page opened for a word keeps it in its box and lists the products matching it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class WishSearchResultTest {
    private ShopServer server;

    @Before
    public void serverWithProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        putProduct(774101, "Wombat scarf");
        putProduct(774102, "Platypus scarf");
    }

    private void putProduct(long id, String name) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", "Austral");
        detail.put("price", "500");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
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
    public void listsProductsMatchingTheWord() throws Exception {
        Bundle param = new Bundle();
        param.putString("key", "wombat");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishSearchResultActivity.class).putExtra("param", param);
        WishSearchResultActivity page = Robolectric.buildActivity(WishSearchResultActivity.class, intent).setup().get();

        assertEquals("wombat", ((EditText) page.findViewById(R.id.et_search)).getText().toString());
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.loadMoreRecyclerView);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));
        assertEquals(1, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());
        String row = ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_original_price)).getText().toString();
        assertTrue(row, row.contains("Wombat scarf"));
    }
}
