package com.veldelor.goods.ui.activity.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Creating a wish list: options picked hand their selection to the preview; editing one: a new name typed in its row is saved with the list's keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class WishListCreateEditTest {
    private static final long USER_ID = 7752;
    private static final long WISH_ID = 77521;
    private ShopServer server;
    private Map<String, Object> wish;

    @Before
    public void signedInUserWithAWishList() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        wish = new LinkedHashMap<>();
        wish.put("wishListId", WISH_ID);
        wish.put("wishListName", "旧名字");
        wish.put("keyword", "emu");
        server.wishLists.put(USER_ID, new CopyOnWriteArrayList<>(List.of(wish)));
        if (server.wishOptions.isEmpty()) {
            Map<String, Object> child = new LinkedHashMap<>();
            child.put("id", "21");
            child.put("realId", "21");
            child.put("name", "包袋");
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("name", "品类");
            category.put("typeId", "3");
            category.put("realId", "3");
            category.put("children", List.of(child));
            server.wishOptions.add(category);
        }
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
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
    public void renamesTheListAndSavesIt() throws Exception {
        Bundle param = new Bundle();
        param.putLong("wishId", WISH_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListCreateEditActivity.class).putExtra("param", param);
        WishListCreateEditActivity page = Robolectric.buildActivity(WishListCreateEditActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_category);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null
                && "旧名字".equals(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.textViewWishOptDesc)).getText().toString())));
        assertEquals("保存", ((TextView) page.findViewById(R.id.tv_preview)).getText().toString());

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.linearLayout_itemGroup).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EditText name = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.editTextName);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("新名字");
        View save = page.findViewById(R.id.btn_preview);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        assertTrue(runUntil(() -> "新名字".equals(wish.get("wishListName"))));
        assertEquals("emu", wish.get("keyword"));
        assertTrue(runUntil(page::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingKeepsASavedConditionWhoseIdBeginsAnother() throws Exception {
        // Condition (type 76) "1" and "10" were saved; the detail names both.
        wish.put("wishListFilterStr", "76:1,10");
        wish.put("wishListFilterInfoList", List.of(Map.of("typeId", "76", "infoList",
                List.of(Map.of("id", "1", "name", "全新"), Map.of("id", "10", "name", "99新")))));
        Bundle param = new Bundle();
        param.putLong("wishId", WISH_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListCreateEditActivity.class).putExtra("param", param);
        WishListCreateEditActivity page = Robolectric.buildActivity(WishListCreateEditActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_category);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));

        page.findViewById(R.id.btn_preview).performClick();

        assertTrue(runUntil(page::isFinishing));
        assertEquals("76:1,10", wish.get("wishListFilterStr"));
    }

    @Test
    public void aSavedPlainPickAfterAGroupStaysInTheSummaryWhenThatGroupChanges() throws Exception {
        // Style (7): the group 手提 (大号, 小号) and then the plain 斜挎; 大号 and 斜挎 were saved.
        Map<String, Object> style = Map.of("name", "款式", "typeId", "7", "realId", "7", "children", List.of(
                Map.of("id", "71", "realId", "71", "name", "手提", "children", List.of(
                        Map.of("id", "711", "realId", "711", "name", "大号"), Map.of("id", "712", "realId", "712", "name", "小号"))),
                Map.of("id", "72", "realId", "72", "name", "斜挎")));
        server.wishOptions.add(style);
        try {
            wish.put("wishListFilterStr", "7:711,72");
            wish.put("wishListFilterInfoList", List.of(Map.of("typeId", "7", "infoList",
                    List.of(Map.of("id", "711", "name", "大号"), Map.of("id", "72", "name", "斜挎")))));
            Bundle param = new Bundle();
            param.putLong("wishId", WISH_ID);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListCreateEditActivity.class).putExtra("param", param);
            WishListCreateEditActivity page = Robolectric.buildActivity(WishListCreateEditActivity.class, intent).setup().get();
            RecyclerView list = (RecyclerView) page.findViewById(R.id.list_category);
            int row = server.wishOptions.indexOf(style) + 1;
            assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(row) != null));

            list.getLayoutManager().findViewByPosition(row).findViewById(R.id.linearLayout_itemGroup).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            android.view.ViewGroup handbag = (android.view.ViewGroup) ((android.view.ViewGroup) list.getLayoutManager()
                    .findViewByPosition(row).findViewById(R.id.linearLayout_items)).getChildAt(0);
            ((android.view.ViewGroup) handbag.getChildAt(1)).getChildAt(1).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

            String summary = ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(R.id.textViewWishOptDesc)).getText().toString();
            assertTrue(summary, summary.contains("斜挎"));
        } finally {
            server.wishOptions.remove(style);
        }
    }

    @Test
    public void resetWithANameThenPickingAnOptionBringsTheResetButtonBack() throws Exception {
        Bundle param = new Bundle();
        param.putLong("wishId", WISH_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListCreateEditActivity.class).putExtra("param", param);
        WishListCreateEditActivity page = Robolectric.buildActivity(WishListCreateEditActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_category);
        View reset = page.findViewById(R.id.tv_header_right);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(1) != null && reset.getVisibility() == View.VISIBLE));

        reset.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.linearLayout_itemGroup).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((android.view.ViewGroup) ((android.view.ViewGroup) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.linearLayout_items)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, reset.getVisibility());
    }

    @Test
    public void createModeHandsPickedOptionsToPreview() throws Exception {
        WishListCreateEditActivity page = Robolectric.buildActivity(WishListCreateEditActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_category);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(1) != null));
        assertEquals("预览", ((TextView) page.findViewById(R.id.tv_preview)).getText().toString());

        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.linearLayout_itemGroup).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        android.view.ViewGroup options = (android.view.ViewGroup) ((android.view.ViewGroup) list.getLayoutManager()
                .findViewByPosition(1).findViewById(R.id.linearLayout_items)).getChildAt(0);
        options.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View preview = page.findViewById(R.id.btn_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        preview.performClick();

        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WishPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3:21", next.getBundleExtra("param").getString("filterStr"));
    }
}
