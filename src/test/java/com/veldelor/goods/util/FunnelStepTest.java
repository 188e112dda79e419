package com.veldelor.goods.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.FunnelValidTimeBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.cache.CacheHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The buy and sell funnels: a step counts only directly after the previous one, within 7 days of the funnel start. */
@RunWith(RobolectricTestRunner.class)
public class FunnelStepTest {
    private static final String BUY = "buyFunnelEvent";
    private static final String SELL = "sellFunnelEvent";

    private final Context context = RuntimeEnvironment.getApplication();
    private UserBean userBefore;

    @Before
    public void freshUser() {
        userBefore = AppConfig.user;
        UserBean user = new UserBean();
        user.setId(System.nanoTime() % 1_000_000_000L + 1); // its own cache folder
        AppConfig.user = user;
    }

    @After
    public void restoreUser() {
        AppConfig.user = userBefore;
    }

    @Test
    public void onlyTheNextStepIsAcceptedSkipsAndRepeatsLeaveTheStoredStep() {
        UMengStatisticsUtil.onEventBuyFunnel(context, "skip", 2);
        assertEquals(-1, storedStep(BUY)); // nothing stored: step 0 accepts only step 1

        UMengStatisticsUtil.onEventBuyFunnel(context, "login", 1);
        assertEquals(1, storedStep(BUY));
        UMengStatisticsUtil.onEventBuyFunnel(context, "skip", 3);
        UMengStatisticsUtil.onEventBuyFunnel(context, "repeat", 1);
        assertEquals(1, storedStep(BUY));
        UMengStatisticsUtil.onEventBuyFunnel(context, "next", 2);
        assertEquals(2, storedStep(BUY));
        assertEquals(-1, storedStep(SELL)); // the other funnel is kept apart
    }

    @Test
    public void aStepMoreThanSevenDaysAfterTheFunnelStartIsNotCounted() {
        long now = System.currentTimeMillis() / 1000;
        CacheHelper.getUserACache().put(SELL, new FunnelValidTimeBean(now - UMengStatisticsUtil.funnelValidTime - 60, 2));
        UMengStatisticsUtil.onEventSellFunnel(context, "late", 3);
        assertEquals(2, storedStep(SELL));

        long start = now - UMengStatisticsUtil.funnelValidTime + 60;
        CacheHelper.getUserACache().put(SELL, new FunnelValidTimeBean(start, 2));
        UMengStatisticsUtil.onEventSellFunnel(context, "in time", 3);
        FunnelValidTimeBean stored = (FunnelValidTimeBean) CacheHelper.getUserACache().getAsObject(SELL);
        assertEquals(3, stored.getStep());
        assertEquals(start, stored.getTime()); // the window runs from the funnel start, not the last step
    }

    @Test
    public void funnelStartResetsBothFunnelsToStepOne() {
        long now = System.currentTimeMillis() / 1000;
        CacheHelper.getUserACache().put(SELL, new FunnelValidTimeBean(now, 4));
        CacheHelper.getUserACache().put(BUY, new FunnelValidTimeBean(now, 3));

        UMengStatisticsUtil.onEventFunnelStart(context);

        assertEquals(1, storedStep(SELL));
        assertEquals(1, storedStep(BUY));
    }

    private static int storedStep(String key) {
        Object stored = CacheHelper.getUserACache().getAsObject(key);
        return stored == null ? -1 : ((FunnelValidTimeBean) stored).getStep();
    }
}
