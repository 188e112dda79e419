/*
 * Renders a product's common questions as rows stacked in a container, and hides the fragment when
 * there is nothing to show. The list comes from newInstance or from updateProductQuestion and is
 * kept in a field. initView finds the container and then calls setData, which rebuilds the rows
 * from that list. Before that, setData only tries to hide, and hideSelf does nothing until the
 * fragment is added.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductQuestionBean;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductCommonQuestionFragment extends BaseFragment {
    private List<ProductQuestionBean> productQuestionList;
    private LinearLayout ll_common_question_container;


    private void hideSelf() {
        // A fragment not yet added has nothing to hide; initView renders the kept list later.
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    public static ProductCommonQuestionFragment newInstance() {
        return new ProductCommonQuestionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_common_question;
    }

    /**
     * Goes to hideSelf when the list is empty or initView has not yet found the container, and
     * shows the fragment again once a non-empty list has a container to go in.
     */
    private void setData(List<ProductQuestionBean> productQuestionList) {
        if (ListUtils.isEmpty(productQuestionList) || ll_common_question_container == null) {
            hideSelf();
            return;
        }
        getParentFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();

        // Old rows are cleared first, so repeated updates replace the questions instead of adding
        // to them.
        if (ll_common_question_container.getChildCount() > 0) {
            ll_common_question_container.removeAllViews();
        }

        for (ProductQuestionBean questionItem : productQuestionList) {
            // Questions that report themselves empty get no row; if every question is empty, the
            // fragment stays shown with an empty container.
            if(questionItem.isQuestionEmpty()){
                continue;
            }
            // Each row is built with the fragment's current context, one view per question, in
            // list order.
            ll_common_question_container.addView(new ProductQuestionItemView(getContext(), questionItem));
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        ll_common_question_container = findView(R.id.ll_common_question_container, LinearLayout.class);
        // Renders the list kept from newInstance or an earlier update; a null or empty list leads
        // to hideSelf.
        setData(productQuestionList);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Base click handling runs first, then the analytics helper records the click.
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void updateProductQuestion(List<ProductQuestionBean> productQuestionList) {

        // A null or empty list is ignored, so the rows already shown stay in place.
        if (ListUtils.isEmpty(productQuestionList)) {
            return;
        }

        this.productQuestionList = productQuestionList;
        setData(this.productQuestionList);
    }

    /**
     * The list is kept by reference in a field and only rendered once initView has found the
     * container.
     */
    public static ProductCommonQuestionFragment newInstance(List<ProductQuestionBean> productQuestionList) {
        ProductCommonQuestionFragment productCommonQuestionFragment = new ProductCommonQuestionFragment();
        productCommonQuestionFragment.productQuestionList = productQuestionList;

        return productCommonQuestionFragment;
    }
}
