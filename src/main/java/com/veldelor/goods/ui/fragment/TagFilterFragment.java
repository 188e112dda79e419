/*
 * Shows a row of quick tag filters and an all-filters button for product search, and keeps one
 * ProductSearchConditionBean in step with both. Toggling a tag, or an EventSearchConditionRefresh
 * with the same refreshType, updates the condition in a background task. When that task finishes,
 * it redraws the button's label, colour and icon level and may notify the condition listener. A
 * SearchEvent with a matching refreshType supplies the tag list, and the button opens
 * ProductFilterActivity with the current condition. The EventBus registration lasts from
 * beforeInitView until onDestroy.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.EventSearchConditionRefresh;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.ui.activity.ProductFilterActivity;
import com.veldelor.goods.ui.adapter.TagFilterListAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.SearchEvent;

import task.BackgroundTask2;

public class TagFilterFragment extends BaseFragment {
    private ProductSearchConditionBean searchCondition;
    private SearchBrandConditionFragment.ConditionChangeListener onConditionChangeListener;
    private TextView tv_filter_all;
    private Drawable filterDrawable;
    private TagFilterListAdapter tagFilterListAdapter;
    /**
     * Identifies which search list this fragment serves; events carrying any other value are
     * ignored.
     */
    private int refreshType;


    public static TagFilterFragment newInstance(ProductSearchConditionBean condition, int refreshType) {

        TagFilterFragment fragment = new TagFilterFragment();
        fragment.searchCondition = condition;
        fragment.refreshType = refreshType;

        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Unregistering first means a repeated beforeInitView does not register the same
        // subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tag_filter;
    }

    @Override
    public void initView() {
        super.initView();

        tv_filter_all = findView(R.id.tv_filter_all, TextView.class);

        filterDrawable = findView(R.id.iv_filter, ImageView.class).getDrawable();
        findView(R.id.ll_filter, LinearLayout.class).setOnClickListener(this);

        LinearListView tagListView = findView(R.id.lv_tag_filer, LinearListView.class);
        tagListView.setAdapter(tagFilterListAdapter = new TagFilterListAdapter(getContext()));
        // Each toggle updates the condition off the main thread and redraws in onExeFinish. Tags
        // reach the adapter only through the SearchEvent handler, which creates the condition
        // first, so it is non-null here.
        tagFilterListAdapter.setOnTagChangeListener((isChecked, index, filterType) ->
                doTask(new BackgroundTask2() {
                    @Override
                    public boolean exe() {
                        //刷新条件
                        searchCondition.refreshQuickCondition(isChecked, filterType);
                        return true;
                    }

                    @Override
                    public void onExeFinish(boolean success) {
                        int filterCount = searchCondition.getFilterCount();
                        // With no filters the label is the bare text; with 3 it gets a (3) suffix
                        // in full-width brackets.
                        String filterCountText = filterCount == 0 ? "全部筛选" : "全部筛选（" + filterCount + "）";
                        if (onConditionChangeListener != null) {
                            onConditionChangeListener.onConditionChanged(searchCondition);
                        }
                        // When any filter is set, the icon goes to level 1 and the text takes the
                        // first colour; otherwise level 0 and the second colour.
                        filterDrawable.setLevel(searchCondition.hasFilter() ? 1 : 0);
                        tv_filter_all.setTextColor(searchCondition.hasFilter() ? 0xFFFF5C00 : 0xFF666666);
                        tv_filter_all.setText(filterCountText);
                    }
                }));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter:

                // Opening is refused with a loading toast until the condition and its filter tabs
                // have loaded.
                if (searchCondition == null || ListUtils.isEmpty(searchCondition.getFilterTabs())) {
                    makeToast("正在加载中");
                    return;
                }
                Bundle param = new Bundle();
                param.putSerializable("condition", searchCondition);
                // homeRefresh carries this fragment's refreshType to the filter screen, and
                // hasPriceFilter is sent as false.
                param.putInt("homeRefresh", refreshType);
                param.putBoolean("hasPriceFilter", false);
                Intent intent = new Intent(this.getContext(), ProductFilterActivity.class);
                intent.putExtra("param", param);

                startActivity(intent);

                // Zero for both animations opens the filter screen with no transition.
                getActivity().overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventSearchConditionRefresh event) {
        //只刷新对应位置的
        if (refreshType != event.getRefreshType()) {
            return;
        }

        // The label and icon are always redrawn here, but the listener is told only when the event
        // asks for filtering, unlike a tag toggle, which always tells it.
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                //刷新条件
                searchCondition.refreshCondition(event.getFilterCondition());
                return true;
            }

            @Override
            public void onExeFinish(boolean success) {

                int filterCount = searchCondition.getFilterCount();
                String filterCountText = filterCount == 0 ? "全部筛选" : "全部筛选（" + filterCount + "）";
                if (onConditionChangeListener != null && event.isDoFilter()) {
                    onConditionChangeListener.onConditionChanged(searchCondition);
                }
                filterDrawable.setLevel(searchCondition.hasFilter() ? 1 : 0);
                tv_filter_all.setTextColor(searchCondition.hasFilter() ? 0xFFFF5C00 : 0xFF666666);
                tv_filter_all.setText(filterCountText);

            }
        });

    }

    public void setOnConditionChangeListener(SearchBrandConditionFragment.ConditionChangeListener onConditionChangeListener) {
        this.onConditionChangeListener = onConditionChangeListener;
    }


    @Subscribe
    public void onEventMainThread(SearchEvent event) {
        // Creates an empty condition when none was passed in, so later tag toggles and button
        // clicks have one to work on.
        if (searchCondition == null) {
            searchCondition = new ProductSearchConditionBean();
        }
        // Only the list with this fragment's refreshType shows the result's tabs as tags.
        if (refreshType == event.getRefreshType()) {
            tagFilterListAdapter.setItems(event.getTab());
        }
    }
}
