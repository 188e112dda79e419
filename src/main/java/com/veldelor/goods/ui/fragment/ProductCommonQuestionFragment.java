/*
 * Turns a list of question beans into one CommonQuestionItemView each and adds them to a container
 * in list order. newInstance stores the list, and initView finds the container and then adds the
 * views, so the list must be supplied before the view is built.
 */
package com.veldelor.goods.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductQuestionBean;
import com.veldelor.goods.ui.widget.CommonQuestionItemView;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductCommonQuestionFragment extends BaseFragment {
    private List<ProductQuestionBean> questions;
    private LinearLayout questionContainer;

    public static ProductCommonQuestionFragment newInstance(List<ProductQuestionBean> questions) {
        ProductCommonQuestionFragment fragment = new ProductCommonQuestionFragment();
        fragment.questions = questions;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        questionContainer = findView(R.id.ll_common_question_container, LinearLayout.class);


        addQuestionViews(questions);
    }

    private void addQuestionViews(List<ProductQuestionBean> questionBeans){
        // Nothing is added for a null or empty list, or when the container was not found.
        if(ListUtils.isEmpty(questionBeans) || questionContainer==null){
            return;
        }

        // Views are appended without clearing the container, so a second call would add a second
        // set.
        for (ProductQuestionBean questionBean : questionBeans) {
            CommonQuestionItemView questionItemView = new CommonQuestionItemView(getContext(), questionBean);
            questionContainer.addView(questionItemView);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_common_question_layout;
    }
}
