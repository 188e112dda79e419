package com.veldelor.goods.ui.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.veldelor.goods.R;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import wendu.dsbridge.DWebView;

/** Links the app's own screens hand to the router (Router.open, NavigationUtil.openUrl, the Weex and Flutter routers). */
@RunWith(RobolectricTestRunner.class)
public class AppUriRouterTest {

    @Test
    public void aWebLinkFromANativeScreenOpensThatPage() {
        String link = "https://m.shop.example/pages/help/index?id=7";
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        AppUriRouter.Companion.launch(screen, link);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getBundleExtra("param").getString("url"));
        WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup frame = page.findViewById(R.id.frame_layout);
        String loaded = ((DWebView) frame.getChildAt(frame.getChildCount() - 1)).getUrl();
        assertTrue(loaded, loaded.startsWith(link));
    }

    @Test
    public void aReplayLinkWithoutSceneIdOpensTheReplay() {
        String link = "zhier://toTheReplayVideo?videoUrl=https%3A%2F%2Fm.shop.example%2Freplay.mp4&productId=12";
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        AppUriRouter.Companion.launch(screen, link);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveReplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getBundleExtra("param").getString("productId"));
    }
}
