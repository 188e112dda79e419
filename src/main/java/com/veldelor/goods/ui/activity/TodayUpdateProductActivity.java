/*
 * Lists newly added products inside a wish-list reminder base page. initView builds the header and
 * search button and places a filter fragment holding the product list. loadData separately fetches
 * a reminder line whose text decides whether that line is shown and whether it scrolls away with
 * the app bar. The base class reads the filter state, wish name and source type through the
 * overrides here. EventBus events collapse the bar or reload the reminder, and the registration
 * lasts from beforeInitView to onDestroy.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.TodayUpdateAttentionBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.fragment.TodayUpdateSearchFilterFragment;
import com.zxing.R;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PageSelectEvent;
import event.RefreshEvent3;

public class TodayUpdateProductActivity extends BaseWishListRemindActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private AppBarLayout appbarLayout;
    private TextView tv_remind;
    private AppBarLayout.LayoutParams remindParams;

    private TodayUpdateSearchFilterFragment filterCommonFragment;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return 2131558592;
    }

    @Override
    public String getPageTitle() {
        return "今日上新";
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        tv_header_title.setText("今日上新");
        iv_header_left.setOnClickListener(this);
        ImageView iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_right.setImageResource(R.mipmap.ic_search_black);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setOnClickListener(this);

        tv_remind = findView(R.id.tv_remind, TextView.class);

        // Kept so loadData can later change the reminder's scroll flags once its text is known.
        remindParams = (AppBarLayout.LayoutParams) tv_remind.getLayoutParams();

        appbarLayout = (AppBarLayout) findView(R.id.appbar_layout);
        initTab();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // The isRefresh flag does not change the request; each call refetches the reminder title.
        ApiClient.getInstance().getTodayUpdateAttentionDetail(new HttpCallback<TodayUpdateAttentionBean>(this) {
            @Override
            public void onSuccess(Result<TodayUpdateAttentionBean> result) {
                TodayUpdateAttentionBean bean = result.getData();
                if (bean != null) {
                    tv_remind.setText(bean.getTitle());
                    // An empty title hides the reminder line entirely.
                    tv_remind.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
                    if (remindParams != null) {
                        // With text, the scroll flag lets the reminder slide out as the list
                        // scrolls; with no text the flags are cleared, so the hidden view takes no
                        // part in scrolling.
                        remindParams.setScrollFlags(TextUtils.isEmpty(bean.getTitle()) ? 0 : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                    }
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_right:
                EventTracker.trackSearchClick(this);
                gotoActivity(SearchProductActivity.class);
                // Passing 0 and 0 switches off the transition animation when the search page
                // opens.
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }



    private void initTab() {
        // Without launch params no fragment is placed, and the filter overrides then fall back to
        // "" and false.
        if (getParam() == null) return;
        BuyTabBean buyTabBean = new BuyTabBean();
        buyTabBean.setName("上新");
        buyTabBean.setCategory(0);

        // The fragment field is assigned inside the transaction call, so later offset events and
        // filter queries reach this same instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_product,
                filterCommonFragment = TodayUpdateSearchFilterFragment.newInstance("",
                        buyTabBean)).commitAllowingStateLoss();

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (filterCommonFragment != null) {
                    // Refresh in the list is allowed only when the app bar offset is 0, meaning
                    // fully expanded.
                    filterCommonFragment.setRefreshEnable(i == 0);
                }
            }
        });
    }

    //获取筛选项
    @Override
    public String getFilterStr() {
        // Delegates to the fragment and returns an empty string until the fragment exists.
        return filterCommonFragment == null ? "" : filterCommonFragment.getFilterStr();
    }

    @Override
    public boolean hasFilter() {
        return filterCommonFragment != null && filterCommonFragment.hasFilter();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(PageSelectEvent event) {
        if (appbarLayout != null) {
            // Only page index 6 collapses the bar, with no animation.
            if (6 == event.getPageIndex()) {
                appbarLayout.setExpanded(false, false);
            }
        }
    }

    /**
     * Constant name and source type that the wish-list base class reads for this page.
     */
    @Override
    public String getWishName() {
        return "上新";
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A RefreshEvent3 reloads only the reminder line through loadData; the product fragment is not
     * touched here.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent3 event) {
        loadData(true);
    }
}
