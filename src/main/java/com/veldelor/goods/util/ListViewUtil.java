/*
 * Works out the full content height of a ListView. It builds every adapter row, measures each one
 * with no size limit, and adds the dividers that sit between rows.
 */
package com.veldelor.goods.util;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class ListViewUtil {
    /**
     * 计算ListView内容的总高度（含分隔线）
     * @param listView
     * @return 总高度（px）
     */
    public static int getListViewHeight(ListView listView) {

        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        // n rows have n - 1 dividers: 3 rows of 50 px with a 2 px divider give 150 + 4 = 154, and
        // Math.max keeps an empty adapter at 0.
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with spec 0 (UNSPECIFIED)
        // in both directions, so rows that depend on the parent's width or height can measure
        // differently from their laid-out size.
        for (int index = 0; index < listAdapter.getCount(); index++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(index, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // listView.getDividerHeight()这个是ListView本身的divider的高度
        return totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

    }

}
