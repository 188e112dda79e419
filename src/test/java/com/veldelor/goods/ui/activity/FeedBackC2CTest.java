package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.widget.dialog.CommitSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Feedback on a C2C product: the description is sent for that product and the caller is told it went through. */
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

    @Test
    public void descriptionIsSentForTheProduct() throws Exception {
        // As the pack-off sell auth result opens it: the product's "id" in "param", for a result.
        Bundle param = new Bundle();
        param.putLong("id", PRODUCT_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackC2CActivity.class).putExtra("param", param);
        FeedBackC2CActivity page = Robolectric.buildActivity(FeedBackC2CActivity.class, intent).setup().get();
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
}
