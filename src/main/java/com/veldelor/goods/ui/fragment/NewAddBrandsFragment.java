/*
 * Fetches the newest brands once from BrandService as a map of brand lists keyed by type, picks
 * the list that matches brandType and shows it as tags. The whole section appears only when that
 * list has entries, and a failed request hides it.
 */
package com.veldelor.goods.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.httpService.BrandService;
import com.veldelor.goods.bean.NewAddBrandBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.tagView.NewAddBrandsTagView;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取最新上新品牌
 */
public class NewAddBrandsFragment extends BaseFragment {

    /**
     * brandType value meaning the lists under keys "3" and "2" are merged, in that order.
     */
    public static final int BAG_BRAND = 4;

    private LinearLayout brandsLayout;
    private NewAddBrandsTagView tagView;
    /**
     * Server response, keyed by a brand type number written as a string.
     */
    private Map<String, List<NewAddBrandBean>> brandsByType;
    private List<NewAddBrandBean> brands;
    private int brandType;

    /**
     * Handed to the tag view once in initView, so it must be set before initView to take effect.
     */
    private NewAddBrandsTagView.OnTagClickListener tagClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_add_brands_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        brandsLayout = findView(R.id.ll_new_add_brands, LinearLayout.class);
        tagView = findView(R.id.tag_new_brands, NewAddBrandsTagView.class);
        tagView.setOnTagClickListener(tagClickListener);
    }

    @Override
    public void loadData(final boolean total) {
        BrandService.getInstance().getNewAddBrands(new HttpCallback<ResultObject>(this) {
            @Override
            public void onResult(ResultObject result) {
                brandsByType = (Map<String, List<NewAddBrandBean>>) result.getData();
                // An empty or missing map returns early and leaves the section's visibility as the
                // layout defines it.
                if (brandsByType == null || brandsByType.size() == 0) {
                    return;
                }
                if (brandType == BAG_BRAND) {
                    brands = new ArrayList<>();
                    if (brandsByType.get("3") != null) {
                        brands.addAll(brandsByType.get("3"));
                    }
                    if (brandsByType.get("2") != null) {
                        brands.addAll(brandsByType.get("2"));
                    }
                } else {
                    // The key is the decimal text of brandType, e.g. 1 becomes "1".
                    brands = brandsByType.get(brandType + "");
                }

                // With no matching brands no tags are set and the section is not made visible.
                if (ListUtils.isEmpty(brands)) {
                    return;
                }
                tagView.setTags(brands);
                brandsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // On failure the section is hidden, whatever it showed before.
                brandsLayout.setVisibility(View.GONE);
            }
        });
    }
}
