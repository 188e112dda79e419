/*
 * Lays out item views from a data list in a grid. setData, or any of the layout setters, calls
 * refreshViews. refreshViews clears the children and asks the ItemViewFactory for one view per
 * item, up to lineCount × columnCount items, and wires each view to the OnItemClickListener.
 * onMeasure gives every child the same width: the parent width minus the horizontal gaps, split
 * across columnCount columns. onLayout then places the children row by row from their measured
 * sizes. setOnGetView does not rebuild the views, so the factory must be set before setData.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.R;

import java.util.List;

public class AutoWrapView extends ViewGroup {

    /**
     * Used by dpToPx, which returns the dp value unchanged when this is null.
     */
    private Context context;
    //   每行显示几个条目  默认3个
    private int columnCount = 3;
    //   显示几行
    private int lineCount = 0;
    // 条目间垂直间距
    private int verticalSpacing = 8;
    // 条目间水平间距
    private int horizontalSpacing = 8;
    //   显示视图的数据集
    private List data;

    //   视图工厂
    private ItemViewFactory itemViewFactory;

    //   子item点击事件的监听器
    private OnItemClickListener itemClickListener;

    public AutoWrapView(Context context) {
        this(context, null);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
    }
    public interface ItemViewFactory<T> {

        View createItemView(int position, T item);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 5 dp gives (int)(7.5 + 0.5) = 8 px.
     */
    private int dpToPx(int dp) {
        if (context == null) {
            return dp;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private <T> void refreshViews() {
        removeAllViews();//先移去所有的子布局
        if (data == null || data.size() == 0) {//当前未添加任何数据,直接返回
            return;
        }
        if (itemViewFactory == null) {//用户没有写获取子页面视图的方法,直接返回
            return;
        }
        int position = 0;
        // A lineCount of zero or less means no row limit; with 3 columns and 2 lines, only the
        // first 6 items get views.
        final int allCount = lineCount <= 0 ? Integer.MAX_VALUE : lineCount * columnCount;
        for (Object item : data) {
            // position is incremented before the limit check, so it is one-based here and position
            // - 1 is the zero-based index given to the factory and to the click binding.
            position++;
            if (position > allCount) {
                break;
            }
            View itemView = itemViewFactory.createItemView(position - 1,item);
            if (itemView == null) {
                // A factory that returns null aborts the rebuild with an exception, and the views
                // added before it stay in place.
                throw new IllegalStateException("no implement getItemView() method.");
            }
            this.addView(itemView);
            bindItemClick(itemView, item, position - 1);
        }
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index within the AutoWrapView styleable: 1 column count, 2 line
        // count, 3 vertical spacing, 0 horizontal spacing. Defaults are 3 columns, no line limit
        // and 8 px spacing.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapView);
        columnCount = arr.getInt(1, 3);
        lineCount = arr.getInt(2, 0);
        verticalSpacing = arr.getDimensionPixelSize(3, 8);
        horizontalSpacing = arr.getDimensionPixelSize(0, 8);
        arr.recycle();
    }


    /**
     * Matches the zero-based position given to the factory, because children are added in data
     * order after removeAllViews; an out-of-range index returns null.
     */
    public View getItemViewAt(int position) {
        if (position >= 0 && position < getChildCount()) {
            return getChildAt(position);
        }
        return null;
    }


    //设置显示的配置
    public void setLayoutConfig(int columnCount, int lineCount, int verticalSpacing, int horizontalSpacing) {
        this.columnCount = columnCount;
        this.lineCount = lineCount;
        // Spacing passed here is in dp and is converted, unlike the pixel values read from XML
        // attributes.
        this.verticalSpacing = dpToPx(verticalSpacing);
        this.horizontalSpacing = dpToPx(horizontalSpacing);
        refreshViews();
    }

    /**
     * The handler reads itemClickListener at click time, so a listener set after setData still
     * receives clicks.
     */
    protected <T> void bindItemClick(final View itemView, final T item, final int position) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position, item);
                }
            }
        });
    }

    public List getData() {
        return data;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //获取当前得ViewGroup一共有几个子View
        int childCount = getChildCount();
        //每行得高度之和
        int allLineHeight = 0;
        //每行每列总宽度
        int allColumnWidth = 0;
        for (int i = 0; i < childCount; i++) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            //设置子View的Margin
            int extraVerticalSpacing = i % columnCount * horizontalSpacing;
            int extraHorizontalSpacing = i / columnCount * verticalSpacing;
            //获得每一个子View
            View childView = getChildAt(i);
            allColumnWidth += childView.getMeasuredWidth();
            // At the first child of each row, the running width restarts at that child's width and
            // the row height is added to the total, so each row is as tall as its first child.
            if (i % columnCount == 0) {
                //折行后的新行左边需要复位
                allColumnWidth = childView.getMeasuredWidth();
                allLineHeight += childView.getMeasuredHeight();
            }
            // Example with 3 columns, 100 px children and 8 px spacing: child 4 sits in column 1
            // and row 1, so left = 100 + 8 = 108 and right = 200 + 8 = 208.
            left = (i % columnCount) * childView.getMeasuredWidth() + extraVerticalSpacing;
            top = (i / columnCount) * childView.getMeasuredHeight() + extraHorizontalSpacing;
            right = allColumnWidth + extraVerticalSpacing;
            bottom = allLineHeight + extraHorizontalSpacing;
            childView.layout(left, top, right, bottom);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);//获取宽度的size
        // Every child gets the same width: width 360, 3 columns and 8 px spacing give (360 − 16) /
        // 3 = 114 px.
        int childWidthSize = (width - horizontalSpacing * (columnCount - 1)) / columnCount;
        //当前ViewGroup的总高度
        int vghigh = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = childView.getLayoutParams();
            // Writing the width into LayoutParams before measureChild makes the measurement use
            // exactly this width.
            layoutParams.width = childWidthSize;
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // Only each row's first child adds to the height, plus the vertical gap before every
            // row after the first; the height spec is not consulted.
            if (i % columnCount == 0) {
                vghigh += childView.getMeasuredHeight() + (i > 0 ? verticalSpacing : 0);
            }
        }
        setMeasuredDimension(width, vghigh);
    }

    public  <T>void setData(List<T> data) {
        this.data = data;
        refreshViews();
    }



    /**
     * 设置每行显示的个数
     *
     * @param columnCount
     */
    public void setLineColumnCount(int columnCount) {
        this.columnCount = columnCount;
        refreshViews();
    }


    /**
     * 设置显示的行数
     *
     * @param lineCount 显示的行数
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        refreshViews();
    }

    /**
     * Setting the factory does not rebuild the views; call setData or a layout setter afterwards
     * for it to take effect.
     */
    public void setOnGetView(ItemViewFactory itemViewFactory) {
        this.itemViewFactory = itemViewFactory;
    }

    public interface OnItemClickListener<T> {

        void onItemClick(View itemView, int position, T item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
