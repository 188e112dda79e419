package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An on/off switch whose state the screen sets itself: a tap only reports the click, and the
 * click listener calls check() or uncheck(). refreshState() brings the look in line with the
 * enabled flag (a disabled switch shows off and dimmed).
 */
public class ToggleButton extends android.widget.ToggleButton {

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // The owner decides through check()/uncheck().
    }

    public void check() {
        setChecked(true);
    }

    public void uncheck() {
        setChecked(false);
    }

    public void refreshState() {
        if (!isEnabled() && isChecked()) {
            setChecked(false);
        }
        setAlpha(isEnabled() ? 1f : 0.4f);
    }
}
