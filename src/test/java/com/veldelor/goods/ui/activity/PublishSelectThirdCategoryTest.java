package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Publishing: the category picker shows the backend's sub-categories of the item's category as tabs and hands the tapped child back with its tab's title example. */
@RunWith(RobolectricTestRunner.class)
public class PublishSelectThirdCategoryTest {
    private static final int PARENT = 7_540;

    @Before
    public void pointAppAtServer() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> tops = category(7_541, "上衣", PARENT);
        tops.put("titleExample", "白色棉质衬衫");
        tops.put("childList", List.of(category(7_542, "衬衫", 7_541), category(7_543, "T恤", 7_541)));
        server.categories.put(PARENT, List.of(tops, category(7_544, "裤装", PARENT)));
    }

    private static Map<String, Object> category(int id, String name, int parent) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("name", name);
        c.put("parent", parent);
        return c;
    }

    @Test
    public void tappedChildGoesBackWithItsTabsExample() throws Exception {
        // As PublishProductActivity opens it: the second-level category id as "categoryId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSelectThirdCategoryActivity.class);
        intent.putExtra("categoryId", PARENT);
        PublishSelectThirdCategoryActivity page = Robolectric.buildActivity(PublishSelectThirdCategoryActivity.class, intent).setup().get();
        assertTrue(UserWalletTest.runUntil(() -> {
            RecyclerView list = (RecyclerView) page.findViewById(R.id.recycle_view);
            return list != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0;
        }, 10_000));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycle_view);
        assertTrue(UserWalletTest.texts(list.getChildAt(0)).contains("衬衫"));

        list.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ClothingTypeBean picked = (ClothingTypeBean) shadow.getResultIntent().getSerializableExtra("category");
        assertEquals(7_542, picked.getId());
        assertEquals(7_541, picked.getParent());
        assertEquals("白色棉质衬衫", picked.getTitleExample());
    }
}
