/*
 * Shows text collapsed to three lines, ending in a coloured 展开 label and a down arrow. Each tap
 * switches to unlimited lines with 收起 and an up arrow, or back. setExpandText stores the text and
 * renders it. A one-shot layout listener then measures the usable width and renders again. Text
 * that fits in two lines is shown plain, with no label.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

public class ExpandTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * applyText compares the line limit with the literal 3, so the collapsed branches only run
     * while this stays 3.
     */
    private int collapsedLines = 3;
    /**
     * True until the first setExpandText finishes, so that first render always switches the line
     * limit. Later renders that are not clicks keep the current limit.
     */
    private boolean collapsed = true;
    private String fullText;
    /**
     * The view width minus 16 dp, set once after the first layout; it is 0 until then.
     */
    private int availableWidth;

    public ExpandTextView(Context context) {
        super(context);
        initListeners();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        setOnClickListener(this);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the width is measured and the text
                // rebuilt only on the first layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                availableWidth = getWidth() - AndroidUtil.dpToPxInt(getContext(), 16);
                if (null != fullText) {
                    applyText(fullText, false);
                }
            }
        });
    }

    private void applyText(String text, boolean isAction) {
        try {
            if (TextUtils.isEmpty(text) || null == getContext()) return;

            if (fitsInTwoLines(text)) {
                setText(text);
                setMaxLines(collapsedLines);
                return;
            }

            int maxLines = getMaxLines();

            // 在折叠行数与不限行数之间切换
            int targetLines = Integer.MAX_VALUE;
            // The unlimited default of Integer.MAX_VALUE flips to collapsedLines, and any other
            // limit flips to unlimited. Example: the first render gives 3, a click gives
            // unlimited, and the next click gives 3 again.
            if (Integer.MAX_VALUE == maxLines) {
                targetLines = collapsedLines;
            }
            if (isAction || collapsed) {
                maxLines = targetLines;
            }

            int endTextWidth = AndroidUtil.dpToPxInt(getContext(),36);

            int endEllipsizeWidth = AndroidUtil.measureTextWidth(getPaint(),"~");

            String firstLineText = null;
            String secondLineText = null;
            CharSequence thirdLineText = null;
            if(3 == maxLines){
                // Ellipsizing to the width plus one tilde and stripping the ellipsis leaves the
                // prefix that fits on the line. Line two is cut the same way. Line three keeps its
                // ellipsis and gives up 36 dp plus three tildes' width for the label and arrow.
                firstLineText = TextUtils.ellipsize(text, getPaint(), availableWidth + endEllipsizeWidth, TextUtils.TruncateAt.END).toString();
                firstLineText = firstLineText.replace("…", "");

                String remain = text.substring(firstLineText.length());
                secondLineText = TextUtils.ellipsize(remain, getPaint(), availableWidth + endEllipsizeWidth, TextUtils.TruncateAt.END).toString();
                secondLineText = secondLineText.replace("…", "");

                remain = text.substring(firstLineText.length() + secondLineText.length());
                thirdLineText = TextUtils.ellipsize(remain, getPaint(), availableWidth - (endTextWidth + endEllipsizeWidth*3), TextUtils.TruncateAt.END);
            }

            CharSequence finalText = text;

            if(null != thirdLineText){
                finalText = TextUtils.concat(firstLineText + "\n", secondLineText + "\n", thirdLineText);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(finalText);

            if (3 == maxLines) {
                builder.append("展开");
            } else {
                builder.append("收起");
            }
            builder.append(" ");

            int arrowIcRes = 3 == maxLines ? R.drawable.expand_down6_ic_3x : R.drawable.expand_up6_ic_3x;
            CenterImageSpan imageSpan = new CenterImageSpan(getContext(), arrowIcRes, 2);

            // The colour covers the two label characters and the arrow image replaces the trailing
            // space. For "ab展开 ", the colour spans 2 to 4 and the image spans 4 to 5.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.filter_item_color)), builder.length() - 3, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            setText(builder);
            setMaxLines(maxLines);
        }catch (Exception e){
            // Any failure while measuring or slicing falls back to the plain text.
            setText(text);
        }
    }

    private boolean fitsInTwoLines(String text) {
        int endEllipsizeWidth = AndroidUtil.measureTextWidth(getPaint(), "~");
        String first = TextUtils.ellipsize(text, getPaint(), availableWidth + endEllipsizeWidth, TextUtils.TruncateAt.END).toString().replace("…", "");
        String remain = text.substring(first.length());
        String second = TextUtils.ellipsize(remain, getPaint(), availableWidth + endEllipsizeWidth, TextUtils.TruncateAt.END).toString().replace("…", "");
        // True when the second ellipsize keeps the whole remainder, meaning everything after line
        // one fits on line two.
        return second.length() == remain.length();
    }

    @Override
    public void onClick(View v) {
        applyText(fullText, true);
    }

    public void setExpandText(String text) {
        fullText = text;
        applyText(text, false);
        collapsed = false;
    }
}
