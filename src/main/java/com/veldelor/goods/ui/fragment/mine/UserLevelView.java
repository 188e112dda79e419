/*
 * Shows a user level as a bold "V" followed by the level number, both in one colour, with the
 * sizes and colour taken from XML attributes or defaults. Both text views are built once during
 * construction, and setLevel only changes the number's text.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;

/**
 * 用户等级视图
 */

public class UserLevelView extends LinearLayout {
    private int levelColor;
    private float prefixTextSize;
    private float levelTextSize;
    private TextView levelText;

    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into the UserLevelView styleable array, and each falls back
        // to its default when absent, the sizes to 14 dp and 18 dp converted to pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserLevelView);
        levelColor = ta.getColor(1, 0xfffde7b6);
        prefixTextSize = ta.getDimension(2, DisplayUtil.dp2px(context, 14));
        levelTextSize = ta.getDimension(0, DisplayUtil.dp2px(context, 18));
        ta.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines the smaller prefix up with the bottom of the larger number.
        setGravity(Gravity.BOTTOM);

        TextView prefix = new TextView(context);
        prefix.setTextColor(levelColor);
        // getDimension gives pixels, so the size is set in px units rather than sp.
        prefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, prefixTextSize);
        prefix.getPaint().setFakeBoldText(true);
        prefix.setText("V");
        addView(prefix);

        levelText = new TextView(context);
        levelText.setTextColor(levelColor);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, levelTextSize);
        levelText.getPaint().setFakeBoldText(true);
        addView(levelText);
    }

    public void setLevel(int level) {
        if (levelText == null) {
            return;
        }
        // For example, setLevel(5) shows "5" after the prefix, so the view reads V5.
        levelText.setText(String.valueOf(level));
    }
}
