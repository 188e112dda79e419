package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;

/**
 * Frame holding one image view with a fixed level icon. Nothing shown here changes that icon after
 * construction.
 */
public class UserLevelView extends FrameLayout {

    private ImageView levelIcon;

    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        levelIcon = new ImageView(context);
        levelIcon.setImageResource(R.mipmap.ic_level_test);
        addView(levelIcon);
    }
}
