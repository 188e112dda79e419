package com.veldelor.goods.ui.activity.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A wish list's page shows its name and the products matching its keyword and its filter; its edit button opens the list's editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class WishListDetailTest {
    private static final long USER_ID = 7731;
    private static final long WISH_ID = 77311;
    private ShopServer server;

    @Before
    public void signedInUserWithAWishList() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> wish = new LinkedHashMap<>();
        wish.put("wishListId", WISH_ID);
        wish.put("wishListName", "Quokka 通勤包");
        wish.put("keyword", "quokka");
        wish.put("wishListFilterStr", "7:7731;");
        server.wishLists.put(USER_ID, new CopyOnWriteArrayList<>(List.of(wish)));
        putProduct(773101, "Quokka tote", Set.of("7:7731"));
        putProduct(773102, "Quokka clutch", Set.of("7:7732"));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void putProduct(long id, String name, Set<String> paths) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", "Quokka");
        detail.put("price", "900");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
        server.productPaths.put(id, paths);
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
    public void showsNameAndMatchingProductsAndOpensEditor() throws Exception {
        Bundle param = new Bundle();
        param.putLong("wishId", WISH_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListDetailActivity.class).putExtra("param", param);
        WishListDetailActivity page = Robolectric.buildActivity(WishListDetailActivity.class, intent).setup().get();

        TextView title = (TextView) page.findViewById(R.id.tv_header_title);
        assertTrue(runUntil(() -> "Quokka 通勤包".equals(title.getText().toString())));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.id_recyclerview);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));
        assertEquals(1, ((com.veldelor.goods.ui.widget.LoadMoreRecyclerView) list).getAutoLoadAdapter().getInnerAdapter().getItemCount());
        String row = ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_original_price)).getText().toString();
        assertTrue(row, row.contains("Quokka tote"));

        page.findViewById(R.id.tv_header_right).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WishListCreateEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WISH_ID, next.getBundleExtra("param").getLong("wishId"));
    }

    @Test
    public void editorOpensOnThisListWhenItsDetailFails() throws Exception {
        server.wishLists.put(USER_ID, new CopyOnWriteArrayList<>());
        // Without the detail the products are searched unfiltered: only this test's products are served meanwhile.
        Map<Long, Map<String, Object>> others = new HashMap<>(server.products);
        server.products.keySet().retainAll(Set.of(773101L, 773102L));
        try {
            Bundle param = new Bundle();
            param.putLong("wishId", WISH_ID);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListDetailActivity.class).putExtra("param", param);
            WishListDetailActivity page = Robolectric.buildActivity(WishListDetailActivity.class, intent).setup().get();

            // A failed detail still loads the products; once they show, the detail has answered.
            RecyclerView list = (RecyclerView) page.findViewById(R.id.id_recyclerview);
            assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));

            page.findViewById(R.id.tv_header_right).performClick();
            Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(WishListCreateEditActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(WISH_ID, next.getBundleExtra("param").getLong("wishId"));
        } finally {
            server.products.putAll(others);
        }
    }
}
