package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A topic page shows the topic's title and its products, and sharing the loaded topic goes on to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
    private static final long TOPIC_ID = 61;

    @Before
    public void topicWithOneProduct() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", 9001);
        product.put("name", "Wool coat");
        product.put("brandName", "Atelier");
        product.put("price", "1200");
        List<Map<String, Object>> products = new ArrayList<>();
        products.add(Map.of("product", product));
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("title", "Autumn coats");
        topic.put("image", "topic/61.jpg");
        topic.put("productList", products);
        server.topics.put(TOPIC_ID, topic);
    }

    /** As RecommendProductFragment opens it: "topicId" in "param". */
    private static TopicDetailActivity open() {
        Bundle param = new Bundle();
        param.putLong("topicId", TOPIC_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static boolean showsPrice(TopicDetailActivity page, String price) {
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView shown = grid.getChildAt(i).findViewById(R.id.tv_discount);
            if (shown != null && price.equals(shown.getText().toString())) return true;
        }
        return false;
    }

    private static String title(TopicDetailActivity page) {
        return ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString();
    }

    @Test
    public void showsTopicTitleAndItsProducts() throws Exception {
        TopicDetailActivity page = open();
        assertTrue(runUntil(() -> "Autumn coats".equals(title(page)), 10_000));
        assertTrue(runUntil(() -> showsPrice(page, "\u00a51200"), 5_000));
    }

    @Test
    public void sharingTheLoadedTopicGoesOnToWeChat() throws Exception {
        TopicDetailActivity page = open();
        assertTrue(runUntil(() -> "Autumn coats".equals(title(page)), 10_000));
        page.findViewById(R.id.iv_header_right).performClick();
        ShadowLooper.idleMainLooper();
        // No WeChat is installed here, so the share path ends at the app's own install prompt.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
