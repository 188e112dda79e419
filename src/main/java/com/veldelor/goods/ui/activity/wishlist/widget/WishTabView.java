package com.veldelor.goods.ui.activity.wishlist.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WishTabView extends RelativeLayout {
    private TextView titleView;
    private ImageView indicatorView;
    private boolean selected;

    @Override
    public void dispatchSetSelected(boolean selected) {
        this.selected = selected;
        titleView.setTextSize(selected ? 18 : 14);
        titleView.setTextColor(selected ? 0xff333333 : 0xff999999);
        // Only deselection touches the indicator; selecting leaves its visibility as it was.
        if (!selected) {
            indicatorView.setVisibility(INVISIBLE);
        }
    }

    protected WishTabView() {
        super(null);
    }
}
