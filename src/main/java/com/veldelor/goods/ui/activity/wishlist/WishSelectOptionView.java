/*
 * A wrapping layout of tappable option chips sized for four per row, one chip per child option
 * bean. Each chip is a FrameLayout tagged with its list index that holds a text view and a check
 * icon, styled from the bean's isSelect flag. A tap flips the flag, restyles that chip and
 * notifies up to two listeners. The ItemOptListener receives the group key and the selected names
 * joined by commas. The OptionSelectListener receives the new state and the item id.
 * refreshAllItems restyles every chip from the flags without notifying anyone, for flags changed
 * elsewhere.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.WishOptionBean;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿筛选Item类型
 */
public class WishSelectOptionView extends WrapLayout implements View.OnClickListener {

    /**
     * The beans' isSelect flags are changed in place by taps.
     */
    private List<WishOptionBean.WishChildOptionBean> options;
    private String groupKey;
    /**
     * Computed once in initLayout and kept afterwards.
     */
    private int itemWidth;
    private int itemHeight;

    private WishOptionAdapter.ItemOptListener itemOptListener;
    private WishSelectGroupOptionView.OptionSelectListener optionSelectListener;
    /**
     * Reused buffer of selected names, rebuilt on every tap.
     */
    private List<String> selectedNames;
    private boolean topPadded;

    /**
     * topPadded stays false here, giving no top padding and 20dp of bottom padding.
     */
    public WishSelectOptionView(Context context, List<WishOptionBean.WishChildOptionBean> options, String groupKey) {
        super(context);
        this.options = options;
        this.groupKey = groupKey;

        initLayout();
    }

    public WishSelectOptionView(Context context, List<WishOptionBean.WishChildOptionBean> options, String groupKey, boolean topPadded) {
        super(context);
        this.options = options;
        this.groupKey = groupKey;
        this.topPadded = topPadded;

        initLayout();
    }

