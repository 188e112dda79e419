/*
 * Adds the measured height of every adapter row and the dividers between them. For example, 3 rows
 * of 100 px with 2 px dividers give 304; with no adapter the result is 0.
 */
package com.veldelor.goods.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtil {
    public static int getListViewHeight(ListView listView){
        ListAdapter listAdapter = listView.getAdapter();
        int height = 0;
        if (listAdapter == null) {
            // pre-condition
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        return height;
    }
}
