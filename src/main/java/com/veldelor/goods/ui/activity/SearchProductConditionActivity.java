/*
 * Shows each filter type of the condition it is given as a labelled tag group with its own reset
 * button, and records ticks and unticks in the condition's filter-type list. The header's right
 * button returns the edited condition to the caller as the "condition" extra with RESULT_OK. The
 * back button finishes without setting a result. It also listens for EventSearchConditionRefresh,
 * the event ProductSearchFilterActivity posts, and redraws the groups from the tabs that event
 * carries.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.ui.widget.tagView.FilterViewCallbacks;
import com.veldelor.goods.ui.widget.tagView.SearchFilterTagView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchProductConditionActivity extends LoadDataBaseActivity {

    private ImageView backButton;
    private TextView titleView, confirmButton;
    private LinearLayout conditionContainer;

    /**
     * Edited in place and sent back whole on confirm. It is null when the launch parameters lack
     * it, and then no group is drawn.
     */
    private ProductSearchConditionBean condition;

    @Override
    public void beforeInitView() {
        if (getParam() != null)
            condition = (ProductSearchConditionBean) getParam().getSerializable("condition");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_product_condition_layout;
    }

    @Override
    public void initView() {
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        confirmButton = findView(R.id.tv_header_right, TextView.class);

        backButton.setOnClickListener(this);
        titleView.setText("筛选");

        confirmButton.setOnClickListener(this);
        confirmButton.setText("完成");
        confirmButton.setVisibility(View.VISIBLE);

        conditionContainer = findView(R.id.ll_conditions, LinearLayout.class);
        renderConditions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                Intent dataIntent = new Intent();
                dataIntent.putExtra("condition", condition);
                setResult(RESULT_OK, dataIntent);
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    private void renderConditions() {
        // Keeps the current views when there is no condition or no tab. Otherwise it clears them
        // first, so redrawing never duplicates groups.
        if (condition == null || CollectionUtils.isEmpty(condition.getTab())) return;
        conditionContainer.removeAllViews();
        for (SearchProductResultBean.FilterType filterType : condition.getTab()) {
            addConditionGroup(filterType);
        }
    }

    private void addConditionGroup(SearchProductResultBean.FilterType filterType) {
        View conditionView = LayoutInflater.from(this).inflate(R.layout.search_product_condition_layout, null);
        TextView labelView = (TextView) conditionView.findViewById(R.id.tv_label);
        TextView resetButton = (TextView) conditionView.findViewById(R.id.tv_reset);
        final SearchFilterTagView filterView = (SearchFilterTagView) conditionView.findViewById(R.id.tag_type);
        labelView.setText(filterType.getName());
        // If the selection list is still null here, the tag view receives null; the list is
        // created on the first tick below.
        filterView.setData(filterType, filterType.getTabs(), condition.getFilterTypes());
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset is handed to the tag view together with the selection list.
                filterView.resetSelection(condition.getFilterTypes());
            }
        });
        filterView.setOnCheckedChangeListener(new FilterViewCallbacks.ConditionCheckedListener() {
            @Override
            public void onCheckedChanged(Object bean, boolean add, boolean upgrade) {
                SearchProductResultBean.FilterCondition filterCondition = (SearchProductResultBean.FilterCondition) bean;
                if (condition.getFilterTypes() == null)
                    condition.setFilterTypes(new ArrayList<SearchProductResultBean.FilterCondition>());
                if (add) {
                    // A tick skips an entry already present by equals. An untick removes the first
                    // equal entry only, with no match by key as the other filter screen does.
                    if (!condition.getFilterTypes().contains(filterCondition))
                        condition.getFilterTypes().add(filterCondition);
                } else {
                    condition.getFilterTypes().remove(bean);
                }
            }
        });

        conditionContainer.addView(conditionView);
    }

    @Subscribe
    public void onEventMainThread(EventSearchConditionRefresh event) {
        // The dialog is hidden on every reply, including a null or failed one. Only a successful
        // reply replaces the tabs and redraws the groups.
        hideProcessDialog();
        if (event != null && event.isOk()) {
            condition.refreshTab(event.getTab());
            renderConditions();
        }
    }
}
