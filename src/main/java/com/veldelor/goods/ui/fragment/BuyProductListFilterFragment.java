/*
 * Shows the sort bar above a product list and turns taps on it into changes to a
 * ProductFilterConditionBean, reported through the ConditionChangeListener set by the host. The
 * default, price and discount buttons change the condition's order in place and re-highlight the
 * bar. The other button opens ProductListFilterConditionActivity with the condition; its result
 * comes back as an EventProductFilterCondition on EventBus and is accepted only when its id
 * matches. Layout style is shared between instances through a static field and
 * FilterStyleChangeEvent, and eventToken lets each instance ignore its own posts.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.FilterStyleChangeEvent;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.bean.EventProductFilterCondition;
import com.veldelor.goods.ui.activity.ProductListFilterConditionActivity;
import com.veldelor.goods.bean.ProductFilterConditionBean;
import com.veldelor.goods.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyProductListFilterFragment extends BaseFragment {


    private TextView defaultFilterView;
    private TextView priceFilterView;
    private TextView otherFilterView;
    private TextView discountFilterView;
    private ImageView styleSwitchView;
    private Drawable priceArrowDrawable;
    private Drawable otherIconDrawable;
    private Toolbar toolbar;
    private List<ConditionBean> sortConditions;
    private ProductFilterConditionBean condition;
    /**
     * New instances start with the style last stored in savedLayoutStyle.
     */
    private int layoutStyle = savedLayoutStyle;
    private ConditionChangeListener conditionListener;

    public static int savedLayoutStyle = 100;
    /**
     * A per-instance identity object: it is attached to each style event posted here and compared
     * by reference on receipt.
     */
    private Object eventToken = new Object();
    private int filterType;
    private int enumDegrees;

    /**
     * These values are kept in fields and also in the argument bundle, so they survive recreation.
     */
    public static BuyProductListFilterFragment newInstance(int filterType, int condition, int enumDegrees) {
        Bundle bundle = new Bundle();
        bundle.putInt("filterType", filterType);
        bundle.putInt("condition", condition);
        bundle.putInt("enumDegrees", enumDegrees);
        BuyProductListFilterFragment f = new BuyProductListFilterFragment();
        f.setArguments(bundle);
        f.condition = new ProductFilterConditionBean(condition);
        f.filterType = filterType;
        f.enumDegrees = enumDegrees;
        return f;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // After recreation the fields are empty and only the bundle remains. A fresh newInstance
        // has already filled them, so the arguments are not read again.
        if (null == condition && null != getArguments()) {
            condition = new ProductFilterConditionBean(getArguments().getInt("condition"));
            filterType = getArguments().getInt("filterType");
            enumDegrees = getArguments().getInt("enumDegrees");
        }
        // EventBus throws when the same subscriber registers twice, so a repeated beforeInitView
        // unregisters first.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // The list is rebuilt each time. onClick reads it by index: 0 is the default order, 1 and
        // 2 are the two price orders, and 3 is discount.
        sortConditions = new ArrayList<>();
        sortConditions.add(new ConditionBean("最新上架", 3));
        sortConditions.add(new ConditionBean("价格从低到高", "升序", 2));
        sortConditions.add(new ConditionBean("价格从高到低", "降序", 1));
        sortConditions.add(new ConditionBean("折扣从低到高", "折扣", 4));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        toolbar = findView(R.id.toolbar, Toolbar.class);
        defaultFilterView = findView(R.id.tv_filter_default, TextView.class);
        priceFilterView = findView(R.id.tv_filter_price, TextView.class);
        // Index 2 is the right compound drawable and index 0 the left one. Their levels are
        // switched to show the price direction and whether any other filter is active.
        priceArrowDrawable = priceFilterView.getCompoundDrawables()[2];
        discountFilterView = findView(R.id.tv_filter_discount, TextView.class);
        otherFilterView = findView(R.id.tv_filter_other, TextView.class);
        otherIconDrawable = otherFilterView.getCompoundDrawables()[0];
        defaultFilterView.setOnClickListener(this);
        priceFilterView.setOnClickListener(this);
        otherFilterView.setOnClickListener(this);
        discountFilterView.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_product_list_filter_layout;
    }

    @Override
    public void onClick(View v) {

        // This is the order currently in the condition, and each button compares against it.
        int sortType = condition.getOrder();
        switch (v.getId()) {
            case R.id.tv_filter_default:
                // Tapping default while it is already active changes nothing, so no reload is
                // triggered.
                if (sortType != sortConditions.get(0).getType()) {
                    condition.setOrder(sortConditions.get(0).getType());
                    refreshFilterUi();
                }
                break;
            case R.id.tv_filter_price:
                // Price toggles between its two orders. From any other order, the first tap uses
                // sortConditions.get(1).
                if (sortConditions.get(1).getType() == sortType) {
                    sortType = sortConditions.get(2).getType();
                } else if (sortConditions.get(2).getType() == sortType) {
                    sortType = sortConditions.get(1).getType();
                } else {
                    sortType = sortConditions.get(1).getType();
                }
                condition.setOrder(sortType);
                refreshFilterUi();
                break;
            case R.id.tv_filter_discount:
                // Like default, discount does nothing when it is already the active order.
                if (sortConditions.get(3).getType() != sortType) {
                    sortType = sortConditions.get(3).getType();
                    condition.setOrder(sortType);
                    refreshFilterUi();
                }
                break;
            case R.id.tv_filter_other:
                // Fast repeated taps are ignored. The chosen condition returns later through
                // onEventMainThread rather than as an activity result.
                if (ClickUtils.isFastClick()) return;
                Bundle bundle = new Bundle();
                bundle.putInt("type", filterType);
                bundle.putSerializable("filterCondition", condition);
                bundle.putInt("typeEnumDegrees", enumDegrees);
                gotoActivityWithBundle(ProductListFilterConditionActivity.class, bundle);
                break;
        }
    }

    /**
     * With click true, the style is flipped and stored statically, tracked, and broadcast to other
     * instances 100 ms later. With click false, a style already received is only applied.
     */
    private void toggleLayoutStyle(boolean click) {
        if (click) {
            layoutStyle = layoutStyle == 100 ? 110 : 100;
            savedLayoutStyle = layoutStyle;
            trackEventWithProperty("Event_ClickChangeStyle", "layout", savedLayoutStyle == 100 ? "2" : "1");
        }

        Drawable d = styleSwitchView.getDrawable();
        // Drawable level 0 stands for style 100 and level 1 for the other style.
        d.setLevel(layoutStyle == 100 ? 0 : 1);
        if (null != conditionListener) {
            conditionListener.onStyleChanged(layoutStyle);
        }
        if (click) {
            styleSwitchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted with eventToken so that this instance's own subscriber ignores it.
                    EventBus.getDefault().post(new FilterStyleChangeEvent(eventToken, layoutStyle));
                }
            }, 100);
        }
    }

    private void refreshFilterUi() {
        // Without a listener, neither the highlight nor the host is updated, and the order change
        // stays only in the condition.
        if (null == conditionListener) return;
        ProductFilterConditionBean queryParam = condition;
        switch (queryParam.getOrder()) {
            case 3://最新上架
                defaultFilterView.setTextColor(getResources().getColor(R.color.text_color_FF5C00));
                discountFilterView.setTextColor(getResources().getColor(R.color.text_color_666666));
                priceFilterView.setTextColor(getResources().getColor(R.color.text_color_666666));
                priceArrowDrawable.setLevel(0);
                break;
            case 1://降序
            case 2://升序
                priceFilterView.setTextColor(getResources().getColor(R.color.text_color_FF5C00));
                // Order 1 sets the arrow to level 2 and order 2 sets it to level 1; the other
                // orders reset it to 0.
                priceArrowDrawable.setLevel(queryParam.getOrder() == 1 ? 2 : 1);
                discountFilterView.setTextColor(getResources().getColor(R.color.text_color_666666));
                defaultFilterView.setTextColor(getResources().getColor(R.color.text_color_666666));
                break;
            case 4://折扣
                discountFilterView.setTextColor(getResources().getColor(R.color.text_color_FF5C00));
                priceFilterView.setTextColor(getResources().getColor(R.color.text_color_666666));
                priceArrowDrawable.setLevel(0);
                defaultFilterView.setTextColor(getResources().getColor(R.color.text_color_666666));
                break;
        }
        // The host copies these values and reloads from page 1.
        conditionListener.onConditionChanged(
                filterType,
                queryParam.getOrder(),
                queryParam.getRealStock(),
                queryParam.getTypes(),
                queryParam.getSizes(),
                queryParam.getPriceFilterParamBean().getMinPrice(),
                queryParam.getPriceFilterParamBean().getMaxPrice(),
                queryParam.getQualities());
    }

    public void setOnConditionChangeListener(ConditionChangeListener listener) {
        this.conditionListener = listener;
    }

    @Subscribe
    public void onEventMainThread(EventProductFilterCondition event) {
        ProductFilterConditionBean filterCondition = event.getCondition();
        // A result with no condition, or with an id different from this list's condition, is
        // ignored. A matching result replaces the whole condition object, including its order.
        if (null == filterCondition || condition.getId() != filterCondition.getId()) {
            return;
        }
        condition = filterCondition;
        if (null != conditionListener) {
            conditionListener.onConditionChanged(
                    filterType,
                    condition.getOrder(),
                    condition.getRealStock(),
                    condition.getTypes(),
                    condition.getSizes(),
                    condition.getPriceFilterParamBean().getMinPrice(),
                    condition.getPriceFilterParamBean().getMaxPrice(),
                    condition.getQualities());
        }
        // The other-filter icon and text are marked active when the new condition reports any
        // filter.
        otherIconDrawable.setLevel(condition.hasFilter() ? 1 : 0);
        otherFilterView.setTextColor(getResources().getColor(condition.hasFilter() ? R.color.text_color_FF5C00 : R.color.text_color_666666));
    }

    @Subscribe
    public void onEventMainThread(FilterStyleChangeEvent event) {
        // Only style changes made by other instances are applied here.
        if (event.getSender() == eventToken) {
            return;
        }
        layoutStyle = event.getLayoutStyle();
        toggleLayoutStyle(false);
    }

    public interface ConditionChangeListener {
        void onStyleChanged(int layoutStyle);

        void onConditionChanged(int type, int order, int realStock, String filterTypes, String filterSizes, String minPrice, String maxPrice, String qualities);
    }
}
