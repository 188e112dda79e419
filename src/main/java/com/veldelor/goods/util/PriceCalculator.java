package com.veldelor.goods.util;

import com.veldelor.goods.bean.SellDetailBean;

import java.util.List;

/**
 * Sums the recovery prices (costPrice) of a sell order's items: all of them, the ones not
 * returned (isReturn 0), or the ones the user chose to sell (flag). A null list sums to 0.
 */
public class PriceCalculator {

    public static float calculateTotalPrice(List<SellDetailBean.ScreenData> items) {
        float total = 0;
        if (items != null) {
            for (SellDetailBean.ScreenData item : items) {
                total += item.getCostPrice();
            }
        }
        return total;
    }

    public static float calculateAcceptedPrice(List<SellDetailBean.ScreenData> items) {
        float total = 0;
        if (items != null) {
            for (SellDetailBean.ScreenData item : items) {
                if (item.getIsReturn() == 0) {
                    total += item.getCostPrice();
                }
            }
        }
        return total;
    }

    public static float calculateSelectedPrice(List<SellDetailBean.ScreenData> items) {
        float total = 0;
        if (items != null) {
            for (SellDetailBean.ScreenData item : items) {
                if (item.isFlag()) {
                    total += item.getCostPrice();
                }
            }
        }
        return total;
    }

    /** True when at least one item is chosen to be sold. */
    public static boolean isAnySelected(List<SellDetailBean.ScreenData> items) {
        if (items != null) {
            for (SellDetailBean.ScreenData item : items) {
                if (item.isFlag()) {
                    return true;
                }
            }
        }
        return false;
    }
}
