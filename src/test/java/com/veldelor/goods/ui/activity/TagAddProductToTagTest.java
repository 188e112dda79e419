package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A seller adds products on sale to a topic tag: a product already in the tag can't be picked; the picked one joins the tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class TagAddProductToTagTest {
    private static final long SELLER = 7361;
    private static final long TAG_ID = 7365;
    private static final long NEW_ONE = 7391;
    private static final long IN_TAG = 7392;
    private ShopServer server;

    @Before
    public void sellerWithTwoProducts() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", SELLER);
        server.users.put(SELLER, account);
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(Map.of("id", NEW_ONE, "name", "Linen shirt", "brand", "Loro Piana", "price", "880"));
        products.add(Map.of("id", IN_TAG, "name", "Wool scarf", "brand", "Acne", "price", "420"));
        server.userProducts.put(SELLER, products);
        server.productPaths.remove(NEW_ONE);
        server.productPaths.put(IN_TAG, ConcurrentHashMap.newKeySet());
        server.productPaths.get(IN_TAG).add("18:" + TAG_ID);
        UserBean user = new UserBean();
        user.setId(SELLER);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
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

    /** The row on screen showing the product of this name, or null. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void pickedProductJoinsTheTag() throws Exception {
        // As a tag's product list opens it: "tagId" and "tagTitle" in "param".
        Bundle param = new Bundle();
        param.putLong("tagId", TAG_ID);
        param.putString("tagTitle", "Quiet luxury");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagAddProductToTagActivity.class).putExtra("param", param);
        TagAddProductToTagActivity page = Robolectric.buildActivity(TagAddProductToTagActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.loadMoreListView);
        assertTrue(runUntil(() -> row(list, "Linen shirt") != null && row(list, "Wool scarf") != null));

        assertEquals(View.VISIBLE, row(list, "Linen shirt").findViewById(R.id.cb_select).getVisibility());
        assertEquals(View.GONE, row(list, "Wool scarf").findViewById(R.id.cb_select).getVisibility());
        assertEquals("已加入该话题标签", ((TextView) row(list, "Wool scarf").findViewById(R.id.tv_reason)).getText().toString());

        ((CheckBox) row(list, "Linen shirt").findViewById(R.id.cb_select)).setChecked(true);
        page.findViewById(R.id.tv_add_to_tag).performClick();

        assertTrue(runUntil(page::isFinishing));
        assertTrue(server.productPaths.get(NEW_ONE).contains("18:" + TAG_ID));
    }
}
