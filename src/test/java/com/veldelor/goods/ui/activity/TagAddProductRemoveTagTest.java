package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.ClickUtils;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.dialog.ConfirmDialog;
import shopserver.ShopServer;

/** A tag's add-products page lists the tags each of the seller's products joined; removing one takes the product out of that tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class TagAddProductRemoveTagTest {
    private static final long SELLER = 5613;
    private static final long TAG_ID = 561_301;
    private static final long OTHER_TAG = 561_302;
    private static final long PRODUCT = 561_311;
    private ShopServer server;

    @Before
    public void sellerWithAProductInTwoTags() throws Exception {
        server = BuyOrderListTest.signIn(SELLER);
        // The launch config's limit of tags per product.
        AppConfig.setBaseConfig(new Gson().fromJson("{\"tagLimitNum\":5}", BaseConfig.class));
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(Map.of("id", PRODUCT, "name", "Cashmere coat", "brand", "Max Mara", "price", "5200"));
        server.userProducts.put(SELLER, products);
        for (long id : new long[] {TAG_ID, OTHER_TAG}) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagId", id);
            tag.put("title", id == TAG_ID ? "冬季大衣" : "极简");
            server.tags.put(id, tag);
        }
        server.productPaths.put(PRODUCT, ConcurrentHashMap.newKeySet());
        server.productPaths.get(PRODUCT).add("18:" + OTHER_TAG);
        UserBean user = new UserBean();
        user.setId(SELLER);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
        server.tags.remove(TAG_ID);
        server.tags.remove(OTHER_TAG);
    }

    private static View row(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "Cashmere coat".contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static String tagDesc(ListView list) {
        return ((TextView) row(list).findViewById(R.id.tv_tag_desc)).getText().toString();
    }

    @Test
    public void removingAJoinedTagTakesTheProductOutOfIt() throws Exception {
        // As a tag's product list opens it: "tagId" and "tagTitle" in "param".
        Bundle param = new Bundle();
        param.putLong("tagId", TAG_ID);
        param.putString("tagTitle", "冬季大衣");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagAddProductToTagActivity.class).putExtra("param", param);
        TagAddProductToTagActivity page = Robolectric.buildActivity(TagAddProductToTagActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.loadMoreListView);
        assertTrue(UserWalletTest.runUntil(() -> row(list) != null && tagDesc(list).startsWith("已加入 1"), 10_000));

        // The joined count opens the product's tags; each tag has its delete icon.
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        row(list).findViewById(R.id.tv_tag_desc).performClick();
        ViewGroup chip = (ViewGroup) ((ViewGroup) row(list).findViewById(R.id.tags)).getChildAt(0);
        assertEquals("#极简", ((TextView) chip.getChildAt(0)).getText().toString());
        chip.getChildAt(1).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(UserWalletTest.texts(confirm.getWindow().getDecorView()).contains("删除该商品的话题标签 #极简 吗？"));
        confirm.findViewById(R.id.rl_reght).performClick();

        assertTrue(UserWalletTest.runUntil(() -> row(list) != null && tagDesc(list).startsWith("已加入 0"), 10_000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.productPaths.get(PRODUCT).contains("18:" + OTHER_TAG));
    }
}
