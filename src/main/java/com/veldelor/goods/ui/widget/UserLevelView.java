/*
 * Frame holding a single icon with a fixed image. setLevel decides whether the frame is shown and
 * whether tapping it opens a page through ActivityRouter.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.router.ActivityRouter;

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

    /**
     * Shows the icon only for a seller grade above 0; a tap opens the seller centre page (url) when
     * there is one.
     */
    public void setLevel(int gradeId, String sellerCenterUrl) {
        setVisibility(gradeId > 0 ? VISIBLE : GONE);
        // Visibility and click handling are set independently, so a grade of 0 with a URL still
        // leaves a listener on the hidden view. The null listener clears an earlier target when
        // the view is reused.
        if (TextUtils.isEmpty(sellerCenterUrl)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(v -> ActivityRouter.INSTANCE.navigate(getContext(), sellerCenterUrl));
        }
    }
}
