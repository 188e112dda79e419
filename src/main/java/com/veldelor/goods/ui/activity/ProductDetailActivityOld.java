/*
 * Shows one product's detail page: a presenter loads the product and the cart info, then hands
 * back a fragment that this activity attaches once and refreshes with each new result. EventBus
 * events arriving while the page is open only set dirty flags, and onResume turns each flag into a
 * single reload. A first-use guide popup is posted from the back button 200 ms after the window
 * gains focus. The EventBus registration made in beforeInitView is matched by the unregister in
 * onDestroy, which also cancels any pending popup runnable.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.EventProductChanged;
import com.veldelor.goods.event.EventRefreshDetail;
import com.veldelor.goods.event.EventRefreshCart;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppUtils;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.ui.presenter.ProductDetailPresenter;
import com.veldelor.goods.ui.view.ProductDetailView;
import com.veldelor.goods.ui.fragment.ProductDetailFragmentBase;
import com.veldelor.goods.ui.widget.popup.GuidePopup;
import com.veldelor.tracker.ParamBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailActivityOld extends LoadDataBaseActivity implements ProductDetailView {
    /**
     * Read from the launch bundle and left at 0 when there is none; used both for loading and to
     * filter EventProductChanged events.
     */
    private long productId;

    private ProductDetailPresenter presenter;
    private ProductDetailFragmentBase detailFragment;
    private GuidePopup guidePopup;
    /**
     * Kept so onDestroy can remove it from headerLeftView's queue; each post overwrites it, so
     * only the latest one is tracked.
     */
    private Runnable showGuideRunnable;

    private ImageView headerLeftView;

    /**
     * Dirty flags set by events and consumed in onResume, so several events in a row still trigger
     * a single reload.
     */
    private boolean needReloadCart = false;
    private boolean needReloadProduct = false;

    private FragmentManager fragmentManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_mvp_layout;
    }

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if (bundle != null) {
            productId = bundle.getLong("productId");
        }
        presenter = new ProductDetailPresenter(this, this);
        EventBus.getDefault().register(this);

        fragmentManager = this.getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the popup from trying to show on a window that is
        // being destroyed.
        if (headerLeftView != null && showGuideRunnable != null) {
            headerLeftView.removeCallbacks(showGuideRunnable);
        }
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isLoadDataOnCreate() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();

        headerLeftView = findView(R.id.iv_header_left, ImageView.class);
        headerLeftView.setImageResource(R.mipmap.img_back_circle_bg);
        headerLeftView.setOnClickListener(this);
    }

    /**
     * 是否显示宝贝详情页面引导提示
     */
    public void showGuideTip() {
        if (!AppUtils.hasShownProductDetailTip(getApplicationContext())) {
            // The popup is created once and reused; each focus gain posts another delayed show for
            // as long as the tip counts as not yet shown.
            if (guidePopup == null) {
                String tip = getString(R.string.common_tips_product_detail_first);
                guidePopup = new GuidePopup(this, tip, true);
            }

            headerLeftView.postDelayed(showGuideRunnable = new Runnable() {
                @Override
                public void run() {
                    guidePopup.show(getWindow().getDecorView());
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The header back button goes through ActivityStack and logs the same event that
                // onBackPressed logs.
                ActivityStack.getInstance().finishActivity(this);
                trackEvent("Event_ClickBack");
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventRefreshCart event) {
        needReloadCart = true;
    }

    @Subscribe
    public void onEventMainThread(EventRefreshDetail event) {
        needReloadProduct = true;
    }

    /**
     * 有数据变动
     */
    @Subscribe
    public void onEventMainThread(EventProductChanged event) {
        // Events for other products are ignored, so only changes to this page's product cause a
        // reload.
        if (event.getProductId() == productId) {
            needReloadProduct = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, before any reload, so the already attached fragment is told it is
        // visible again.
        onShowFragment();

        if (needReloadCart) {
            needReloadCart = false;
            presenter.loadCartInfo();
        }
        if (needReloadProduct) {
            needReloadProduct = false;
            presenter.loadProductDetail(productId);
        }
    }

    @Override
    public void loadData(boolean loadMore) {
        // The first load fetches both the product and the cart; later reloads are driven by the
        // dirty flags.
        presenter.loadProductDetail(productId);
        presenter.loadCartInfo();
    }

    @Override
    public void showDetail(ProductDetailDataBean data, ProductDetailFragmentBase detailFragment) {
        // The fragment is attached only on the first result; later calls ignore the fragment
        // argument, reuse the first one and only push new data to it. commitAllowingStateLoss lets
        // a result that arrives after state was saved still commit.
        if (this.detailFragment == null) {
            this.detailFragment = detailFragment;
            fragmentManager.beginTransaction().replace(R.id.product_detail, this.detailFragment).commitAllowingStateLoss();
        }
        this.detailFragment.setData(data);
        this.detailFragment.onFragmentShow();
    }

    @Override
    public void onLoadError(ErrorBean error) {
        setLoadViewFail();
    }

    @Override
    public void onHideFragment() {
        if (detailFragment != null) {
            detailFragment.onFragmentHide();
        }
    }

    @Override
    public void onShowFragment() {
        if (detailFragment != null) {
            detailFragment.onFragmentShow();
        }
    }

    @Override
    public void openPage(Class<?> cls) {
        // Without a login the login page opens instead, and cls is not kept for later.
        if (isLogin()) {
            Intent intent = new Intent(this, cls);
            startActivity(intent);
        } else {
            gotoActivity(LoginWithVerifyCodeActivity.class);
        }
    }

    @Override
    public Map<String, String> getPageParam() {
        // Tracking parameters for this page, e.g. productId 42 becomes the string "42".
        return ParamBuilder.build()
                .put("productId", productId + "")
                .get();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackEvent("Event_ClickBack");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Fires every time the window regains focus, such as on return from another activity.
        if (hasFocus) {
            showGuideTip();
        }
    }
}
