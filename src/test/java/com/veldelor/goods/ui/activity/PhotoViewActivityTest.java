package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.imagerpreview.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The photo viewer of a product's pictures: opens on the tapped one, counts pages as the user swipes, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void opensOnTheTappedPictureAndPagesThenCloses() {
        // As ProductImagePagerAdapter opens it when the second of three pictures is tapped.
        Bundle param = new Bundle();
        param.putStringArrayList("imgs", new ArrayList<>(List.of("p/a.jpg", "p/b.jpg", "p/c.jpg")));
        param.putInt("poi", 1);
        param.putBoolean("isProductDetail", true);
        param.putLong("productId", 7311);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("param", param);
        PhotoViewActivity page = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.pop_photo);
        TextView counter = page.findViewById(R.id.tv_num);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", counter.getText().toString());

        PhotoView shown = (PhotoView) pager.getChildAt(pager.getChildCount() - 1);
        shown.performClick();
        assertTrue(page.isFinishing());
    }
}
