/*
 * Shows a promotion entry banner on a product log screen. The host passes a ProductLogInfoBean to
 * setValue, which keeps its convene info and decides whether the banner is visible. Tapping the
 * image sends a system promotion to a Weex page keyed by the product convene id, or opens
 * ActivityCallDetailActivity with the convene id and product id for a live or activity promotion.
 * Either way the tap is then reported through AppTracker.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.ui.activity.ActivityCallDetailActivity;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;

public class ProductLogsPromotionFragment extends BaseFragment {


    private FrameLayout fl_root;
    private ImageView iv_promotion_entrance_img;
    private ImageView iv_promotion_joined_icon;

    /**
     * Taken from productLogInfoBean in setValue; null means the banner cannot be shown or tapped.
     */
    private ProductLogInfoBean.ConveneInfoBean conveneInfo;
    private ProductLogInfoBean productLogInfoBean;

    public ProductLogsPromotionFragment() {
    }

    public static ProductLogsPromotionFragment newInstance() {
        final Bundle args = new Bundle();
        final ProductLogsPromotionFragment fragment = new ProductLogsPromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pd_fragment_product_logs_promotion;
    }


    @Override
    public void initView() {
        fl_root = (FrameLayout) findView(R.id.fl_root);
        iv_promotion_entrance_img = (ImageView) findView(R.id.iv_promotion_entrance_img);
        iv_promotion_joined_icon = (ImageView) findView(R.id.iv_promotion_joined_icon);
        // Only the entry image reacts to taps.
        iv_promotion_entrance_img.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_promotion_entrance_img) {
            gotoPromotion();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 点击大促入口，跳转到促活动详情页
     */
    private void gotoPromotion() {
        // Does nothing until setValue has supplied convene info.
        if (conveneInfo == null) return;
        PackSellListOrderBean item = productLogInfoBean != null ? productLogInfoBean.getItem() : null;
        // The product id falls back to 0 when the log has no item.
        long productId = item != null ? item.getId() : 0;
        Bundle bundle = new Bundle();
        //判断是否为系统大促
        if (conveneInfo.isSysPromotion()) {
            // The system-promotion page receives the product convene id as a string and an empty
            // second argument.
            GoToWeexPagerManager.INSTANCE.gotoAddpromotion(requireContext(), conveneInfo.getProductConveneId() + "", "");
        } else if (conveneInfo.isLivePromotion() || conveneInfo.isActPromotion()) {//判断是否为专场大促
            // Live and activity promotions share one detail screen, keyed by the convene id plus
            // the product id.
            bundle.putLong("activityId", conveneInfo.getConveneId());
            bundle.putLong("productId", productId);
            gotoActivityWithBundle(ActivityCallDetailActivity.class, bundle);
        }

        // Tracking runs for every tap with convene info, even when neither branch navigated.
        AppTracker.trackPromotion(String.valueOf(productId), conveneInfo.getPromotionTypeDesc(), String.valueOf(conveneInfo.getProductConveneId()), this);
    }

    /**
     * 设置数据，判断是否展示大促入口
     */
    public void setValue(ProductLogInfoBean productLogInfoBean) {
        this.productLogInfoBean = productLogInfoBean;
        this.conveneInfo = productLogInfoBean != null ? productLogInfoBean.getConveneInfo() : null;
        // Before initView the data is only stored, and initView does not apply it afterwards.
        if (fl_root == null) {
            return;
        }
        //当前是否展示大促入口
        if (conveneInfo == null || !conveneInfo.needShowPromotion() || conveneInfo.isJoinConvene()) {
            fl_root.setVisibility(View.GONE);
        } else {
            ImageLoader.load(AppGlobals.baseConfig.getImageUrlMiddle(conveneInfo.getConveneImageUrl()), iv_promotion_entrance_img);
            iv_promotion_joined_icon.setVisibility(conveneInfo.isJoinConvene() ? View.VISIBLE : View.GONE);
            fl_root.setVisibility(View.VISIBLE);
        }
    }
}
