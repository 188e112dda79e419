package com.veldelor.goods.ui.manager;

import android.text.TextUtils;

import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.FirstPageTipBean;

import java.util.List;

/**
 * Counts how often each buy tip was shown on this device, so that a tip stops once it was shown
 * its maxNum times (TipManager.pickShowTip reads the counts).
 */
public class BuyTipManager {

    private static final String KEY_PREFIX = "buy_tip_times_";

    /** Puts the counts kept on this device into the tips the config just sent. */
    public static void showBuyTips(List<FirstPageTipBean.Tip> tips) {
        if (tips == null) {
            return;
        }
        for (FirstPageTipBean.Tip tip : tips) {
            if (tip != null && !TextUtils.isEmpty(tip.getId())) {
                tip.setDisplayTimes(getTimes(tip.getId()));
            }
        }
    }

    /** Counts one more showing of the tip. */
    public static void markShown(FirstPageTipBean.Tip tip) {
        if (tip == null || TextUtils.isEmpty(tip.getId())) {
            return;
        }
        int times = getTimes(tip.getId()) + 1;
        UserPrefs.putCommonString(KEY_PREFIX + tip.getId(), String.valueOf(times));
        tip.setDisplayTimes(times);
        tip.setDisplayTime(System.currentTimeMillis());
    }

    private static int getTimes(String id) {
        String value = UserPrefs.getCommonString(KEY_PREFIX + id);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
