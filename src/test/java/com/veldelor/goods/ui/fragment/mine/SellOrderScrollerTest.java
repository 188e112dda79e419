package com.veldelor.goods.ui.fragment.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.UserLevelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The me tab's orders that wait on the user, sliding up one every 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SellOrderScrollerTest {

    private static UserLevelBean.HandleState order(String status) {
        UserLevelBean.HandleState order = new UserLevelBean.HandleState();
        order.setStatusDesc(status);
        return order;
    }

    /** The title of the row in the slot, the one not moved away. */
    private static String shown(SellOrderScroller scroller) {
        ViewGroup rows = scroller.findViewById(R.id.fl_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getTranslationY() == 0) return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        }
        return null;
    }

    @Test
    public void threeOrdersKeepSlidingOnAfterTheFirstComesRoundAgain() {
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SellOrderScroller scroller = new SellOrderScroller(host);
        scroller.setOrders(Arrays.asList(order("待付款"), order("待发货"), order("待收货")), 0);
        // Four slides of 3 s plus 0.5 s each: the first order came round again and then gave way to the second.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("待发货", shown(scroller));
    }

    @Test
    public void closingThePageStopsTheSlides() {
        AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        SellOrderScroller scroller = new SellOrderScroller(page.get());
        page.get().setContentView(scroller);
        scroller.setOrders(Arrays.asList(order("待付款"), order("待发货")), 0);
        // Closed halfway through the first slide, which ends there; no slide follows.
        ShadowLooper.idleMainLooper(3250, TimeUnit.MILLISECONDS);
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertEquals("待发货", shown(scroller));
    }
}
