package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The help screen (from the settings): common questions open their web page, feedback opens the feedback form, and the chat says it is unavailable. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    @Before
    public void pointAppAtServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    @Test
    public void entriesLeadToQuestionsFeedbackAndChat() {
        HelpFeedbackActivity page = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();

        page.findViewById(R.id.tv_question).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("param").getString("url").endsWith("/pages/help/question"));

        page.findViewById(R.id.tv_feedback).performClick();
        assertEquals(AdviceFeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.tv_contact).performClick();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
