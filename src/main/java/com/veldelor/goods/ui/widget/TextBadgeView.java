/*
 * A text view that carries a QBadgeView badge, drawn either as a number or as a plain dot. Style
 * attributes pick the mode and the look. The badge is built only on the first setBadgeNum call,
 * which also applies any offset stored earlier by setBadgeOffset.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;

import q.rorbin.badgeview.QBadgeView;

public class TextBadgeView extends AppCompatTextView {
    private boolean colorBackground;
    private boolean numberMode;
    private boolean exactMode;
    private int badgePadding;
    private QBadgeView badgeView;
    /** x and y in dp, set by setBadgeOffset; null keeps the badge's own offset. */
    private float[] badgeOffset;
    private Context context;


    public TextBadgeView(Context context) {
        this(context, null);
    }

    public TextBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // readAttributes reads through the context field, so it must stay after the assignment
        // above.
        readAttributes(attrs);
    }

    /**
     * Builds the number badge and also gives this text view 5dp of padding on every side. With
     * colorBackground false it draws on the badge drawable with badge_text text; otherwise it
     * fills with badge_text and writes in white.
     */
    private QBadgeView createBadge(View view) {
        int padding = DisplayUtil.dp2px(getContext(), 5);
        setPadding(padding, padding, padding, padding);
        int color = getContext().getResources().getColor(R.color.badge_text);
        QBadgeView qBadgeView = new QBadgeView(getContext());
        qBadgeView.bindTarget(view)
                .setShowShadow(false)
                .setGravityOffset(0, false)
                .setBadgePadding(badgePadding, true)
                .setExactMode(exactMode)
                .setBadgeTextSize(8, true)
                .setCircleBadge(true);
        if (!colorBackground) {
            qBadgeView.setBadgeBackground(getContext().getResources().getDrawable(R.drawable.badge_bg));
            qBadgeView.setBadgeTextColor(color);
        } else {
            qBadgeView.setBadgeBackgroundColor(color);
            qBadgeView.setBadgeTextColor(Color.WHITE);
        }
        return qBadgeView;
    }

    /**
     * Called only when numberMode is false, so the text is size 3 and the same colour as the dot,
     * leaving a plain dot with no readable digit.
     */
    private QBadgeView createDotBadge(View view) {
        int color = getContext().getResources().getColor(R.color.badge_dot);
        QBadgeView qBadgeView = new QBadgeView(getContext());
        qBadgeView.bindTarget(view)
                .setShowShadow(false)
                .setGravityOffset(0, false)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(color)
                .setExactMode(false)
                .setBadgeTextSize(numberMode ? 8 : 3, true)
                .setBadgeTextColor(numberMode ? Color.WHITE : color);
        return qBadgeView;
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by their position in the TextBadgeView styleable: index 3 is
        // numberMode (default true), 2 is colorBackground (false), 1 is badgePadding (6) and 0 is
        // exactMode (false).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBadgeView);
        numberMode = typedArray.getBoolean(3, true);
        colorBackground = typedArray.getBoolean(2, false);
        badgePadding = typedArray.getInt(1, 6);
        exactMode = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public int getBadgeNum() {
        // Zero until the first setBadgeNum call creates the badge.
        return badgeView == null ? 0 : badgeView.getBadgeNumber();
    }

    public void setBadgeNum(int badgeNum) {
        if (badgeView == null) {
            badgeView = numberMode ? createBadge(this) : createDotBadge(this);
            if (badgeOffset != null) {
                badgeView.setGravityOffset(badgeOffset[0], badgeOffset[1], true);
            }
        }
        // Dot mode turns any positive count into 1 and anything else into 0. Number mode keeps a
        // round badge only below 100, so 99 stays a circle and 100 does not.
        if (!numberMode) {
            badgeNum = badgeNum > 0 ? 1 : 0;
        } else {
            badgeView.setCircleBadge(badgeNum < 100);
        }
        badgeView.setBadgeNumber(badgeNum);
    }


    /** Moves the badge x, y dp from its corner, now or when it is created. */
    public void setBadgeOffset(int x, int y) {
        badgeOffset = new float[]{x, y};
        if (badgeView != null) {
            badgeView.setGravityOffset(x, y, true);
        }
    }
}
