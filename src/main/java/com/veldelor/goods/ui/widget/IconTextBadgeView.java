/*
 * Builds a compound item from an inflated layout: an ImageBadgeView icon with a count badge, a
 * title TextView and an optional tag icon. Every constructor ends in the three-argument one, which
 * reads the IconTextBadgeView styleable and pushes text, color, size and badge style into the
 * child views once. Later calls such as setBadgeNum, setPadding and setBadgeOffset are forwarded
 * to the badge image, which builds its badge lazily on the first number.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;

public class IconTextBadgeView extends FrameLayout {
    /**
     * Stored by the three-argument constructor before initView runs, because initView inflates the
     * layout and reads attributes through this field.
     */
    private final Context context;
    private View rootView;
    private ImageBadgeView badgeImage;
    private TextView textView;
    private ImageView iconView;

    private int textColor;
    private float textSize;
    private String text;
    private int iconResId;
    private boolean showNum;
    private int badgeNum;

    public IconTextBadgeView(Context context) {
        this(context, null);
    }

    private void initView(AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_icon_text_badge, this, true);
        badgeImage = rootView.findViewById(R.id.bi_icon_badge);
        textView = rootView.findViewById(R.id.tv_title);
        iconView = rootView.findViewById(R.id.iv_icon);
        // Values are read by position in the IconTextBadgeView styleable, and an attribute not set
        // in XML takes the default passed next to it, such as icon id 0 and showNum false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextBadgeView);
        textColor = typedArray.getColor(0, 0xff333333);
        // getDimension returns pixels, and the fallback 12f is used as pixels too, because
        // setTextSize below is called with COMPLEX_UNIT_PX.
        textSize = typedArray.getDimension(3, 12f);
        text = typedArray.getString(5);
        iconResId = typedArray.getResourceId(1, 0);
        showNum = typedArray.getBoolean(2, false);
        boolean solidBg = typedArray.getBoolean(4, false);
        typedArray.recycle();
        badgeImage.setImageResource(iconResId);
        // showNum and solidBg must reach the badge image before its first setBadgeNum, because
        // ImageBadgeView reads them only when it first creates the badge.
        badgeImage.setShowNum(showNum);
        badgeImage.setSolidBg(solidBg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
    }

    public int getBadgeNum() {
        return badgeNum;
    }

    public String getText() {
        return text;
    }

    public void setBadgeNum(int badgeNum) {
        // Cached so that getBadgeNum returns the number as given, even where the badge itself
        // shows a clamped 0 or 1.
        this.badgeNum = badgeNum;
        badgeImage.setBadgeNum(badgeNum);
    }

    public void setPadding(int padding) {
        badgeImage.setPaddingExceptBottom(padding);
    }

    public void setBadgeOffset(int x, int y) {
        badgeImage.setBadgeOffset(x, y);
    }

    /** Shows or hides the "new" tag icon beside the title. */
    public void showNewTag(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public IconTextBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }
}
