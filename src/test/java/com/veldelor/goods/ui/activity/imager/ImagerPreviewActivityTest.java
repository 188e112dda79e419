package com.veldelor.goods.ui.activity.imager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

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

import app.res.ResourceIds;
import shopserver.ShopServer;
import you.chen.bannerlibrary.BannerPager;

/** Previewing the photos picked for a free-shipping consignment: opens on the tapped one, pages, the close button shuts it. */
@RunWith(RobolectricTestRunner.class)
public class ImagerPreviewActivityTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void opensOnTheTappedPhotoAndPagesThenCloses() {
        // As SelfSendActivity opens it (through ImagePriviewOpenManger.startWithUrls) for the second of three photos.
        Bundle param = new Bundle();
        param.putStringArrayList(ImagerPreviewActivity.IMGS,
                new ArrayList<>(List.of("/sdcard/DCIM/p0.jpg", "/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p2.jpg")));
        param.putString(ImagerPreviewActivity.DESCS, null);
        param.putInt(ImagerPreviewActivity.POI, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagerPreviewActivity.class).putExtra("param", param);
        ImagerPreviewActivity page = Robolectric.buildActivity(ImagerPreviewActivity.class, intent).setup().get();
        ViewPager2 pager = (ViewPager2) ((BannerPager) page.findViewById(ResourceIds.bp_image_query)).getChildAt(0);
        TextView counter = page.findViewById(ResourceIds.tv_num);

        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        assertEquals(View.GONE, page.findViewById(ResourceIds.tvDesc).getVisibility());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", counter.getText().toString());

        page.findViewById(ResourceIds.iv_close).performClick();
        assertTrue(page.isFinishing());
    }
}
