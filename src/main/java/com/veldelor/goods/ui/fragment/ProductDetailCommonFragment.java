/*
 * Shows the product's brand attribute, brand name and recommend reason from the ProductDetailBean
 * handed to newInstance. It also decides whether the product info and common question sections
 * stay visible. All binding runs once in initView from fields set before the views exist. Clicks
 * on the brand rows open CommonProductTabsActivity or BrandAggregationActivity with a "param"
 * bundle, and the quality view opens a dialog it keeps for reuse. detail lives only in a field, so
 * a fragment the system recreates has none and hides every section.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CommonQuestionBean;
import com.veldelor.goods.bean.ProductAttributeBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.ui.activity.BrandAggregationActivity;
import com.veldelor.goods.ui.activity.CommonProductTabsActivity;
import com.veldelor.goods.ui.widget.QualityDialog;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * @desc : 通用商品详情页面商品信息
 */
public class ProductDetailCommonFragment extends BaseFragment {

    /**
     * Whole layouts are complete sections that get hidden as a unit; the containers inside them
     * hold that section's content.
     */
    private LinearLayout brandAttributeWholeLayout;
    private LinearLayout productInfoWholeLayout;
    private LinearLayout productInfoContainer;
    private LinearLayout commonQuestionWholeLayout;
    private LinearLayout commonQuestionContainer;

    /**
     * Single rows, hidden one by one when their text is empty; the brand attribute and brand name
     * rows are also click targets.
     */
    private LinearLayout brandAttributeLayout;
    private LinearLayout brandNameLayout;
    private LinearLayout recommendReasonLayout;
    private TextView brandAttributeView;
    private TextView recommendReasonView;
    private TextView brandNameView;

    //商品详情
    private ProductDetailBean detail;
    //商品属性
    private List<ProductAttributeBean> attributes;
    //常见问题ids
    private List<Integer> questionIds;
    /**
     * Built on the first quality click and reused, so only the first click's view tag reaches it.
     */
    private QualityDialog qualityDialog;

    /** Renders the product of data; attributes and questions are not handed on here. */
    public static ProductDetailCommonFragment newInstance(ProductDetailDataBean data) {
        ProductDetailCommonFragment fragment = new ProductDetailCommonFragment();
        // Null data leaves detail null, which makes bindDetail hide all three sections.
        fragment.detail = data == null ? null : data.getDetail();
        return fragment;
    }

    public void onFirstShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_product_detail_layout;
    }

    @Override
    public void initView() {

        brandAttributeView = findView(R.id.tv_brand_attribute, TextView.class);
        recommendReasonView = findView(R.id.tv_recommend_reason, TextView.class);
        brandNameView = findView(R.id.tv_brand_name, TextView.class);
        brandAttributeLayout = findView(R.id.ll_brand_attribute_layout, LinearLayout.class);
        brandNameLayout = findView(R.id.ll_brand_name_layout, LinearLayout.class);
        recommendReasonLayout = findView(R.id.ll_recommend_reason_layout, LinearLayout.class);

        // Adds 4 pixels of extra spacing and a 1.2 multiplier to the reason text's lines.
        recommendReasonView.setLineSpacing(4, 1.2f);

        // Both rows report to this fragment, whose onClick tells them apart by view id.
        brandAttributeLayout.setOnClickListener(this);
        brandNameLayout.setOnClickListener(this);

        commonQuestionContainer = findView(R.id.ll_common_question_container, LinearLayout.class);

        productInfoWholeLayout = findView(R.id.ll_product_info_whole_layout, LinearLayout.class);
        productInfoContainer = findView(R.id.ll_product_info_container, LinearLayout.class);
        brandAttributeWholeLayout = findView(R.id.ll_brand_attribute_whole_layout, LinearLayout.class);
        commonQuestionWholeLayout = findView(R.id.ll_common_question_whole_layout, LinearLayout.class);

        //初始化数据
        bindDetail(detail);
        // Runs after bindDetail, so an empty attribute or question list hides its section even
        // when detail is present.
        bindAttributes(attributes);
        bindQuestions(questionIds);
    }

    private void bindDetail(ProductDetailBean detail) {
        // With no detail, all three sections are hidden, including the two that the later binds
        // also control.
        if (detail == null) {
            brandAttributeWholeLayout.setVisibility(View.GONE);
            productInfoWholeLayout.setVisibility(View.GONE);
            commonQuestionWholeLayout.setVisibility(View.GONE);
            return;
        }

        //品牌属性
        if (TextUtils.isEmpty(detail.getBrandAttribute())) {
            brandAttributeLayout.setVisibility(View.GONE);
        } else {
            brandAttributeView.setText(detail.getBrandAttribute());
        }

        if (TextUtils.isEmpty(detail.getBrand())) {
            brandNameLayout.setVisibility(View.GONE);
        } else {
            brandNameView.setText(detail.getBrand());
        }

        //推荐理由
        if (TextUtils.isEmpty(detail.getRecommendReason())) {
            recommendReasonLayout.setVisibility(View.GONE);
        } else {
            recommendReasonView.setText(detail.getRecommendReason());
        }
    }

    private void bindAttributes(List<ProductAttributeBean> attributes) {
        // An empty list hides the whole product info section.
        if (ListUtils.isEmpty(attributes)) {
            productInfoWholeLayout.setVisibility(View.GONE);
            return;
        } else {
            for (ProductAttributeBean bean : attributes) {

            }
        }
    }

    private void bindQuestions(List<Integer> questionIds) {
        if (ListUtils.isEmpty(questionIds)) {
            commonQuestionWholeLayout.setVisibility(View.GONE);
            return;
        } else {
            for (Integer id : questionIds) {
                // Looked up by int id in AppConfig.commonQuestions; ids with no entry are skipped.
                CommonQuestionBean bean = AppConfig.commonQuestions.get(id.intValue());
                if (bean == null) {
                    continue;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the tab screen with the brand attribute as "title" plus the grade, wrapped in
            // a bundle under "param".
            case R.id.ll_brand_attribute_layout:
                //品牌属性
                if (detail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", detail.getBrandAttribute());
                    bundle.putString("grade", detail.getGrade());
                    Intent intent = new Intent(getActivity(), CommonProductTabsActivity.class);
                    intent.putExtra("param", bundle);
                    startActivity(intent);
                }
                break;

            // Opens the brand page with brandId and brandName in a bundle under "param", after a
            // tracking event.
            case R.id.ll_brand_name_layout:
                //品牌
                if (detail != null) {
                    trackEvent("Event_ClickBrand");
                    Intent intent = new Intent(getActivity(), BrandAggregationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("brandId", detail.getBrandId());
                    bundle.putString("brandName", detail.getBrand());
                    intent.putExtra("param", bundle);
                    startActivity(intent);
                }
                break;

            // The clicked view's tag, or "" when it has none, is the dialog's second constructor
            // argument.
            case R.id.product_detail_quality_click:
                if (qualityDialog == null) {
                    String tag = (String) v.getTag();
                    if (null == tag) {
                        tag = "";
                    }
                    qualityDialog = new QualityDialog(getActivity(), tag);
                }
                qualityDialog.showDialog();
                break;
        }
    }
}
