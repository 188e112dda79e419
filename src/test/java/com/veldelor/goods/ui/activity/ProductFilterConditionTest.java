package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.bean.ProductFilterConditionBean;
import com.veldelor.goods.cache.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The filter page loads on open and shows the sub-types of its type from the local "clothingTypes" cache without asking the backend for types. */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterConditionTest {
    // A type no other page uses, so the page's in-memory cache has nothing for it.
    private static final int TYPE = 9137;
    private static final String TYPES_PATH = AppConfig.apiVersion + "/category/list";
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private static boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void typesFromLocalCacheAreShownWithoutAskingBackend() throws Exception {
        ClothingTypeBean parent = new ClothingTypeBean(TYPE, "女装");
        parent.setChildList(Arrays.asList(new ClothingTypeBean(TYPE * 10 + 1, "连衣裙"), new ClothingTypeBean(TYPE * 10 + 2, "半身裙")));
        CacheManager.getInstance().put("clothingTypes", new LocalCacheClothingType(Arrays.asList(new ClothingTypeBean(1, "其他"), parent)), 3600);
        assertNotNull(CacheManager.getInstance().get("clothingTypes"));
        int asked = server.calls(TYPES_PATH);

        // As BuyProductListFilterFragment builds it for the "filter" button.
        Bundle param = new Bundle();
        param.putInt("type", TYPE);
        param.putSerializable("filterCondition", new ProductFilterConditionBean());
        param.putInt("typeEnumDegrees", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListFilterConditionActivity.class);
        intent.putExtra("param", param);
        ProductListFilterConditionActivity page = Robolectric.buildActivity(ProductListFilterConditionActivity.class, intent).setup().get();

        final ViewGroup tags = (ViewGroup) page.findViewById(R.id.tag_filter_clothing_type);
        assertTrue("types never shown", runUntil(10_000, () -> tags.getChildCount() == 2));
        runUntil(500, () -> false);

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_condition_type).getVisibility());
        assertEquals(2, tags.getChildCount());
        assertEquals("连衣裙", ((CheckBox) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("半身裙", ((CheckBox) tags.getChildAt(1).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(asked, server.calls(TYPES_PATH));
    }
}
