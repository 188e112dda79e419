package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;

import app.dialog.LoadingDialog;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.CommitSuccessDialog;
import com.veldelor.goods.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Feedback on a C2C product: the description (and an added picture, kept by the image host) is sent for that product and the caller is told it went through. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackC2CTest {
    private static final long USER_ID = 7961;
    private static final long PRODUCT_ID = 440961;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("id", USER_ID);
        server.users.put(USER_ID, account);
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile("13500007961");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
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

    /** As the pack-off sell auth result opens it: the product's "id" in "param", for a result. */
    private static FeedBackC2CActivity open() {
        Bundle param = new Bundle();
        param.putLong("id", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackC2CActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(FeedBackC2CActivity.class, intent).setup().get();
    }

    @Test
    public void descriptionIsSentForTheProduct() throws Exception {
        FeedBackC2CActivity page = open();
        assertEquals("问题反馈", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());

        ((EditText) page.findViewById(R.id.et_question)).setText("鉴定结果和实物不符");
        assertEquals("9", ((TextView) page.findViewById(R.id.tv_input_length)).getText().toString());
        int before = server.c2cFeedbacks.size();
        page.findViewById(R.id.tv_commit).performClick();

        assertTrue(runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> sent = server.c2cFeedbacks.get(before);
        assertEquals(String.valueOf(PRODUCT_ID), sent.get("id"));
        assertEquals("鉴定结果和实物不符", sent.get("content"));
        assertNull(sent.get("images"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("feedback", false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommitSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addedPictureIsUploadedAndSentWithTheFeedback() throws Exception {
        FeedBackC2CActivity page = open();
        ((EditText) page.findViewById(R.id.et_question)).setText("细节图看不清");
        GridView grid = (GridView) ((ViewGroup) page.findViewById(R.id.select_photo)).getChildAt(0);
        assertEquals(1, grid.getAdapter().getCount()); // only the add tile
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add).performClick();
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) choices.getChildAt(0)).getChildAt(1).performClick(); // 从相册选择

        // The picker answers with the picture the user chose in the system's album.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<ImageGridActivity> picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup();
        ShadowActivity.IntentForResult album = shadowOf(picker.get()).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/796101");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 7, 9, 6, 1, (byte) 0xFF, (byte) 0xD9};
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(picker.get()).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        assertEquals(2, grid.getAdapter().getCount()); // the picture and the add tile

        int before = server.c2cFeedbacks.size();
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        page.findViewById(R.id.tv_commit).performClick();

        assertTrue(runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        String sent = server.c2cFeedbacks.get(before).get("images");
        assertTrue(sent, sent.startsWith(server.baseUrl() + "/pictures/feedback-" + USER_ID + "-"));
        assertTrue(Arrays.equals(bytes, server.productPictures.get(sent.substring(server.baseUrl().length()))));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommitSuccessDialog);
    }

    @Test
    public void failedPictureUploadClosesTheLoadingDialog() throws Exception {
        FeedBackC2CActivity page = open();
        ((EditText) page.findViewById(R.id.et_question)).setText("细节图看不清");
        GridView grid = (GridView) ((ViewGroup) page.findViewById(R.id.select_photo)).getChildAt(0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add).performClick();
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) choices.getChildAt(0)).getChildAt(1).performClick(); // 从相册选择

        // The album hands back an empty picture, which the image host refuses.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        ActivityController<ImageGridActivity> picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup();
        ShadowActivity.IntentForResult album = shadowOf(picker.get()).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/796102");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[0]));
        shadowOf(picker.get()).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        assertEquals(2, grid.getAdapter().getCount());

        int before = server.c2cFeedbacks.size();
        ClickUtils.isFastClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        page.findViewById(R.id.tv_commit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);

        assertTrue(runUntil(() -> ShadowToast.getTextOfLatestToast() != null)); // the host's refusal
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertEquals(before, server.c2cFeedbacks.size());
    }
}
