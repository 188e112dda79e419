package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.testing.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Sending feedback: when the backend offers question types one must be picked before sending; without types the text alone is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class AdviceFeedbackTest {
    private static final long USER_ID = 7731;
    private ShopServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ShopServer.shared();
        String url = server.baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        UserBean user = new UserBean();
        user.setId(USER_ID);
        user.setMobile("13500007731");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        server.feedbackTypes.clear();
    }

    @After
    public void signOut() {
        server.feedbackTypes.clear();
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

    /** Opened as the help screen opens it: no extras. */
    private AdviceFeedbackActivity open() throws InterruptedException {
        int loads = server.calls("/v6.0.0/message/feedbackType");
        AdviceFeedbackActivity page = Robolectric.buildActivity(AdviceFeedbackActivity.class).setup().get();
        assertTrue(runUntil(() -> server.calls("/v6.0.0/message/feedbackType") > loads));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return page;
    }

    private Map<String, String> sent(int before) throws InterruptedException {
        assertTrue(runUntil(() -> server.feedbacks.size() > before));
        return server.feedbacks.get(server.feedbacks.size() - 1);
    }

    @Test
    public void aTypeMustBePickedBeforeSending() throws Exception {
        server.feedbackTypes.add(Map.of("id", 3, "name", "功能建议"));
        server.feedbackTypes.add(Map.of("id", 4, "name", "商品问题"));
        AdviceFeedbackActivity page = open();
        ListView types = (ListView) page.findViewById(R.id.list_type);
        assertTrue(runUntil(() -> types.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_question_type).getVisibility());
        assertEquals(2, types.getAdapter().getCount());
        View send = page.findViewById(R.id.tv_advice_commit);

        ((EditText) page.findViewById(R.id.et_advice)).setText("发货太慢了，希望改进");
        assertFalse(send.isEnabled());
        CheckBox second = types.getAdapter().getView(1, null, types).findViewById(R.id.cb_type);
        assertEquals("商品问题", second.getText().toString());
        second.performClick();
        assertTrue(send.isEnabled());

        int before = server.feedbacks.size();
        send.performClick();
        Map<String, String> feedback = sent(before);
        assertEquals("发货太慢了，希望改进", feedback.get("content"));
        assertEquals("4", feedback.get("type"));
        assertEquals(String.valueOf(USER_ID), feedback.get("loginId"));
        assertTrue(runUntil(page::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTypesTheTextAloneIsSent() throws Exception {
        AdviceFeedbackActivity page = open();
        assertEquals(View.GONE, page.findViewById(R.id.list_type).getVisibility());
        ((EditText) page.findViewById(R.id.et_advice)).setText("希望增加夜间模式");
        View send = page.findViewById(R.id.tv_advice_commit);
        assertTrue(send.isEnabled());

        int before = server.feedbacks.size();
        send.performClick();
        Map<String, String> feedback = sent(before);
        assertEquals("希望增加夜间模式", feedback.get("content"));
        assertEquals("0", feedback.get("type"));
        assertTrue(runUntil(page::isFinishing));
    }
}
