/*
 * Shows a centred horizontal row of image dots, one per page, where a 1-based selected index gets
 * the selected image and the rest get the unselected one. The dot count, spacing, images and
 * starting selection come from XML attributes in the constructor, which builds the row at once;
 * setSelectIndex later only swaps images on the dots already built.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;

public class MyIndicator extends LinearLayout {
    /**
     * selectIndex从1开始，0表示不选中
     */
    private int selectIndex, count = 0;
    /**
     * 设置选中、未选中图像，线性间距
     */
    private int selectedRes, unselectedRes, padding;

    private Context context;

    private ImageView[] indicators;

    public MyIndicator(Context context) {
        this(context, null);
    }

    public MyIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Replaces any earlier children with count new images; with count 0 the view stays empty and
     * indicators stays null.
     */
    private void refreshIndicators() {
        // 初始化界面条目
        if (count == 0) return;
        removeAllViews();
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(padding, 0, padding, 0);
            imageView.setImageResource((i + 1 == selectIndex) ? selectedRes : unselectedRes);
            indicators[i] = imageView;
            addView(imageView);
        }
    }

    /**
     * 读取配置参数
     */
    private void readAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.MyIndicator);
        count = typedArray.getInt(0, 0);
        // Halved because every image pads both of its sides: the 8dp default gives 4dp on each
        // side and 8dp between neighbouring dots.
        padding = typedArray.getDimensionPixelSize(1, DisplayUtil.dp2px(context, 8)) / 2;
        unselectedRes = typedArray.getResourceId(4, 0);
        selectedRes = typedArray.getResourceId(2, 0);
        selectIndex = typedArray.getInt(3, 0);
        typedArray.recycle();
        Log.i("data", "selectIndex:" + selectIndex);
        // 设置居中
        setGravity(Gravity.CENTER);

        refreshIndicators();

    }

    /**
     * 设置选中条目
     */
    public void setSelectIndex(int index) {
        // index may equal the dot count, which selects the last dot, or 0, which unselects every
        // dot; other values, or a row that was never built, are ignored.
        if (indicators == null || indicators.length == 0 || index < 0 || index > indicators.length)
            return;
        this.selectIndex = index;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource((index == i + 1) ? selectedRes : unselectedRes);
        }
    }
}
