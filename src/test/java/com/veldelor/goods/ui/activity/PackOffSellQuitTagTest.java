package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** A consigned product's tag page shows the tags it joined; deleting one, once confirmed, takes the product out of that tag. */
@RunWith(RobolectricTestRunner.class)
public class PackOffSellQuitTagTest {
    private static final long USER_ID = 5614;
    private static final long PRODUCT_ID = 561_401;
    private static final long TAG_ID = 561_402;
    private ShopServer server;

    @Before
    public void sellerWithProductInATag() throws Exception {
        server = BuyOrderListTest.signIn(USER_ID);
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
        tag.put("title", "复古通勤");
        server.tags.put(TAG_ID, tag);
        server.productPaths.put(PRODUCT_ID, ConcurrentHashMap.newKeySet());
        server.productPaths.get(PRODUCT_ID).add("18:" + TAG_ID);
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.tags.remove(TAG_ID);
    }

    @Test
    public void deletingAJoinedTagLowersTheJoinedCount() throws Exception {
        // As the consigned item's info (ProductInfoFragment) opens it: the product id as "id" in "param".
        Bundle param = new Bundle();
        param.putLong("id", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackOffSellJoinTagActivity.class).putExtra("param", param);
        PackOffSellJoinTagActivity page = Robolectric.buildActivity(PackOffSellJoinTagActivity.class, intent).setup().get();
        TextView joined = (TextView) page.findViewById(R.id.tv_join_tag_info_before);
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.tags);
        assertTrue(UserWalletTest.runUntil(() -> "已加入 1".equals(joined.getText().toString()) && tags.getChildCount() == 1, 10_000));

        ViewGroup chip = (ViewGroup) tags.getChildAt(0);
        assertEquals("#复古通勤", ((TextView) chip.getChildAt(0)).getText().toString());
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        chip.getChildAt(1).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(UserWalletTest.texts(confirm.getWindow().getDecorView()).contains("确定删除该商品的话题标签\n#复古通勤 吗？"));
        confirm.findViewById(R.id.rl_reght).performClick();

        assertTrue(UserWalletTest.runUntil(() -> "已加入 0".equals(joined.getText().toString()), 10_000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tags.getVisibility());
        assertFalse(server.productPaths.get(PRODUCT_ID).contains("18:" + TAG_ID));
    }
}
