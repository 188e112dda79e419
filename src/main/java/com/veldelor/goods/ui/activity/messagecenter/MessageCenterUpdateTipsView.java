/*
 * A FrameLayout that inflates a fixed tips layout into itself and starts hidden; the class itself
 * never makes it visible, so showing it depends on setVisibility calls from outside.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;

public class MessageCenterUpdateTipsView extends FrameLayout {
    public MessageCenterUpdateTipsView(Context context) {
        this(context, null);
    }

    public MessageCenterUpdateTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterUpdateTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View tipsView;

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the child gets FrameLayout's default layout params from
        // addView rather than those of the XML root.
        tipsView = inflater.inflate(R.layout.message_center_update_tips_layout, null);
        this.addView(tipsView);
        this.setVisibility(View.GONE);
    }

}
