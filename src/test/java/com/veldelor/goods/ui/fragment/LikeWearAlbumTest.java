package com.veldelor.goods.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.activity.LikeActPhotosActivity;
import com.veldelor.goods.ui.activity.LikePhotoVideoPagerActivity;
import com.veldelor.goods.ui.activity.UserHomepageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A home page's like photo wall: a photo opens the like pager at it, "more" opens the user's like album. */
@RunWith(RobolectricTestRunner.class)
public class LikeWearAlbumTest {
    private static final long OWNER = 7_521L;

    @Before
    public void ownerWithTwoWallPhotos() throws Exception {
        ShopServer server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("userNickname", "Nora");
        home.put("photoWall", List.of(photo("7522", "7523"), photo("7524", "7525")));
        server.homePages.put(OWNER, home);
    }

    private static Map<String, Object> photo(String id, String itemId) {
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", id);
        photo.put("itemId", itemId);
        photo.put("type", 1);
        photo.put("pictureUrl", "like/" + itemId + ".jpg");
        return photo;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static LikeWearAlbumFragment wall(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof LikeWearAlbumFragment && f.getView() != null) return (LikeWearAlbumFragment) f;
            LikeWearAlbumFragment inner = wall(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void photoOpensThePagerAndMoreOpensTheAlbum() throws Exception {
        // As a seller's home page is opened: "userId" in "param".
        Bundle param = new Bundle();
        param.putLong("userId", OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class);
        intent.putExtra("param", param);
        UserHomepageActivity page = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        assertTrue("photo wall never shown", runUntil(() -> wall(page.getSupportFragmentManager()) != null));
        RecyclerView photos = (RecyclerView) wall(page.getSupportFragmentManager()).getView().findViewById(R.id.recycler);
        assertTrue(runUntil(() -> photos.findViewHolderForAdapterPosition(1) != null));

        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        Intent pager = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LikePhotoVideoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(OWNER, pager.getBundleExtra("param").getLong("userId"));
        assertEquals("7524", pager.getBundleExtra("param").getString("id"));
        assertEquals("7525", pager.getBundleExtra("param").getString("itemId"));

        wall(page.getSupportFragmentManager()).getView().findViewById(R.id.ll_more).performClick();
        Intent album = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LikeActPhotosActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(OWNER, album.getBundleExtra("param").getLong("userId"));
    }
}
