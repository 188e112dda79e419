/*
 * Shows one product question as a vertical column: the name in bold dark grey above the answer in
 * lighter grey. The attribute constructors, as used from XML, add no children.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.bean.ProductQuestionBean;

/**
 * Created with attributes, as from XML, or from code with one question: its name above its answer
 * (the answer text, or its lines one a row).
 */
public class CommonQuestionItemView extends FrameLayout {
    public CommonQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonQuestionItemView(Context context, ProductQuestionBean question) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(context);
        nameView.setTextColor(0xFF333333);
        // Fake bold makes the paint embolden the current typeface, so no bold font is needed.
        nameView.getPaint().setFakeBoldText(true);
        nameView.setText(question.getName());
        column.addView(nameView);
        TextView answerView = new TextView(context);
        answerView.setTextColor(0xFF666666);
        // A non-empty value array wins and is shown one entry per line; a null or empty array
        // falls back to the single value text.
        answerView.setText(question.getValueArray() != null && !question.getValueArray().isEmpty()
                ? TextUtils.join("\n", question.getValueArray()) : question.getValue());
        column.addView(answerView);
        addView(column);
    }


}
