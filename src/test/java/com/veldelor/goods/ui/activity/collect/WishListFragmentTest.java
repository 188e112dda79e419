package com.veldelor.goods.ui.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The favourites' wish tab lists the user's wish lists; in edit mode (the header's edit icon) deleting one, once confirmed, removes it there and on the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class WishListFragmentTest {
    private static final long USER_ID = 7637;
    private ShopServer server;

    @Before
    public void signedInUserWithWishLists() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        server.wishLists.put(USER_ID, new CopyOnWriteArrayList<>(List.of(wish(76371, "通勤包"), wish(76372, "小白鞋"))));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static Map<String, Object> wish(long id, String name) {
        Map<String, Object> wish = new LinkedHashMap<>();
        wish.put("wishListId", id);
        wish.put("wishListName", name);
        return wish;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void wishTabListsWishListsAndDeletesOneInEditMode() throws Exception {
        ProductCollectActivity page = Robolectric.buildActivity(ProductCollectActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tab_layout);
        tabs.getTabAt(ProductCollectActivity.TAB_WISH).select();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.wish_list);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getLayoutManager().findViewByPosition(0) != null));
        assertEquals("通勤包", title(list, 0));
        View edit = page.findViewById(R.id.iv_header_right);
        assertTrue(runUntil(() -> edit.getVisibility() == View.VISIBLE));

        edit.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(runUntil(() -> server.wishLists.get(USER_ID).size() == 1));
        assertEquals(76372L, ((Number) server.wishLists.get(USER_ID).get(0).get("wishListId")).longValue());
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getLayoutManager().findViewByPosition(0) != null
                && "小白鞋".equals(title(list, 0))));
    }
}
