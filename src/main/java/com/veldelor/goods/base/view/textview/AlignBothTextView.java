package com.veldelor.goods.base.view.textview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose lines are justified to both edges (the last line stays flush left), where
 * the platform supports it (Android 8 and later).
 */
public class AlignBothTextView extends AppCompatTextView {

    public AlignBothTextView(Context context) {
        this(context, null);
    }

    public AlignBothTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
