/*
 * A FrameLayout holding a centered arrow image and a one-em-wide label, so the label text wraps
 * nearly one character per line. setText supplies the two labels and shows the first. setMoreReady
 * switches between them as a drag crosses the release threshold. MyWXScroller reads isReady
 * directly on release to decide whether to fire its event, so setText should come before
 * setMoreReady for the label to have text.
 */
package com.veldelor.goods.weex.components.scroller;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

public class SliderMoreView extends FrameLayout {
    TextView textView;
    ImageView imageView;
    /**
     * Package-private so MyWXScroller can read it on release.
     */
    boolean isReady = false;
    String moreText;
    String readyText;

    public SliderMoreView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_arrow_left_more);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        textView = new TextView(context);
        textView.setEms(1);
        // The size is in sp, the TextView default unit.
        textView.setTextSize(12);
        textView.setTextColor(0xFF666666);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        // An 8dp left inset keeps the label off the edge of the arrow area.
        layoutParams.leftMargin = AndroidUtil.dpToPxInt(getContext(), 8);
        addView(textView, layoutParams);
    }

    public void setImageViewAlpha(float alpha) {
        if (imageView != null) {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * Does nothing when the state is unchanged, so repeated move events do not reset the text. It
     * shows readyText when ready and moreText otherwise.
     */
    public void setMoreReady(boolean ready) {
        if (isReady == ready) return;
        isReady = ready;
        if (textView != null) {
            String tip = ready ? readyText : moreText;
            textView.setText(tip);
        }
    }

    /**
     * Shows moreText now. setMoreReady later switches between moreText and readyText.
     */
    public void setText(String moreText, String readyText) {
        if (textView != null) {
            textView.setText(moreText);
        }
        this.moreText = moreText;
        this.readyText = readyText;
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

}
