/*
 * A ViewGroup that arranges one child per data item in a fixed number of equal-width columns,
 * stacking each child under the previous one in its column (child index modulo the column count).
 * setData and setLineColumnCount rebuild the children through the OnGetViewListener, so that
 * listener must be set first. onMeasure then forces each child to the column width and totals the
 * columns, and onLayout places the children with the same per-column sums.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.R;

import java.util.List;

/**
 * 自动换行的View
 */
public class WaterFallWrapView extends ViewGroup {

    /**
     * Gaps between columns and between rows, taken from the styled attributes, with 8 px as the
     * default.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    private int itemAlignment;

    /**
     * Raw list, so items reach the listeners untyped.
     */
    private List data;
    /**
     * Used as a divisor and as an array length in measure and layout, so it must be at least 1.
     */
    private int columnCount = 2;

    private Context context;

    private OnItemClickListener onItemClickListener;
    private OnGetViewListener onGetViewListener;

    public WaterFallWrapView(Context context) {
        this(context, null);
    }

    public WaterFallWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterFallWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    /** One child per item, made by the OnGetViewListener; a tap reports the item's position. */
    private <T> void refreshViews() {
        removeAllViews();
        if (data != null && onGetViewListener != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                final int position = i;
                View child = onGetViewListener.getView(position, data.get(position));
                // A null view is skipped. The click lambda keeps the data position, which may then
                // differ from the child index used for column placement.
                if (child == null) continue;
                child.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, data.get(position));
                    }
                });
                addView(child);
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index within the AutoWrapView styleable (0 horizontal, 2
        // alignment, 3 vertical), so they depend on that styleable's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapView);
        itemAlignment = typedArray.getInt(2, 0);
        verticalSpacing = typedArray.getDimensionPixelSize(3, 8);
        horizontalSpacing = typedArray.getDimensionPixelSize(0, 8);
        typedArray.recycle();
    }


    /**
     * 设置数据
     *
     * @param data 数据
     * @param <T>  T
     */
    public <T> void setData(List<T> data) {
        this.data = data;
        refreshViews();
    }

    /**
     * 设置列数
     *
     * @param count 列数
     */
    public void setLineColumnCount(int count) {
        this.columnCount = count;
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not rebuild; call it before setData.
     */
    public void setOnGetView(OnGetViewListener l) {
        this.onGetViewListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // childWidth accumulates across a row: column 0 resets it to w, and later columns add w.
        // With two columns, w 300 and spacing 8, child 0 spans 0 to 300 and child 1 spans 308 to
        // 608.
        int childTop, childBottom, childLeft, childRight, childWidth = 0;
        int firstColumnHeight = 0;
        int[] lastColumnHeights = new int[columnCount];

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            int horizontalDistance = (i % columnCount) * horizontalSpacing;
            int verticalDistance = (i / columnCount) * verticalSpacing;

            View childView;

            childView = getChildAt(i);

            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            boolean isFirst = i % columnCount == 0;

            childLeft = horizontalDistance + (i % columnCount) * w;

            // With spacing 8, two columns and a 200 px first child, child 2 (second row) gets top
            // 200 + 8 = 208 and bottom 208 plus its height.
            if (isFirst) {

                /**
                 * 首排高度
                 */
                childTop = i > 1 ? firstColumnHeight + verticalDistance : verticalDistance;

                firstColumnHeight += h;

                childBottom = verticalDistance + firstColumnHeight;

                /**
                 * 首排宽度
                 */
                childWidth = w;
            } else {
                /**
                 * 首排宽度加上尾排宽度
                 */
                childWidth += w;

                /**
                 * 尾排高度
                 */

                childTop = i > 1 ? lastColumnHeights[i % columnCount] + verticalDistance : verticalDistance;

                lastColumnHeights[i % columnCount] += h;

                childBottom = verticalDistance + lastColumnHeights[i % columnCount];
            }

            childRight = horizontalDistance + childWidth;

            childView.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // With width 1080, spacing 8 and two columns, each item is (1080 - 8) / 2 = 536 px.
        int itemWidth = (widthSize - horizontalSpacing * (columnCount - 1)) / columnCount;


        int firstColumnHeight = 0;
        int[] lastColumnHeights = new int[columnCount];

        int verticalPadding;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // A fixed width in the child's own params makes measureChild give it an exact width
            // spec of itemWidth, whatever the parent spec.
            layoutParams.width = itemWidth;

            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            // The first row gets no top gap. Every later child adds verticalSpacing to its
            // column's total.
            verticalPadding = i < columnCount ? 0 : verticalSpacing;

            if (i % columnCount == 0) {
                firstColumnHeight += view.getMeasuredHeight() + verticalPadding;
            } else {
                lastColumnHeights[i % columnCount] += view.getMeasuredHeight() + verticalPadding;
            }

        }

        int lastColumnHeight = 0;
        for (int height : lastColumnHeights) {
            lastColumnHeight = Math.max(lastColumnHeight, height);
        }

        // Height is the tallest of the column totals. Width takes the spec size whatever the
        // spec mode.
        setMeasuredDimension(widthSize, Math.max(firstColumnHeight, lastColumnHeight));
    }

    public interface OnItemClickListener<T> {
        /**
         * Receives the data position and its item.
         */
        void onItemClick(int position, T item);
    }

    public interface OnGetViewListener<T> {
        /**
         * May return null to leave an item out.
         */
        View getView(int position, T item);
    }
}
