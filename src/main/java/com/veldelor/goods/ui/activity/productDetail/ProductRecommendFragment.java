/*
 * Loads products recommended for the stored category, product and band grade from OrderApi and
 * pages them six at a time in a ViewPager, with a row of bar indicators. initView starts the first
 * load and updateRecommendParam reloads with new ids. Each response or error is passed to the
 * registered RecommendDataLoadListener. The fragment hides itself on error or when fewer than two
 * products come back.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import network.OrderApi;
import java.util.List;

public class ProductRecommendFragment extends BaseFragment {

    private ViewPager viewPager;
    private LinearLayout ll_indicator, ll_recommend;

    private long categoryId;
    private long productId;
    private String bandGrade;
    private List<ProductBean> productList;
    /**
     * Holds indicator drawables keyed by page index; level 1 marks the selected page and level 0
     * the others.
     */
    private SparseArray<Drawable> indicatorArray = new SparseArray<>();

    public static ProductRecommendFragment newInstance() {
        return new ProductRecommendFragment();
    }

    public static ProductRecommendFragment newInstance(long productId, long categoryId, String bandGrade) {
        ProductRecommendFragment fragment = new ProductRecommendFragment();
        fragment.categoryId = categoryId;
        fragment.productId = productId;
        fragment.bandGrade = bandGrade;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_recommend;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    private String prePageTitle;

    /**
     * Caches the first non-empty title from the base class and returns it on later calls.
     */
    @Override
    public String getPrePageTitle() {
        if (TextUtils.isEmpty(prePageTitle)) {
            prePageTitle = super.getPrePageTitle();
        }
        return prePageTitle;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int size = indicatorArray.size();
            Drawable drawable;
            for (int i = 0; i < size; i++) {
                drawable = indicatorArray.get(i, null);
                if (drawable != null) {
                    drawable.setLevel(i == position ? 1 : 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initView() {
        super.initView();
        viewPager = findView(R.id.viewPage);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        ll_indicator = findView(R.id.ll_indicator);
        ll_recommend = findView(R.id.ll_recommend);
        // Loading starts here rather than in loadData, whose override adds nothing.
        loadRecommendData(categoryId);
    }

    @Override
    public void loadData(boolean isVisibleToUser) {
        super.loadData(isVisibleToUser);

    }

    public void updateRecommendParam(long productId, long categoryId) {
        this.productId = productId;
        this.categoryId = categoryId;
        loadRecommendData(categoryId);
    }

    public void loadRecommendData(long categoryId) {
        OrderApi.getInstance().getRecommendProducts(categoryId, productId, bandGrade, new HttpCallback<ResultObject>(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void success(ResultObject object) {
                productList = (List<ProductBean>) object.getData();
                // The listener is called before the size checks, so it also receives null, empty
                // or one-item lists.
                onRecommendLoadComplete();
                if (ListUtils.isEmpty(productList)) {
                    hideSelf();
                    return;
                }
                // One product hides the fragment too, so a pager is shown only for at least two
                // products.
                if (ListUtils.size(productList) < 2) {
                    hideSelf();
                    return;
                }
                findView(R.id.tv_recommend, TextView.class).setVisibility(View.VISIBLE);
                resetViewPagerHeight(ListUtils.size(productList));
                RecommendPagerAdapter recommendPagerAdapter = new RecommendPagerAdapter(productList);
                // Indicators are built from the adapter's page count before the adapter is
                // attached, so page 0 starts highlighted.
                initIndicator(recommendPagerAdapter.pageCount);
                viewPager.setAdapter(recommendPagerAdapter);
            }

            @Override
            public void error(ErrorBean error) {
                onRecommendLoadComplete();
                hideSelf();
            }
        });
    }

    /**
     * n小于4，改变viewPager高度
     */
    private void resetViewPagerHeight(int productListSize) {
        try {
            if (productListSize < 4) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(AppApplication.getAppContext(), 159);
                viewPager.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * commitAllowingStateLoss lets a response that arrives after the state is saved still hide the
     * fragment without throwing.
     */
    private void hideSelf() {
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onRecommendLoadComplete() {
        if (null != recommendDataLoadListener) {
            recommendDataLoadListener.onRecommendLoaded(productList);
        }
    }
    private RecommendDataLoadListener recommendDataLoadListener;

    private void initIndicator(int size) {
        indicatorArray.clear();
        ll_indicator.removeAllViews();
        // A single page gets no indicators, since the row was already emptied above.
        if (size <= 1) return;
        int indicatorLayoutWidth = DensityUtils.dp2px(getContext(), 100);
        int indicatorSpace = DensityUtils.dp2px(getContext(), size > 4 ? 5 : 10);
        int indicatorHeight = DensityUtils.dp2px(getContext(), 3);
        // Splits 100dp between the bars after subtracting the gaps. If 100dp is 300px and 10dp is
        // 30px, three pages give (300 − 2×30) / 3 = 80px each. More than four pages use 5dp gaps.
        int indicatorWidth = (indicatorLayoutWidth - (size - 1) * indicatorSpace) / size;
        for (int i = 0; i < size; i++) {
            ImageView iv_indicator = new ImageView(getContext());
            iv_indicator.setImageResource(R.drawable.selector_product_bottom_program_indicator);
            iv_indicator.getDrawable().setLevel(i == 0 ? 1 : 0);
            iv_indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorArray.append(i, iv_indicator.getDrawable());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            layoutParams.leftMargin = i == 0 ? 0 : indicatorSpace;
            iv_indicator.setLayoutParams(layoutParams);
            ll_indicator.addView(iv_indicator);
        }
    }

    public interface RecommendDataLoadListener {
        void onRecommendLoaded(List<ProductBean> productList);
    }

    public void setRecommendDataLoadListener(RecommendDataLoadListener recommendDataLoadListener) {
        this.recommendDataLoadListener = recommendDataLoadListener;
    }

    /**
     * Six products fill each page. At least one full page rounds up only for a remainder above
     * three: 10 products make 2 pages, while 8 make 1 page showing the first six. Fewer than six
     * products always make one page.
     */
    static class RecommendPagerAdapter extends PagerAdapter {

        private int pageCount;//页数
        private int count;//总数
        private SparseArray<ProductDetailRecommendView> views;
        private List<ProductBean> productList;

        public RecommendPagerAdapter(List<ProductBean> productList) {
            this.productList = productList;
            count = ListUtils.size(productList);
            int n = count % 6;
            int s = count / 6;
            if (s > 0) {
                pageCount = n == 0 ? s : (n > 3 ? s + 1 : s);
            } else {
                pageCount = 1;
            }
            views = new SparseArray<>(pageCount);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are cached by position and dropped in destroyItem, so a page scrolled
            // back into range is rebuilt.
            ProductDetailRecommendView recommendView = views.get(position, null);
            if (null == recommendView) {
                int startIndex = 6 * position;
                int endIndex = startIndex + 6;
                // Clamps the last page. For 10 products, page 1 covers indices 6 to 10.
                if (endIndex > count) {
                    endIndex = count;
                }
                List<ProductBean> productList = this.productList.subList(startIndex, endIndex);
                recommendView = new ProductDetailRecommendView(container.getContext(), productList);
                views.put(position, recommendView);
            }
            container.addView(recommendView);
            return recommendView;
        }

        /**
         * Removal errors are swallowed, so a failure here leaves the cache entry in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((View) object);
                if (views != null) {
                    views.remove(position);
                }
            } catch (Exception e) {
            }
        }
    }
}
