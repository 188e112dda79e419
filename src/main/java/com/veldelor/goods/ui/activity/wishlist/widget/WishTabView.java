/*
 * Tab item that restyles itself on selection: its title grows from 14 to 18 and turns from light
 * to dark grey, and its indicator image is shown, with the state kept in the selected field.
 */
package com.veldelor.goods.ui.activity.wishlist.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WishTabView extends RelativeLayout {
    private TextView titleView;
    private ImageView indicatorView;
    private boolean selected;

    /**
     * Applies the styling here and does not call the parent dispatch, so child views are not told
     * of the selection.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        this.selected = selected;
        titleView.setTextSize(selected ? 18 : 14);
        titleView.setTextColor(selected ? 0xff333333 : 0xff999999);
        // The indicator is visible only while the tab is selected.
        if (!selected) {
            indicatorView.setVisibility(INVISIBLE);
        } else {
            indicatorView.setVisibility(VISIBLE);
        }
    }

    protected WishTabView() {
        super(null);
    }
}
