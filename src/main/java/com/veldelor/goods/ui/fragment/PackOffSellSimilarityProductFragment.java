/*
 * Fetches products similar to one product id from ProductApi and shows them as a wrapping set of
 * cards with image, brand, price and a struck-through market price. newInstance stores the id,
 * loadData requests the list, and setProducts hides the whole section when the list is empty or
 * otherwise hands it to AutoWrapView. initView has to run before results arrive, since it creates
 * the inflater and registers the item factory that generateItemView backs.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.SellSimilarProductBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import api.ProductApi;

import java.util.ArrayList;
import java.util.List;

public class PackOffSellSimilarityProductFragment extends BaseFragment {
    private long procId;
    private LayoutInflater inflater;
    private LinearLayout ll_root;
    private View v_margin_top;
    private AutoWrapView awv_similarity;

    /**
     * Holds the last list passed to setProducts.
     */
    private List<SellSimilarProductBean> similarList;

    public static PackOffSellSimilarityProductFragment newInstance(long procId) {
        Bundle args = new Bundle();
        PackOffSellSimilarityProductFragment fragment = new PackOffSellSimilarityProductFragment();
        args.putLong("procId", procId);
        fragment.setArguments(args);
        // procId is kept in the field and in args, so it is restored when the fragment is recreated.
        fragment.procId = procId;
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pack_offsell_similarity_product;
    }

    @Override
    public void initView() {
        super.initView();
        inflater = LayoutInflater.from(getContext());
        ll_root = findView(R.id.ll_root, LinearLayout.class);
        v_margin_top = findView(R.id.v_margin_top, View.class);
        awv_similarity = findView(R.id.awv_similarity, AutoWrapView.class);
        initAwv();
    }

    @Override
    public void loadData(boolean isRefresh) {
        Bundle args = getArguments();
        // The Bundle value wins, and the field is only the default when the key is missing.
        if (args != null) procId = args.getLong("procId", procId);
        ProductApi.getInstance().getSimilarProducts(procId,
                new HttpCallback<CommonArrayBean<SellSimilarProductBean>>(this) {
                    @Override
                    public void onSuccess(Result<CommonArrayBean<SellSimilarProductBean>> result) {
                        CommonArrayBean<SellSimilarProductBean> arrayBean = result.getData();
                        // A null data object is treated as an empty list, which hides the section.
                        List<SellSimilarProductBean> list = arrayBean != null ? arrayBean.getList() : new ArrayList<SellSimilarProductBean>();
                        setProducts(list);
                    }

                    @Override
                    public void onError(Result<CommonArrayBean<SellSimilarProductBean>> result) {

                    }
                });
    }

    /**
     * 设置数据
     */
    private void setProducts(List<SellSimilarProductBean> similarList) {
        this.similarList = similarList;
        // An empty list hides ll_root, so no header or margin shows for a product without similar
        // items.
        if (ListUtils.isEmpty(similarList)) {
            ll_root.setVisibility(View.GONE);
        } else {
            ll_root.setVisibility(View.VISIBLE);
            awv_similarity.setData(similarList);
        }
    }

    /**
     * 初始化流布局
     */
    private void initAwv() {
        // AutoWrapView asks this factory for one view per item; the position is not used.
        awv_similarity.setOnGetView(new AutoWrapView.ItemViewFactory<SellSimilarProductBean>() {
            @Override
            public View createItemView(int position, SellSimilarProductBean data) {
                return generateItemView(data);
            }
        });
    }

    /**
     * 生成布局
     */
    private View generateItemView(SellSimilarProductBean product) {
        // Inflating with a null parent means the layout_ attributes on the item's root are
        // ignored.
        View view = inflater.inflate(R.layout.view_pack_offsell_similarity_item, null, false);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        TextView tv_brand = view.findViewById(R.id.tv_brand);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_market_price = view.findViewById(R.id.tv_market_price);

        // The image load is posted, so it starts on a later pass of the main loop after the view
        // is returned; the minimum-size URL is built from the product's image.
        view.post(() -> ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(product.getImage()), iv_image));
        tv_brand.setText(product.getBrand());
        // The price is shown as-is after a yuan sign, e.g. "12.5" becomes "¥12.5".
        tv_price.setText("¥" + product.getPrice());
        // An empty market price leaves the label blank rather than showing a bare "¥".
        tv_market_price.setText(!TextUtils.isEmpty(product.getMarketPrice()) ? "¥" + product.getMarketPrice() : "");
        // setFlags replaces every paint flag with strike-through plus antialiasing.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return view;
    }
}
