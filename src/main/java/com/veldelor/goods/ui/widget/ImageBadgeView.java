/*
 * Image view that carries a QBadgeView count badge, created lazily on the first setBadgeNum.
 * showNum and solidBg choose the badge style only at that moment: with showNum it builds a
 * numbered badge, otherwise a compact one whose digit is sized and colored to look like a plain
 * dot. An offset stored by setBadgeOffset is applied either at once or when the badge is created.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

import q.rorbin.badgeview.QBadgeView;

public class ImageBadgeView extends AppCompatImageView {
    private Context context;
    private QBadgeView badgeView;
    /** x and y in dp, set by setBadgeOffset; null keeps the badge's own offset. */
    private float[] badgeOffset;
    private boolean solidBg;
    private boolean showNum;

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    private QBadgeView createBadgeView(View targetView) {
        int bgColor = getContext().getResources().getColor(R.color.c_f93);
        QBadgeView badgeView = new QBadgeView(getContext());
        badgeView
                .bindTarget(targetView)
                .setShowShadow(false)
                .setGravityOffset(-1, 2, false)
                .setBadgePadding(4, true)
                .setExactMode(false)
                .setBadgeTextSize(8, true)
                .setCircleBadge(false);
        // The solid style fills the badge with the color and writes white digits; the other style
        // writes the digits in that color over the bg_badge drawable.
        if (solidBg) {
            badgeView.setBadgeBackgroundColor(bgColor);
            badgeView.setBadgeTextColor(Color.WHITE);
        } else {
            badgeView.setBadgeTextColor(bgColor);
            badgeView.setBadgeBackground(getContext().getResources().getDrawable(R.drawable.bg_badge));
        }

        return badgeView;
    }

    private QBadgeView createCompactBadge(View targetView) {
        int badgeDefaultColor = getContext().getResources().getColor(R.color.c_f93);
        QBadgeView badgeView = new QBadgeView(getContext());
        // With showNum false the text is size 3 and the same color as the fill, so only a colored
        // dot shows; setBadgeNum also clamps the number to 0 or 1 in this mode.
        badgeView
                .bindTarget(targetView)
                .setShowShadow(false)
                .setGravityOffset(0, false)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(badgeDefaultColor)
                .setExactMode(false)
                .setBadgeTextSize(showNum ? 8 : 3, true)
                .setBadgeTextColor(showNum ? Color.WHITE : badgeDefaultColor);
        return badgeView;
    }

    public ImageBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        // Uses the TextBadgeView styleable at position 3, defaulting to true; it reads through the
        // context field, so the constructor sets that field first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBadgeView);
        showNum = typedArray.getBoolean(3, true);
        typedArray.recycle();
    }

    public ImageBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    public QBadgeView getBadgeView() {
        return badgeView;
    }

    public void setBadgeNum(int num) {
        if (badgeView == null) {
            // The style flags are read only here, so setShowNum or setSolidBg after the badge
            // exists does not restyle it, though showNum still drives the clamping below.
            badgeView = showNum ? createBadgeView(this) : createCompactBadge(this);
            if (badgeOffset != null) {
                badgeView.setGravityOffset(badgeOffset[0], badgeOffset[1], true);
            }
        }
        if (!showNum) {
            // Compact mode shows presence only: setBadgeNum(7) becomes 1, and 0 or a negative
            // number becomes 0.
            num = num > 0 ? 1 : 0;
        }
        badgeView.setBadgeNumber(num);
    }

    public void setPaddingExceptBottom(int padding) {
        int dp4Px = AndroidUtil.dpToPxInt(getContext(), padding);
        // The bottom padding is kept as it is; only the other three sides get the converted value.
        setPadding(dp4Px, dp4Px, dp4Px, getPaddingBottom());
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public void setSolidBg(boolean solidBg) {
        this.solidBg = solidBg;
    }

    /** Moves the badge x, y dp from its corner, now or when it is created. */
    public void setBadgeOffset(int x, int y) {
        badgeOffset = new float[]{x, y};
        if (badgeView != null) {
            badgeView.setGravityOffset(x, y, true);
        }
    }
}
