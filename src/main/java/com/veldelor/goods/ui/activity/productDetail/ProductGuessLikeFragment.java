/*
 * A "guess you like" section fed by updateProductList. The first non-empty list is stored reversed
 * and shown in a waterfall view; an empty or null list removes the fragment. Each item view
 * subscribes to a ScrollObservable. The host calls onScroll with its ScrollView, which records an
 * exposure when the section comes into view and broadcasts the scroll view's hit rect and page
 * title to the items. Data may arrive before or after initView, and whichever comes second calls
 * showProductList.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.fragment.ProductAnimationBaseFragment;
import com.veldelor.goods.ui.widget.WaterFallWrapView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ProductGuessLikeFragment extends ProductAnimationBaseFragment  {

    private List<ProductBean> productList;
    private WaterFallWrapView autoWrapView;
    private String prePageTitle;
    private String productId;
    /**
     * Set when an exposure is recorded and cleared when the section leaves view, so each entry
     * into view is recorded once.
     */
    private boolean isVisibleTracked;

    public static ProductGuessLikeFragment newInstance() {
        return new ProductGuessLikeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_guess_like;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public String getPrePageTitle() {
        // The first non-empty title from the parent class is cached; an empty value is fetched
        // again on the next call.
        if (TextUtils.isEmpty(prePageTitle)) {
            prePageTitle = super.getPrePageTitle();
        }
        return prePageTitle;
    }

    @Override
    public void initView() {
        super.initView();
        autoWrapView = findView(R.id.wrapView, WaterFallWrapView.class);

        autoWrapView.setOnItemClickListener((position, productBean) -> {
            // position indexes productList, the same list handed to setData, so item positions
            // match.
            ProductBean p = productList.get(position);
            AppTracker.trackProductClick(String.valueOf(p.getId()));
            WebRouter.INSTANCE.openProductDetail(requireContext(), "" + p.getId());
        });
        // A list that came before the layout was inflated is shown now.
        if (productList != null) showProductList();
    }

    @Override
    public void loadData(boolean silence) {
        super.loadData(silence);
    }

    private void checkCurrentViewHit(Rect rect) {
        // getLocalVisibleRect is false when no part of the view is visible; this resets tracking
        // for the next entry.
        if(!getView().getLocalVisibleRect(rect)) {
            isVisibleTracked = false;
            return;
        }

        if(isVisibleTracked)
            return;

        isVisibleTracked = true;

        AppTracker.trackProductExposure(productId);
    }

    @Override
    public void onDestroy() {
        // Dropping observers releases every item view held by the observable when the fragment is
        // destroyed.
        if (scrollObservable != null) {
            scrollObservable.deleteObservers();
        }
        super.onDestroy();
    }

    /**
     * setChanged is protected in Observable, so it is called through markChanged; notifyObservers
     * does nothing unless the changed flag is set first. Observers receive a map with keys "ppt"
     * and "rect".
     */
    static class ScrollObservable extends Observable {
        public void notifyScrolled(Rect rect ,String ppt) {
            markChanged();
            Map<String,Object> map = new HashMap(2);
            map.put("ppt",ppt);
            map.put("rect",rect);
            notifyObservers(map);
        }

        private void markChanged() {
            setChanged();
        }
    }
    private ScrollObservable scrollObservable;

    public void onScroll(ScrollView scrollView) {
        // scrollObservable stays null until a non-empty list arrives, so scrolls before then are
        // ignored.
        if (scrollView != null && scrollObservable != null) {
            Rect rect = new Rect();
            // The exposure check uses the rect first; the same rect is then refilled with the
            // scroll view's hit rect, in its parent's coordinates, before broadcast.
            checkCurrentViewHit(rect);
            scrollView.getHitRect(rect);
            scrollObservable.notifyScrolled(rect,getPrePageTitle());
        }
    }

    public void updateProductList(List<ProductBean> productList,long productId) {
        this.productId = String.valueOf(productId);
        // productId is stored even for an empty list; an empty or null list removes the fragment.
        if (ListUtils.isEmpty(productList)) {
            hideSelf();
            return;
        }

        // Once a non-empty list is stored, later lists are ignored.
        if (!ListUtils.isEmpty(this.productList)) {
            //已刷新完数据
            return;
        }
        this.productList = new ArrayList<>();
        this.productList.addAll(productList);

        // The copy is reversed: [A, B, C] is shown as C, B, A.
        Collections.reverse(this.productList);

        scrollObservable = new ScrollObservable();
        if (autoWrapView != null) showProductList();
    }

    private void showProductList() {
        autoWrapView.setOnGetView(new WaterFallWrapView.OnGetViewListener<ProductBean>() {

            @Override
            public View getView(int position, ProductBean productBean) {
                // Each created item view is registered as an observer so it receives scroll
                // broadcasts.
                ProductGuessLikeItemView view = new ProductGuessLikeItemView(getContext(), productBean, position);
                if (scrollObservable != null) {
                    scrollObservable.addObserver(view);
                }
                return view;
            }
        });
        autoWrapView.setData(ProductGuessLikeFragment.this.productList);
    }

    private void hideSelf() {
        // commit schedules the removal on the parent fragment manager; it does not run
        // immediately.
        getParentFragmentManager().beginTransaction()
            .remove(this)
            .commit();
    }
}
