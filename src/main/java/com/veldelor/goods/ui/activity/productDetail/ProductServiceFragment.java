/*
 * Fills the extra-services section of product detail from the product and manager info passed to
 * newInstance. It shows the joined service descriptions, a label controlled by
 * isVisibleNotWorryResell, and an optional super-VIP image. Tapping that image opens WeChat
 * customer service and logs a click. Showing it logs an exposure.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

/**
 * 商品详情-额外服务
 */
public class ProductServiceFragment extends BaseFragment {

    private ProductDetailBean productDetail;
    private TextView tv_second_label, tv_service_label_02;
    private ImageView iv_super_vip;
    private ProductDetailDataBean.CustomManagerInfo customManagerInfo;

    public static ProductServiceFragment newInstance() {
        return new ProductServiceFragment();
    }

    public static ProductServiceFragment newInstance(ProductDetailBean productDetail, ProductDetailDataBean.CustomManagerInfo customManagerInfo) {
        ProductServiceFragment fragment = new ProductServiceFragment();
        fragment.productDetail = productDetail;
        fragment.customManagerInfo = customManagerInfo;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_service;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        // Without a product, as with the no-argument factory, every view keeps its inflated
        // default.
        if (productDetail == null) {
            return;
        }

        tv_second_label = findView(R.id.tv_second_label);
        tv_service_label_02 = findView(R.id.tv_service_label_02);
        iv_super_vip = findView(R.id.iv_super_vip);

        if (productDetail != null) {
            String needDescStr = null;
            if (!ListUtils.isEmpty(productDetail.getServiceDesc())) {
                // Joins descriptions with " | ", so ["A", "B"] becomes "A | B". An empty list
                // leaves null, which hides the label.
                needDescStr = TextUtils.join(" | ", productDetail.getServiceDesc());
            }
            tv_service_label_02.setText(needDescStr);
            tv_service_label_02.setVisibility(TextUtils.isEmpty(needDescStr) ? View.GONE : View.VISIBLE);
        }
        tv_second_label.setVisibility(productDetail.isVisibleNotWorryResell() ? View.VISIBLE : View.GONE);
        if (customManagerInfo != null && customManagerInfo.isSuperVip()) {
            iv_super_vip.setVisibility(View.VISIBLE);
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(customManagerInfo.getImage()), iv_super_vip);
            // Registers the WeChat API before asking it to open the manager's work contact or URL,
            // then records the click with the product id.
            iv_super_vip.setOnClickListener(view -> {
                PayTypeUtil.wxApiRegister();
                PayTypeUtil.isOpenWxServer(customManagerInfo.getWechatWorkId(), customManagerInfo.getWechatUrl());
                EventTracker.trackServiceClick(String.valueOf(productDetail.getId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Sent each time initView runs for a super-VIP manager.
            EventTracker.trackServiceExpose(String.valueOf(productDetail.getId()));
        } else {
            iv_super_vip.setVisibility(View.GONE);
        }
    }
}
