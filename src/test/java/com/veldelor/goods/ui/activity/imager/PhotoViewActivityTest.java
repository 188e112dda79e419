package com.veldelor.goods.ui.activity.imager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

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
import you.chen.bannerlibrary.BannerPager;

/** The product page's picture viewer: opens on the picture tapped in the flipper, counts pages as the user swipes, back closes it. */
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
        // As ProductDetailImageViewFlipper opens it on a tap on the third of four pictures.
        Bundle param = new Bundle();
        param.putStringArrayList("imgs", new ArrayList<>(List.of("p/a.jpg", "p/b.jpg", "p/c.jpg", "p/d.jpg")));
        param.putInt("poi", 2);
        param.putBoolean("isProductDetail", true);
        param.putLong("productId", 7312);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("param", param);
        PhotoViewActivity page = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        BannerPager banner = page.findViewById(R.id.bp_image_query);
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        TextView counter = page.findViewById(R.id.tv_num);

        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/4", counter.getText().toString());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("1/4", counter.getText().toString());

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
