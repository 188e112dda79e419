/*
 * Shows one experience image from the bean given to newInstance, loaded at middle size, and hides
 * itself through the parent fragment manager when there is no bean or its image is empty.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.text.TextUtils;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductDetailExperienceBean;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.ImageLoader;

public class ProductExperienceFragment extends BaseFragment {

    private ProductDetailExperienceBean experience;

    public static ProductExperienceFragment newInstance() {
        return new ProductExperienceFragment();
    }

    /**
     * The bean is set on the field rather than in arguments, so only this factory gives the
     * fragment something to show; the no-argument one leads straight to hiding.
     */
    public static ProductExperienceFragment newInstance(ProductDetailExperienceBean experience) {
        ProductExperienceFragment fragment = new ProductExperienceFragment();
        fragment.experience = experience;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_experience;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    private ImageView iv_experience;

    @Override
    public void initView() {
        super.initView();
        iv_experience = findView(R.id.iv_experience);
        if (null != experience && !TextUtils.isEmpty(experience.getImage())) {
            String imageUrl = AppConfig.baseConfig.getImageUrlMiddle(experience.getImage());
            ImageLoader.display(imageUrl, iv_experience);
            // Returning here skips the hide transaction below.
            return;
        }
        // Nothing to show: hide this fragment
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .commitAllowingStateLoss();
    }
}
