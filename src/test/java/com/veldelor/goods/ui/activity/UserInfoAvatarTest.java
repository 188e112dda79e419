package com.veldelor.goods.ui.activity;

import static com.veldelor.goods.ui.activity.UserInfoCanModifyTest.open;
import static com.veldelor.goods.ui.activity.UserInfoCanModifyTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/** The profile's avatar: the avatar row opens the picture picker and the picked picture is uploaded for review; a refused avatar's label tells why. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAvatarTest {
    private static final long USER_ID = 7923;
    private ShopServer server;
    private Map<String, Object> account;

    @Before
    public void signedInUser() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        account.put("nickName", "Noor");
        server.users.put(USER_ID, account);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        // The picker drops a call within 600 ms of its last one (a static clock mark kept across tests).
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void signOut() {
        AppConfig.setUser(null);
    }

    private static void tap(View view) {
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    @Test
    public void aPictureChosenFromTheAvatarRowIsUploadedForReview() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar-7923.png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity page = open("Noor");

        tap(page.findViewById(R.id.rlUserIcon));
        assertTrue("no photo sheet", runUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectPhotoDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.select_photo));
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());
        // The picker hands its choice to the listener it was started with.
        LocalMedia media = new LocalMedia();
        media.setRealPath(picked.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);

        TextView status = page.findViewById(R.id.tvUserIconStatus);
        assertTrue("not shown in review", runUntil(() -> status.getVisibility() == View.VISIBLE && "审核中".equals(status.getText().toString())));
        String avatar = String.valueOf(account.get("reviewingAvatar"));
        String path = avatar.substring(server.baseUrl().length());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), server.productPictures.get(path));
        assertTrue("the new avatar was not loaded", runUntil(() -> server.calls(path) > 0));
    }

    @Test
    public void aRefusedAvatarsLabelTellsWhy() throws Exception {
        account.put("avatarTag", Map.of("type", 2, "reason", "头像含有联系方式"));
        UserInfoActivity page = open("Noor");
        TextView status = page.findViewById(R.id.tvUserIconStatus);
        assertEquals("待修改", status.getText().toString());

        tap(status);

        assertEquals("头像含有联系方式", ShadowToast.getTextOfLatestToast());
    }
}
