package com.veldelor.goods.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.veldelor.goods.app.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Which buy-page tip the home page shows (FirstPageTipBean.canShowBuyFirstDialog, through TipManager.pickShowTip). */
@RunWith(RobolectricTestRunner.class)
public class BuyTipChoiceTest {

    @After
    public void clear() {
        AppGlobals.firstPageTip = null;
    }

    @Test
    public void lowestSortAmongTipsNotShownMaxNumTimesIsShown() {
        FirstPageTipBean.Tip usedUp = tip(1, 2, 2, "a.png");
        FirstPageTipBean.Tip next = tip(2, 3, 2, "b.png");
        FirstPageTipBean.Tip later = tip(3, 3, 0, "c.png");
        setTips(later, usedUp, next);

        assertTrue(FirstPageTipBean.canShowBuyFirstDialog());
        assertSame(next, AppGlobals.firstPageTip.showBuyTip);
    }

    @Test
    public void maxNumZeroIsNeverUsedUpButOtherwiseNothingIsLeft() {
        FirstPageTipBean.Tip unlimited = tip(5, 0, 99, "u.png");
        setTips(tip(1, 1, 1, "a.png"), unlimited);
        assertTrue(FirstPageTipBean.canShowBuyFirstDialog());
        assertSame(unlimited, AppGlobals.firstPageTip.showBuyTip);

        setTips(tip(1, 1, 1, "a.png"), tip(2, 2, 5, "b.png"));
        assertFalse(FirstPageTipBean.canShowBuyFirstDialog());
        assertNull(AppGlobals.firstPageTip.showBuyTip);
    }

    @Test
    public void pickedTipWithoutImageIsNotShown() {
        setTips(tip(1, 0, 0, ""), tip(2, 0, 0, "b.png"));

        assertFalse(FirstPageTipBean.canShowBuyFirstDialog());
    }

    @Test
    public void noTipDataLoadedYetShowsNoBuyTip() {
        AppGlobals.firstPageTip = null;

        assertFalse(FirstPageTipBean.canShowBuyFirstDialog());
    }

    private static FirstPageTipBean.Tip tip(int sort, int maxNum, int displayTimes, String imageUrl) {
        FirstPageTipBean.Tip tip = new FirstPageTipBean.Tip("id" + sort, "tip" + sort, sort, maxNum);
        tip.setDisplayTimes(displayTimes);
        tip.setImageUrl(imageUrl);
        return tip;
    }

    private static void setTips(FirstPageTipBean.Tip... tips) {
        FirstPageTipBean bean = new FirstPageTipBean();
        bean.setBuyTipAppVoList(Arrays.asList(tips));
        AppGlobals.firstPageTip = bean;
    }
}
