/*
 * A row of four sort tabs (default, new, price, discount) backed by a
 * LiveProductFilterConditionBean. A click passes the tab's sort code (1, 2, 4 or 8) to the bean.
 * updateSortViews then reads the bean back to restyle every tab and set the arrow levels on the
 * price and discount tabs, and onFilterChanged runs last. The bean is the only holder of state,
 * and the views are redrawn from it rather than changed directly. Styling is applied only after
 * the first click; until then the tabs look as the layout file defines them.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.LiveProductFilterConditionBean;

public class LiveProductFilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Created fresh in initViews, so each view starts from the bean's own defaults and keeps its
     * sort state across clicks.
     */
    private LiveProductFilterConditionBean filterCondition;

    private TextView sortDefaultView;
    private TextView sortNewView;
    private TextView sortPriceView;
    private TextView sortDiscountView;
    private Drawable priceArrow;
    private Drawable discountArrow;

    public LiveProductFilterView(Context context) {
        super(context);
        initViews();
    }

    public LiveProductFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveProductFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        filterCondition = new LiveProductFilterConditionBean();

        // Inflating with this view as root attaches the layout's children straight to this
        // vertical LinearLayout, so contentView is this view itself.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_product_filter_layout, this);

        sortDefaultView = contentView.findViewById(R.id.tv_sort_default);
        sortDefaultView.setOnClickListener(this);
        sortNewView = contentView.findViewById(R.id.tv_sort_new);
        sortNewView.setOnClickListener(this);
        sortPriceView = contentView.findViewById(R.id.tv_sort_price);
        // Index 2 of getCompoundDrawables is the right-hand drawable. The reference is kept so
        // that later setLevel calls change the arrow drawn beside the price text; the discount
        // tab's arrow is kept the same way.
        priceArrow = sortPriceView.getCompoundDrawables()[2];
        sortPriceView.setOnClickListener(this);
        sortDiscountView = contentView.findViewById(R.id.tv_sort_discount);
        discountArrow = sortDiscountView.getCompoundDrawables()[2];
        sortDiscountView.setOnClickListener(this);
    }

    public void setFilterListener(FilterListener filterListener) {
    }

    private void onFilterChanged() {
    }

    private void updateSortViews() {
        boolean isSelected;

        // Each tab asks the bean whether its own code is selected. Selected tabs get colour
        // 0xFF333333 and bold; the others get 0xFF666666 and normal weight.
        isSelected = filterCondition.checkSortTypeSelect(1);
        sortDefaultView.setTextColor(isSelected ? 0xFF333333 : 0xFF666666);
        sortDefaultView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        isSelected = filterCondition.checkSortTypeSelect(2);
        sortNewView.setTextColor(isSelected ? 0xFF333333 : 0xFF666666);
        sortNewView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        // 价格
        isSelected = filterCondition.checkSortTypeSelect(4);
        sortPriceView.setTextColor(isSelected ? 0xFF333333 : 0xFF666666);
        sortPriceView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        // The bean's price order becomes a drawable level: 0 stays 0, 1 gives level 1, and any
        // other value gives level 2. For example, orders of -1 and 2 both give level 2.
        int sortPriceLevel = 0;
        int sortPriceOrder = filterCondition.getSortPriceOrder();
        if (1 == sortPriceOrder) {
            sortPriceLevel = 1;
        } else if (0 != sortPriceOrder) {
            sortPriceLevel = 2;
        }
        // The level is set on every pass, not just for the selected tab, so an order of 0 returns
        // the arrow to level 0.
        priceArrow.setLevel(sortPriceLevel);

        isSelected = filterCondition.checkSortTypeSelect(8);
        sortDiscountView.setTextColor(isSelected ? 0xFF333333 : 0xFF666666);
        sortDiscountView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        int sortDiscountLevel = 0;
        int sortDiscountOrder = filterCondition.getSortDiscountOrder();
        if (1 == sortDiscountOrder) {
            sortDiscountLevel = 1;
        } else if (0 != sortDiscountOrder) {
            sortDiscountLevel = 2;
        }
        discountArrow.setLevel(sortDiscountLevel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort_default:
                // Default and new only act when they are not already selected. Selecting either
                // restyles the tabs and calls onFilterChanged.
                if (!filterCondition.checkSortTypeSelect(1)) {
                    filterCondition.sortTypeSelect(1);
                    updateSortViews();
                    onFilterChanged();
                }
                break;
            case R.id.tv_sort_new:
                if (!filterCondition.checkSortTypeSelect(2)) {
                    filterCondition.sortTypeSelect(2);
                    updateSortViews();
                    onFilterChanged();
                }
                break;
            case R.id.tv_sort_price:
                // Unlike default and new, price and discount pass their code to the bean on every
                // click, even when already selected, so the bean decides what a repeat click does
                // to the order.
                filterCondition.sortTypeSelect(4);
                updateSortViews();
                onFilterChanged();
                break;
            case R.id.tv_sort_discount:
                filterCondition.sortTypeSelect(8);
                updateSortViews();
                onFilterChanged();
                break;
            default:
        }
    }

    public interface FilterListener {
    }
}
