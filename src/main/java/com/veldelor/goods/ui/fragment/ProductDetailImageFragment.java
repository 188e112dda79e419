/*
 * Shows the product's detail images as a vertical list, feeding the URL list given to newInstance
 * into a ProductImagesListAdapter once in initView.
 */
package com.veldelor.goods.ui.fragment;

import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.adapter.ProductImagesListAdapter;

import java.util.List;

/**
 * 商品详情图
 */
public class ProductDetailImageFragment extends BaseFragment {

    private List<String> imageUrls;
    private ListView imageList;
    private ProductImagesListAdapter adapter;

    public static ProductDetailImageFragment newInstance(List<String> imageUrls) {
        ProductDetailImageFragment fragment = new ProductDetailImageFragment();
        // Kept only in a field and not in the arguments, so a fragment the system recreates hands
        // the adapter null.
        fragment.imageUrls = imageUrls;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_images_layout;
    }

    @Override
    public void initView() {
        imageList = (ListView) rootView.findViewById(R.id.list_images);
        adapter = new ProductImagesListAdapter(getContext());
        imageList.setAdapter(adapter);
        // Keeps the image list from taking focus.
        imageList.setFocusable(false);

        adapter.setItems(imageUrls);
    }
}
