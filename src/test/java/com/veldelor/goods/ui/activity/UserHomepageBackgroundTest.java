package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** On the user's own home page, tapping the background picks a picture from the album and uploads it as the page's background. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageBackgroundTest {
    private static final long VIEWER = 7331;
    private static final long SELLER = 7332;
    private ShopServer server;

    @Before
    public void signedInUserWithAHomePage() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(VIEWER);
        AppConfig.setUser(user);
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", VIEWER);
        server.users.put(VIEWER, account);
        Map<String, Object> mine = new ConcurrentHashMap<>();
        mine.put("userNickname", "Amber");
        server.homePages.put(VIEWER, mine);
        Map<String, Object> seller = new LinkedHashMap<>();
        seller.put("userNickname", "Vintage Iris");
        server.homePages.put(SELLER, seller);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** As a fans or follows list row opens it: "userId" in "param"; taps the background once the page has loaded. */
    private static UserHomepageActivity openAndTapBackground(long userId, String name) throws InterruptedException {
        Bundle param = new Bundle();
        param.putLong("userId", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class).putExtra("param", param);
        UserHomepageActivity page = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> name.equals(((TextView) page.findViewById(R.id.tv_user_name)).getText().toString())));
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShadowDialog.reset();
        page.findViewById(R.id.iv_homepage_bg).performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void pickedPictureBecomesTheBackground() throws Exception {
        UserHomepageActivity page = openAndTapBackground(VIEWER, "Amber");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectPhotoDialog);
        dialog.findViewById(R.id.select_photo).performClick();

        // The picker answers with the picture the user chose in the system's album.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/733101");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowToast.reset();
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue("upload never confirmed", runUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(String.valueOf(server.homePages.get(VIEWER).get("background")).startsWith("background/" + VIEWER + "/picked_"));
    }

    @Test
    public void anotherUsersPageOffersNoPicker() throws Exception {
        UserHomepageActivity page = openAndTapBackground(SELLER, "Vintage Iris");
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectPhotoDialog);
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
        assertFalse(server.homePages.get(SELLER).containsKey("background"));
    }
}
