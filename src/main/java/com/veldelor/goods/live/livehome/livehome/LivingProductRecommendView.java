/*
 * Shows at most three recommended products in a three-column, non-scrolling grid backed by
 * LivingProductRecommendAdapter. Item clicks are forwarded to the OnProductClickListener set by
 * the caller. setData trims the list and hands it to the adapter. A null list leaves the adapter's
 * current items in place.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.ui.widget.NoScrollGridView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class LivingProductRecommendView extends FrameLayout {
    private NoScrollGridView gridView;
    private LivingProductRecommendAdapter adapter;
    private OnProductClickListener listener;
    private List<LiveForeshowBean.LiveProduct> products;

    public LivingProductRecommendView(Context context) {
        this(context, null);
    }

    public LivingProductRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingProductRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGrid(context);
    }

    private void initGrid(Context context){
        gridView = new NoScrollGridView(context);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // 设置控件居中
        gridView.setGravity(Gravity.CENTER);
        // 9 dp gap between columns. Because the stretch mode is STRETCH_COLUMN_WIDTH, the columns
        // widen to fill the remaining width.
        gridView.setHorizontalSpacing(AndroidUtil.dpToPxInt(context, 9));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        adapter = new LivingProductRecommendAdapter(context, 3);
        gridView.setAdapter(adapter);
        // Drops the adapter's position and passes on only the product. Clicks that arrive before
        // setOnProductListener are ignored.
        adapter.setOnProductClickListener(new LivingProductRecommendAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(int position, LiveForeshowBean.LiveProduct product) {
                if (listener != null) {
                    listener.onProductClick(product);
                }
            }
        });

        addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null list returns early so the adapter keeps its previous items. An empty list is passed
     * on.
     */
    private void applyProducts(){
        if (products == null) {
            return;
        }
        adapter.setItems(products);
    }

    /**
     * Null and empty lists are stored as given. A longer list is cut to its first three, so five
     * products keep indexes 0 to 2.
     */
    public void setData(List<LiveForeshowBean.LiveProduct> products) {
        if(ListUtils.isEmpty(products)){
            this.products = products;
        }else {
            if(products.size() > 3){
                this.products = products.subList(0, 3);
            }else {
                this.products = products;
            }
        }
        applyProducts();
    }

    public void setOnProductListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public interface OnProductClickListener {
        void onProductClick(LiveForeshowBean.LiveProduct product);
    }
}
