package com.veldelor.goods.ui.activity.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;


import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A new wish list's preview lists the products matching the picked options; creating it under a typed name stores that selection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2", qualifiers = "h2400dp")
public class WishPreviewTest {
    private static final long USER_ID = 7761;
    private ShopServer server;

    @Before
    public void signedInUser() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        AppConfig.setUser(user);
        server.wishLists.put(USER_ID, new CopyOnWriteArrayList<>());
        putProduct(776101, "Kiwi loafer", "7:7761");
        putProduct(776102, "Kiwi sneaker", "7:7762");
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private void putProduct(long id, String name, String path) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", name);
        detail.put("brand", "Aotearoa");
        detail.put("price", "700");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("detail", detail);
        server.products.put(id, product);
        server.productPaths.put(id, Set.of(path));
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
    public void listsMatchesAndCreatesTheListUnderTypedName() throws Exception {
        Bundle param = new Bundle();
        param.putString("filterStr", "7:7761");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishPreviewActivity.class).putExtra("param", param);
        WishPreviewActivity page = Robolectric.buildActivity(WishPreviewActivity.class, intent).setup().get();

        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));
        assertEquals(1, list.getAutoLoadAdapter().getInnerAdapter().getItemCount());
        String row = ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_original_price)).getText().toString();
        assertTrue(row, row.contains("Kiwi loafer"));

        page.findViewById(R.id.tv_created_wish).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText name = (EditText) sheet.findViewById(R.id.name_text);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        name.setText("上班穿");
        sheet.findViewById(R.id.dlg_title_right_text).performClick();

        List<Map<String, Object>> mine = server.wishLists.get(USER_ID);
        assertTrue(runUntil(() -> mine.size() == 1));
        assertEquals("上班穿", mine.get(0).get("wishListName"));
        assertEquals("7:7761", mine.get(0).get("wishListFilterStr"));
    }

    @Test
    public void nameFieldKeepsWhatFitsInThirtyUnits() throws Exception {
        Bundle param = new Bundle();
        param.putString("keyword", "kiwi");
        param.putString("filterStr", "7:7761");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishPreviewActivity.class).putExtra("param", param);
        WishPreviewActivity page = Robolectric.buildActivity(WishPreviewActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_created_wish).performClick();
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_text);
        // The suggested name comes first.
        assertTrue(runUntil(() -> name.getText().length() > 0));
        String letters29 = "abcdefghijklmnopqrstuvwxyzabc";

        // A paste that passes 30 units only at its last character keeps the rest.
        name.setText(letters29 + "中");
        assertEquals(letters29, name.getText().toString());
        // A double-width character that would end at unit 31 is left out.
        name.setText(letters29 + "中d");
        assertEquals(letters29, name.getText().toString());
        // Typing over a selection of a full field counts only the text that stays.
        name.setText("abcdefghijklmnopqrstuvwxyz1234");
        name.getText().replace(0, 4, "WXYZ");
        assertEquals("WXYZefghijklmnopqrstuvwxyz1234", name.getText().toString());
    }
}
