package com.veldelor.goods.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The height a ListView needs to show all its rows: each row measured, plus the dividers.
 */
public class ListViewUtils {

    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null) return 0;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    public static int getHeight(ListView listView) {
        return getListViewHeight(listView);
    }
}
