/*
 * Builds a vertical block in code: a title line above a horizontally scrolling row of square
 * product thumbnails. Calling setProducts clears the row and adds one rounded image per product.
 * Margins are chosen by position so that the row has a 16dp inset at both ends and 12dp between
 * items. Each image loads a reduced-size URL of the product's first image once the view has been
 * posted.
 */
package com.veldelor.goods.ui.activity.express;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.ui.widget.FreeRoundImageView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class WaitSendOutProductsView extends LinearLayout {
    private LinearLayout productContainer;
    private List<PackSellCreateBean.Product> products;
    /**
     * Pixel sizes converted from dp on the first item added; itemSize of 0 means they are not yet
     * computed.
     */
    private int itemSize;
    private int sideMargin;
    private int gapMargin;
    private int cornerRadius;


    public WaitSendOutProductsView(Context context) {
        this(context, null);
    }

    public WaitSendOutProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitSendOutProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Builds the layout in the constructor, so productContainer exists before setProducts is
        // ever called.
        initLayout(context);
    }


    private void initLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        addTitleView(context);
        productContainer = createScrollContainer(context);
    }

    private void addTitleView(Context context) {
        TextView title = new TextView(context);
        title.setTextAppearance(context, R.style.TextAppearance_AppCompat_Medium);
        title.setText("待寄出商品");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(DisplayUtil.dp2px(context, 16), 0, 0, 0);

        addView(title);
    }

    private LinearLayout createScrollContainer(Context context) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout.setPadding(0, DisplayUtil.dp2px(context, 12), 0, DisplayUtil.dp2px(context, 20));
        scrollView.addView(linearLayout);
        return linearLayout;
    }

    public void setProducts(List<PackSellCreateBean.Product> products) {
        // Stored before the loop because addProductItem reads products to find the last position.
        this.products = products;
        // Old thumbnails are removed first, so a null or empty list leaves the row blank.
        productContainer.removeAllViews();
        if (ListUtils.isEmpty(products)) {
            return;
        }

        for (int i = 0; i < products.size(); i++) {
            addProductItem(i, products.get(i));
        }
        postInvalidate();

    }

    private void addProductItem(final int position, final PackSellCreateBean.Product product) {
        // itemSize doubles as the flag for whether the other three sizes have been set.
        if (itemSize == 0) {
            itemSize = DisplayUtil.dp2px(getContext(), 93);
            sideMargin = DisplayUtil.dp2px(getContext(), 16);
            gapMargin = DisplayUtil.dp2px(getContext(), 12);
            cornerRadius = DisplayUtil.dp2px(getContext(), 4);
        }


        FreeRoundImageView iv = new FreeRoundImageView(getContext());
        iv.setRadius(cornerRadius);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Only the first item gets the left inset; the others rely on the right margin of the item
        // before them.
        int leftMargin = position == 0 ? sideMargin : 0;


        // With 3 products the margins are item 0 16dp left and 12dp right, item 1 12dp right, and
        // item 2 16dp right. A single product gets 16dp on both sides.
        int rightMargin = position == ListUtils.size(products) - 1? sideMargin: gapMargin;


        LayoutParams param = new LayoutParams(itemSize, itemSize);
        param.leftMargin = leftMargin;
        param.rightMargin = rightMargin;

        productContainer.addView(iv, param);
        bindProductItem(position, iv, product);
    }

    private void bindProductItem(int position, final ImageView iv, final PackSellCreateBean.Product product) {
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Loading is posted to the image view's queue so that it runs after the view has been
        // added, not during setProducts.
        iv.post(new Runnable() {
            @Override
            public void run() {

                ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(
                        product.getFirstImage()), iv);
            }
        });
    }


    public interface OnItemClickListener {
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

}
