package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.LikeGiftDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A like photo opened from a home page's photo wall shows its owner and products; a picked product opens its similar ones; the viewer follows the owner, or likes the owner with a gift. */
@RunWith(RobolectricTestRunner.class)
public class LikePhotoVideoPagerTest {
    private static final long VIEWER = 7_491L;
    private static final long OWNER = 7_492L;
    private ShopServer server;

    @Before
    public void ownerWithOnePhoto() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean viewer = new UserBean();
        viewer.setId(VIEWER);
        AppConfig.setUser(viewer);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", VIEWER);
        server.users.put(VIEWER, account);
        server.follows.remove(VIEWER);
        server.likePhotoWalls.put(OWNER, List.of(photoGroup(false)));
        server.likesReceived.remove(OWNER);
        server.likeGifts.clear();
        server.likeGifts.add(Map.of("id", 7_497L, "name", "Rose", "image", "gift/rose.png"));
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    /** A wall group of the owner with one photo; displayLike shows the like button instead of follow. */
    private static Map<String, Object> photoGroup(boolean displayLike) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", OWNER);
        info.put("nickName", "Lily");
        info.put("userBrief", "Linen all summer");
        info.put("displayLike", displayLike);
        info.put("likeType", 1);
        info.put("attentionType", 1);
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("itemId", "7493");
        photo.put("type", 1);
        photo.put("pictureUrl", "like/7493.jpg");
        photo.put("productList", List.of(
                Map.of("id", 7_494L, "brand", "Celine", "price", "3200", "isPick", 0),
                Map.of("id", 7_495L, "brand", "Loewe", "price", "", "isPick", 1)));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", "7496");
        group.put("publishTime", 1_780_000_000_000L);
        group.put("itemInfo", info);
        group.put("itemList", List.of(photo));
        return group;
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String text(LikePhotoVideoPagerActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** As the home page's photo wall opens it: "userId", "id", "itemId" and "itemType" 0. */
    private static LikePhotoVideoPagerActivity open() throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("userId", OWNER);
        param.putString("id", "7496");
        param.putString("itemId", "7493");
        param.putInt("itemType", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikePhotoVideoPagerActivity.class);
        intent.putExtra("param", param);
        LikePhotoVideoPagerActivity page = Robolectric.buildActivity(LikePhotoVideoPagerActivity.class, intent).setup().get();
        assertTrue("photo never shown", runUntil(() -> "Lily".equals(text(page, R.id.tv_user_name))));
        return page;
    }

    @Test
    public void photoShowsOwnerAndProductsAndAPickOpensSimilarOnes() throws Exception {
        LikePhotoVideoPagerActivity page = open();
        assertEquals("Linen all summer", text(page, R.id.tv_user_introduction));
        RecyclerView products = (RecyclerView) page.findViewById(R.id.recyclerView_product);
        assertTrue(runUntil(() -> products.findViewHolderForAdapterPosition(1) != null));
        assertEquals("Celine", ((TextView) products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_brand)).getText().toString());

        products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_root).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LikeSimilarityProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7_495L, next.getBundleExtra("param").getLong("id"));
    }

    @Test
    public void viewerFollowsTheOwner() throws Exception {
        LikePhotoVideoPagerActivity page = open();
        assertEquals("关注", text(page, R.id.tv_attention_btn));
        page.findViewById(R.id.tv_attention_btn).performClick();
        assertTrue("never followed", runUntil(() -> "已关注".equals(text(page, R.id.tv_attention_btn))));
        assertTrue(server.follows.get(VIEWER).contains(OWNER));
    }

    @Test
    public void viewerLikesTheOwnerWithAGift() throws Exception {
        server.likePhotoWalls.put(OWNER, List.of(photoGroup(true)));
        LikePhotoVideoPagerActivity page = open();
        page.findViewById(R.id.iv_like_btn).performClick();
        PopupWindow gifts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup giftRow = (ViewGroup) gifts.getContentView();
        assertTrue("gifts never offered", runUntil(() -> giftRow.getChildCount() == 1));
        assertEquals("Rose", ((TextView) giftRow.getChildAt(0)).getText().toString());

        giftRow.getChildAt(0).performClick();
        assertTrue("never liked", runUntil(() -> server.likesReceived.containsKey(OWNER)));
        assertEquals(Map.of("fromUserId", VIEWER, "giftId", 7_497L), server.likesReceived.get(OWNER).get(0));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof LikeGiftDialog));
        assertEquals("Rose", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_name)).getText().toString());
    }
}
