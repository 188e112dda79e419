/*
 * A TextView that turns on the paint's fake-bold flag in every constructor, drawing a heavier
 * stroke without a bold typeface.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTextView extends AppCompatTextView {

    public MediumBoldTextView(@NonNull Context context) {
        super(context);
        setMediumBold(true);
    }

    /**
     * Changes only the fake-bold flag on the view's paint; false restores normal weight.
     */
    public void setMediumBold(boolean bold) {
        TextPaint paint = getPaint();
        paint.setFakeBoldText(bold);
    }

    public MediumBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMediumBold(true);
    }

    public MediumBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMediumBold(true);
    }

}
