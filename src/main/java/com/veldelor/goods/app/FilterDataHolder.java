package com.veldelor.goods.app;

import com.veldelor.goods.bean.SellFilterDataBean;

import java.util.ArrayList;
import java.util.List;

import colorfilter.ColorMatrixHelper;

/**
 * The filters the sell-photo filter screen offers, the original picture first. The list is made
 * once and shared; the screen hangs its thumbnails on these beans and clears them again.
 */
public class FilterDataHolder {

    private static List<SellFilterDataBean> filterDataList;

    public static List<SellFilterDataBean> getFilterDataList() {
        if (filterDataList == null) {
            filterDataList = new ArrayList<>();
            filterDataList.add(new SellFilterDataBean("原图", ColorMatrixHelper.TYPE_ORIGIN, true));
            filterDataList.add(new SellFilterDataBean("明亮", ColorMatrixHelper.TYPE_BRIGHT));
            filterDataList.add(new SellFilterDataBean("暖色", ColorMatrixHelper.TYPE_WARM));
            filterDataList.add(new SellFilterDataBean("冷色", ColorMatrixHelper.TYPE_COOL));
            filterDataList.add(new SellFilterDataBean("鲜艳", ColorMatrixHelper.TYPE_VIVID));
            filterDataList.add(new SellFilterDataBean("黑白", ColorMatrixHelper.TYPE_MONO));
        }
        return filterDataList;
    }
}
