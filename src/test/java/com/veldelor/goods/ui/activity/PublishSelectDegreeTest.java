package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DegreeBean;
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

/** Publishing: the degree picker lists the backend's degrees for the category and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class PublishSelectDegreeTest {
    private static final int CATEGORY = 7413;

    @Before
    public void pointAppAtServer() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> category = EvaluateFirstPageTest.category(CATEGORY, "上装", 0);
        category.put("degrees", List.of(degree(31, "全新", "吊牌未拆"), degree(32, "九成新", "轻微使用痕迹")));
        server.evaluateCategories.removeIf(c -> Integer.valueOf(CATEGORY).equals(c.get("typeId")));
        server.evaluateCategories.add(category);
    }

    private static Map<String, Object> degree(long id, String name, String ext) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("degreeId", id);
        d.put("degreeName", name);
        d.put("degreeExt", ext);
        return d;
    }

    @Test
    public void tappedDegreeGoesBackToPublishPage() throws Exception {
        // As PublishProductActivity opens it: the second-level category id as "categoryId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSelectDegreeActivity.class);
        intent.putExtra("categoryId", CATEGORY);
        PublishSelectDegreeActivity page = Robolectric.buildActivity(PublishSelectDegreeActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_degree);
        assertTrue(UserWalletTest.runUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0, 10_000));
        assertTrue(UserWalletTest.texts(list.getChildAt(0)).contains("全新"));

        list.getChildAt(1).findViewById(R.id.ll_item).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        DegreeBean picked = (DegreeBean) shadow.getResultIntent().getSerializableExtra("degree");
        assertEquals(32, picked.getId());
        assertEquals("九成新", picked.getValue());
        assertTrue(page.isFinishing());
    }
}