    /**
     * This constructor and the next leave options null and never call initLayout, so no chips are
     * built.
     */
    public WishSelectOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WishSelectOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLayout() {
        int bottomPadding = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 20);
        int p12 = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 12);
        int p8 = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 8);
        int topPadding = topPadded ? p8 : 0;
        // For example, topPadded gives 8dp above and below. Otherwise the padding is 0dp above and
        // 20dp below.
        bottomPadding = topPadded ? p8 : bottomPadding;
        // Spacing is set before calculateItemWidth reads it back.
        setHorizontalSpacing(p8);
        setVerticalSpacing(p8);
        setPadding(p12, topPadding, p12, bottomPadding);
        if (getChildCount() > 0) {
            removeAllViews();
        }

        // Four columns. itemWidth is still 0 on the first call, so the width is calculated.
        itemWidth = calculateItemWidth(4);
        itemHeight = AndroidUtil.dpToPxInt(getContext(), 28);
        int size = ListUtils.size(options);
        for (int i = 0; i < size; i++) {
            WishOptionBean.WishChildOptionBean option = options.get(i);
            addOptionItem(option, i);
        }
    }

    /***
     * 添加列表项
     */
    private void addOptionItem(WishOptionBean.WishChildOptionBean option, int i) {
        //Item父容器
        FrameLayout itemContainer = new FrameLayout(getContext());
        itemContainer.setOnClickListener(this);
        // The tag is the index into options that updateItemState uses to find the bean. Chip order
        // must therefore match list order.
        itemContainer.setTag(i);
        itemContainer.setBackground(createItemBackground(option.isSelect()));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        itemContainer.setLayoutParams(lp);


        //文字
        TextView textView = new TextView(getContext());
        textView.setText(option.getName());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(0xFF333333);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(Typeface.defaultFromStyle(option.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        itemContainer.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //图标
        ImageView imageView = new ImageView(getContext());
        // The text view is child 0 and the icon is child 1. updateItemState reads them back by
        // these indexes, so their order must stay the same.
        imageView.setVisibility(option.isSelect() ? VISIBLE : GONE);
        imageView.setImageResource(R.mipmap.icon_select_option_blue);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.RIGHT;
        lparams.topMargin = lparams.rightMargin = AndroidUtil.dpToPxInt(getContext(), 1);
        itemContainer.addView(imageView, lparams);

        addView(itemContainer);
    }

    private GradientDrawable createItemBackground(boolean isChecked) {
        int solidColor = isChecked ? 0xffffffff : 0xFFF9F9F9;
        int strokeColor = isChecked ? 0xFFE0B76E : Color.TRANSPARENT;
        // Selected chips get a 1-pixel stroke; unselected chips have none.
        int strokeWidth = isChecked ? 1 : 0;
        return AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), solidColor, 4f, strokeWidth, strokeColor);
    }


    private int calculateItemWidth(int columnCount) {
        //如果指定了宽度，直接返回
        if (itemWidth > 0) {
            return itemWidth;
        }
        int cellSpace = getHorizontalSpacing();
        // The 24dp covers the 12dp side padding. For example, with a short side of 1080px at 3x
        // density: (1080 − 72 − 24 × 3) / 4 = 234px. Using the short side keeps the width the same
        // in landscape, and integer division drops any remainder.
        int width = (ScreenUtils.getScreenShortSide(getContext()) - AndroidUtil.dpToPxInt(getContext(), 24) - cellSpace * (columnCount - 1)) / columnCount;

        return width;
    }

    /**
     * Item 被选中或取消回调广播
     */
    private void notifyItemSelected(boolean isSelect, String id) {
        if (itemOptListener != null) {
            if (selectedNames == null) {
                selectedNames = new ArrayList<>();
            }
            selectedNames.clear();
            // Rebuilds the full selection, so the value covers every selected chip, for example
            // "A,C", and is an empty string when none are selected.
            for (WishOptionBean.WishChildOptionBean option : options) {
                if (option.isSelect()) {
                    selectedNames.add(option.getName());
                }
            }
            itemOptListener.onOptionChanged(groupKey, TextUtils.join(",", selectedNames));
        }

        // The group listener is notified after the item listener.
        if (optionSelectListener != null) {
            optionSelectListener.onOptionSelected(isSelect, id);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            updateItemState((ViewGroup) v, true);
        } catch (Exception e) {
        }
    }

    /***
     * 更新Item的状态
     */
    private void updateItemState(ViewGroup itemView, boolean isNeedChangeState) {
        try {
            // The tag gives the chip's index into options.
            int position = (int) itemView.getTag();
            boolean isSelect = options.get(position).isSelect();
            // Only a tap flips and reports the flag. Refreshes pass false and just restyle from
            // the current flag.
            if (isNeedChangeState) {
                isSelect = !isSelect;
                options.get(position).setSelect(isSelect);
                //Item 被选中或取消回调广播
                notifyItemSelected(isSelect, options.get(position).getId());
            }

            TextView textView = (TextView) itemView.getChildAt(0);
            ImageView imageView = (ImageView) itemView.getChildAt(1);
            itemView.setBackground(createItemBackground(isSelect));
            textView.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
            imageView.setVisibility(isSelect ? VISIBLE : GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Restyles every chip from its current flag without notifying. It is called after select-all
     * has rewritten the flags.
     */
    public void refreshAllItems(){
        try{
            int count = getChildCount();
            for(int i=0;i<count;i++){
                View child = getChildAt(i);
                updateItemState((ViewGroup) child, false);
            }
        }catch (Exception e){
        }
    }

    public void setItemOptListener(WishOptionAdapter.ItemOptListener itemOptListener) {
        this.itemOptListener = itemOptListener;
    }

    public void setOptionSelectListener(WishSelectGroupOptionView.OptionSelectListener optionSelectListener) {
        this.optionSelectListener = optionSelectListener;
    }
}
