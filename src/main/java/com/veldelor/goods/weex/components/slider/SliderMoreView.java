/*
 * Footer view revealed by MyViewPager's pull past the last slide: an arrow icon plus a narrow text
 * label that switches between idle and ready strings. setText must supply both strings;
 * setMoreReady changes the label only when readiness actually flips, so repeated calls during a
 * drag leave the text alone.
 */
package com.veldelor.goods.weex.components.slider;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

public class SliderMoreView extends FrameLayout {
    String readyText;
    String idleText;
    TextView textView;
    boolean isReady = false;

    public SliderMoreView(Context context, int height) {
        super(context);
        initView(context, height);
    }

    private void initView(Context context, int height) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.arrow_right2);
        if (height <= 0) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(imageView, layoutParams);
        } else {
            // With a fixed height the arrow is measured at its natural size and scaled to keep its
            // aspect ratio; e.g. a 20x40 icon at height 60 becomes 30 wide.
            imageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = imageView.getMeasuredWidth();
            int icoHeight = imageView.getMeasuredHeight();
            width = (int) (height * 1f / icoHeight * width);
            LayoutParams layoutParams = new LayoutParams(width, height, Gravity.CENTER);
            addView(imageView, layoutParams);
        }

        textView = new TextView(context);
        // A width of one em wraps the text one character per line, stacking it vertically.
        textView.setEms(1);
        textView.setTextSize(12);
        textView.setTextColor(0xff666666);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        textParams.leftMargin = AndroidUtil.dpToPxInt(context, 3);
        addView(textView, textParams);
    }

    public void setMoreReady(boolean isReady) {
        if (this.isReady == isReady) {
            return;
        }
        this.isReady = isReady;
        if (null != textView) {
            textView.setText(!isReady ? idleText : readyText);
        }
    }

    public void setText(String idleText, String readyText) {
        if (null != textView) {
            textView.setText(idleText);
        }
        this.idleText = idleText;
        this.readyText = readyText;
    }
}
