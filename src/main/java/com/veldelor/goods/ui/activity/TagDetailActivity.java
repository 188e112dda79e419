/*
 * Shows one tag's detail page: a header fragment loads the tag and reports back through a
 * listener, and only then is the products fragment created, because it needs the tag title. Two
 * app bar offset listeners share the scroll state. One turns pull-to-refresh on in the products
 * fragment only when the bar is fully expanded. The other fades the title bar to white and flips
 * between a dark and a light theme. The follow button's text and style come from header fragment
 * callbacks, and clicking it hands the toggle back to that fragment.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.TagDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.ui.fragment.TagDetailHeaderFragment;
import com.veldelor.goods.ui.fragment.TagProductsFragment;
import com.veldelor.goods.ui.widget.CommonHeaderView;
import com.veldelor.goods.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PageSelectEvent;

import com.veldelor.goods.util.ScreenUtils;

public class TagDetailActivity extends LoadDataBaseActivity implements CommonHeaderView.OnHandleListener, AppBarLayout.OnOffsetChangedListener {

    private CommonHeaderView common_header;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;
    /**
     * Starts true, so the first offset callback only re-themes the bar once the scroll passes the
     * threshold.
     */
    private boolean isDark = true; //标题栏黑=true,白=false

    private long tagId;
    private boolean fromProductDetail;

    private AppBarLayout appbar_header;
    private CollapsingToolbarLayout appbar_collapsing;
    private TagDetailHeaderFragment tagDetailHeaderFragment;
    private TagProductsFragment tagProductsFragment;

    private TagDetailBean tagDetailBean;

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * Reads the tag id before the views are built, because initView passes it to the header
     * fragment. The EventBus registration made here is undone in onDestroy.
     */
    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            tagId = getParam().getLong("tagId");
            fromProductDetail = getParam().getBoolean("fromProductDetail", false);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public String getPageTitle() {
        // The tag title is appended only after onTagDetailLoaded has stored the bean; until then
        // the bare label is returned.
        return "话题标签详情" + (tagDetailBean != null ? ("-" + tagDetailBean.getTitle()) : "");
    }

    @Override
    public int getLayoutId() {
        return 2131558589;
    }

    @Override
    public void initView() {
        super.initView();
        common_header = (CommonHeaderView) findView(R.id.common_header);
        common_header.setOnHandleListener(this);

        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_right = (TextView) findView(R.id.tv_header_right);
        tv_header_right.setOnClickListener(this);

        appbar_header = findView(R.id.appbar_header, AppBarLayout.class);
        appbar_collapsing = (CollapsingToolbarLayout) findView(R.id.appbar_collapsing);
        // A verticalOffset of 0 means fully expanded, so pull-to-refresh in the product list works
        // only when the header is fully open and never fights the collapsing scroll.
        appbar_header.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (tagProductsFragment != null) {
                    tagProductsFragment.setRefreshLayoutEnable(verticalOffset == 0);
                }
            }
        });

        tagDetailHeaderFragment = TagDetailHeaderFragment.newInstance(tagId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_header, tagDetailHeaderFragment).commitAllowingStateLoss();
        // The listener is attached right after the commit; every later state change of the page
        // (success, failure, follow state) arrives through these three callbacks.
        tagDetailHeaderFragment.setOnTagDetailLoadedListener(new TagDetailHeaderFragment.OnTagDetailLoadedListener() {
            @Override
            public void onTagDetailLoaded(TagDetailBean bean) {
                // A null bean returns early and leaves the load view in whatever state it already
                // had.
                if (bean == null) {
                    return;
                }
                tagDetailBean = bean;
                // While the bar is dark (not scrolled past the threshold) the title stays empty;
                // it shows "# title" only in the light state.
                common_header.setHeaderTitle(isDark ? "" : ("# " + bean.getTitle()));
                setAttentionBtn(bean.getIsAttention() == 1);
                // Example with tagId 7: keyPath "18:7", tagSort "20-18_7:0;21-18_7:0".
                String keyPath = "18:" + tagId;
                String tagSort = "20-18_" + tagId + ":0;21-18_" + tagId + ":0";
                // The products fragment is built here rather than in initView because it needs the
                // loaded title, and tagId supplies its key path and sort string.
                tagProductsFragment = TagProductsFragment.newInstance(tagId, tagDetailBean.getTitle(), keyPath, tagSort, "宝贝");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_product, tagProductsFragment).commitAllowingStateLoss();
                setLoadViewSuccess();
                EventTracker.trackTagDetail(bean.getTitle(), String.valueOf(bean.getTagId()));
            }

            @Override
            public void onTagDetailLoadFailed(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void onAttentionChanged(boolean state) {
                setAttentionBtn(state);
            }
        });

        initHeaderRight();
        //高度为状态栏+导航栏，防止标题栏随滑动被折叠
        int sH = ScreenUtils.getStatusBarHeight(this);
        int nH = ScreenUtils.getNavigationBarHeight(this);
        appbar_collapsing.setMinimumHeight(sH + nH);
        // Threshold in pixels for the colour fade and the theme switch, equal to 210dp.
        fazhi = DensityUtils.dp2px(this, 210);
        appbar_header.addOnOffsetChangedListener(this);
    }

    /**
     * Gives the follow button a fixed 50dp by 28dp size, whatever the layout file declares.
     */
    private void initHeaderRight() {
        int width = DensityUtils.dp2px(this, 50);
        int height = DensityUtils.dp2px(this, 28);
        ViewGroup.LayoutParams lp = tv_header_right.getLayoutParams();
        lp.width = width;
        lp.height = height;
        tv_header_right.requestLayout();
    }

    /**
     * A followed state uses grey text on the followed background; otherwise dark text on the
     * follow background.
     */
    private void setAttentionBtn(boolean isAttention) {
        if (isAttention) {
            tv_header_right.setText("已关注");
            tv_header_right.setBackgroundResource(R.drawable.pd_bg_attention_followed);
            tv_header_right.setTextColor(0xffcccccc);
        } else {
            tv_header_right.setText("关注");
            tv_header_right.setBackgroundResource(R.drawable.pd_bg_attention_follow);
            tv_header_right.setTextColor(0xff333333);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            // The header fragment owns the follow request, and its onAttentionChanged callback
            // then restyles this button.
            case R.id.tv_header_right:
                if (tagDetailHeaderFragment != null) {
                    tagDetailHeaderFragment.handleAttention();
                }
                break;
        }
    }


    private int fazhi;          //颜色渐变临界值


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // AppBarLayout reports 0 when expanded and negative values while collapsing, so negating
        // gives the scrolled distance.
        int absOffset = -offset;
        // Alpha rises linearly with the scroll and is capped at 255. For example, with fazhi 600
        // and a scroll of 300, a is 127.5 and alpha is 127; any scroll of 600 or more gives 255.
        float a = absOffset * 1.0f / fazhi * 255;
        int alpha = a >= 255 ? 255 : (int) a;
        common_header.setContentHeaderBgColor(Color.argb(alpha, 255, 255, 255));

        boolean isDarkNew = absOffset <= fazhi; //黑色

        // Theme, button visibility and title are touched only when the state crosses the
        // threshold, not on every offset event.
        if (isDark == isDarkNew) {
            return;
        }
        isDark = isDarkNew;
        common_header.setTheme(isDark);
        // The follow button is hidden in the dark state and shown once the bar turns light.
        tv_header_right.setVisibility(isDark ? View.GONE : View.VISIBLE);
        if (tagDetailBean != null) {
            common_header.setHeaderTitle(isDark ? "" : ("# " + tagDetailBean.getTitle()));
        }
    }

    @Override
    public void onLeftClick() {
        AppManager.getInstance().finishCurrentActivity();
    }

    @Override
    public void onRightClick() {

    }

    @Subscribe
    public void onEventMainThread(PageSelectEvent event) {
        if (appbar_header != null) {
            // Only page index 10 collapses the bar, with no animation; any other index is ignored.
            if (10 == event.getPageIndex()) {
                appbar_header.setExpanded(false, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
