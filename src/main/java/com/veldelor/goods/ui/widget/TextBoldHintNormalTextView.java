/*
 * Text view whose setBoldText turns on fake bold only while the given text is non-empty, so the
 * hint shown for empty text keeps normal weight.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextBoldHintNormalTextView extends AppCompatTextView {
    public TextBoldHintNormalTextView(Context context) {
        super(context);
    }

    public TextBoldHintNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBoldHintNormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBoldText(CharSequence text) {
        setText(text);
        // Plain setText calls leave this flag as it was.
        getPaint().setFakeBoldText(!TextUtils.isEmpty(text));
    }

}
