package com.veldelor.goods.ui.manager;

import com.veldelor.goods.bean.FirstPageTipBean;

import java.util.List;

/**
 * Chooses which home-page tip to show.
 */
public class TipManager {

    /**
     * The tip with the lowest sort among those not yet shown maxNum times (maxNum 0 = no limit);
     * null when none is left.
     */
    public static FirstPageTipBean.Tip pickShowTip(List<FirstPageTipBean.Tip> tips) {
        if (tips == null) {
            return null;
        }
        FirstPageTipBean.Tip picked = null;
        for (FirstPageTipBean.Tip tip : tips) {
            if (tip == null || (tip.getMaxNum() > 0 && tip.getDisplayTimes() >= tip.getMaxNum())) {
                continue;
            }
            if (picked == null || tip.getSort() < picked.getSort()) {
                picked = tip;
            }
        }
        return picked;
    }
}
