/*
 * Text view that, during construction, replaces its typeface with fonts/pf.ttf read from the app
 * assets; each constructor ends in loadFont.
 */
package com.veldelor.goods.ui.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PfFontTextView extends AppCompatTextView {

    public PfFontTextView(Context context) {
        this(context, null);
    }

    public PfFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PfFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFont(context);
    }

    private void loadFont(Context context) {
        try {
            // Each view reads the asset anew. A missing or unreadable file throws, which is only
            // logged, and the view keeps the typeface from its style.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/pf.ttf");
            if (typeface != null) {
                setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
