package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A user's like album ("more" of the home page's photo wall) lists the posts by tab (all, videos); a photo opens the like pager at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LikeActPhotosTest {
    private static final long OWNER = 7_511L;
    private ShopServer server;

    @Before
    public void ownerWithAPhotoAndAVideo() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", "7512");
        group.put("publishTime", 1_780_000_000_000L);
        group.put("itemInfo", Map.of("userId", OWNER, "nickName", "Mia"));
        group.put("itemList", List.of(item("7513", 1), item("7514", 2)));
        server.likePhotoWalls.put(OWNER, List.of(group));
    }

    private static Map<String, Object> item(String itemId, int type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemId", itemId);
        item.put("type", type);
        item.put("pictureUrl", "like/" + itemId + ".jpg");
        return item;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The list of the tab at this position ("全部", "视频", "照片"). */
    private static RecyclerView tab(LikeActPhotosActivity page, int position) {
        Fragment f = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** How many posts (photo cells) a list shows. */
    private static int photos(View root) {
        int n = root.getId() == R.id.iv_photo && root.getVisibility() == View.VISIBLE ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += photos(((ViewGroup) root).getChildAt(i));
        }
        return n;
    }

    @Test
    public void albumListsPostsByTabAndAPhotoOpensThePager() throws Exception {
        // As the photo wall's "more" opens it: "userId" in "param".
        Bundle param = new Bundle();
        param.putLong("userId", OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeActPhotosActivity.class);
        intent.putExtra("param", param);
        LikeActPhotosActivity page = Robolectric.buildActivity(LikeActPhotosActivity.class, intent).setup().get();

        assertTrue("album never listed", runUntil(() -> photos(tab(page, 0)) == 2));
        assertTrue("videos never listed", runUntil(() -> photos(tab(page, 1)) == 1));

        RecyclerView all = tab(page, 0);
        assertTrue(runUntil(() -> all.findViewHolderForAdapterPosition(1) != null));
        all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LikePhotoVideoPagerActivity.class.getName(), next.getComponent().getClassName());
        Bundle opened = next.getBundleExtra("param");
        assertEquals(OWNER, opened.getLong("userId"));
        assertEquals("7512", opened.getString("id"));
        assertEquals("7513", opened.getString("itemId"));
    }
}
