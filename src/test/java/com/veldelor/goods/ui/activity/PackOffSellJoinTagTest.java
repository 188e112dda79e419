package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.google.gson.Gson;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Joining a topic tag for a consigned product after pricing: tapping "加入" on a tag joins it and the joined count goes up. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellJoinTagTest {
    private static final long USER_ID = 7581;
    private static final long PRODUCT_ID = 75811;
    private static final long TAG_ID = 75819;
    private ShopServer server;

    @Before
    public void sellerWithProductAndTag() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
        // The launch config's limit of tags per product (the default config has none, which makes every tag read-only).
        AppConfig.setBaseConfig(new Gson().fromJson("{\"tagLimitNum\":5}", BaseConfig.class));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", PRODUCT_ID);
        product.put("name", "Puzzle 手袋");
        product.put("brand", "Loewe");
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(product);
        server.userProducts.put(USER_ID, products);
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", TAG_ID);
        tag.put("title", "通勤包袋");
        server.tags.put(TAG_ID, tag);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void joiningTagRaisesJoinedCount() throws Exception {
        // As SellOptResultFragment opens it after pricing: the product id as "id" in "param".
        Bundle param = new Bundle();
        param.putLong("id", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellJoinTagActivity.class);
        intent.putExtra("param", param);
        PackOffSellJoinTagActivity page = Robolectric.buildActivity(PackOffSellJoinTagActivity.class, intent).setup().get();
        TextView joined = (TextView) page.findViewById(R.id.tv_join_tag_info_before);
        View tags = page.findViewById(R.id.list_tags);
        assertTrue(UserWalletTest.runUntil(() -> "已加入 0".equals(joined.getText().toString())
                && UserWalletTest.texts(tags).contains("通勤包袋"), 10_000));

        // The tag's row in the list of tags that may be joined.
        View row = null;
        for (int i = 0; i < ((ViewGroup) tags).getChildCount(); i++) {
            if (UserWalletTest.texts(((ViewGroup) tags).getChildAt(i)).contains("通勤包袋")) row = ((ViewGroup) tags).getChildAt(i);
        }
        withText(row, "加入").performClick();

        assertTrue(UserWalletTest.runUntil(() -> "已加入 1".equals(joined.getText().toString()), 10_000));
        assertTrue(server.productPaths.get(PRODUCT_ID).contains("18:" + TAG_ID));
    }
}
