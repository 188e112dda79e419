package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.WaterFallWrapView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.R;

/**
 * Clicks are reported through onProductItemClick, which may be null. bottomHeight and
 * billboardSpacing are shared by every billboard holder, so the last one laid out sets them.
 */
public class GuessLikeProductListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    OnProductItemClick onProductItemClick;
    private int spacing;
    private int bottomHeight;
    private int billboardSpacing;

    public interface OnProductItemClick {
        void click(ProductInfoBean productInfo, View v, int itemPosition);
    }

    public interface OnItemVisible {
        void onVisible(int position, ProductInfoBean productInfo);
    }

    class TypeBillboardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_billboard_bg;
        TextView tv_billboard_title;
        TextView tv_billboard_sub_title;
        LinearLayout ll_content;
        WaterFallWrapView product_wrap_view;
        TextView tv_more;
        View view_more_line;

        /**
         * Binds the billboard views and records the content height once layout has produced a real
         * size.
         */
        public TypeBillboardViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            iv_billboard_bg = itemView.findViewById(R.id.iv_billboard_bg);
            tv_billboard_title = itemView.findViewById(R.id.tv_billboard_title);
            tv_billboard_sub_title = itemView.findViewById(R.id.tv_billboard_sub_title);
            ll_content = itemView.findViewById(R.id.ll_content);
            product_wrap_view = itemView.findViewById(R.id.product_wrap_view);
            tv_more = itemView.findViewById(R.id.tv_more);
            view_more_line = itemView.findViewById(R.id.view_more_line);

            // Measure the content once it has been laid out, then stop listening
            ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires on every layout pass. Removing the listener first makes
                    // the measurement run only once per holder.
                    ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The content height plus 15 dp in pixels. For example, content of 300 px with
                    // 15 dp equal to 45 px gives 345.
                    bottomHeight = ll_content.getHeight() + DisplayUtil.dp2px(context, 15);
                    billboardSpacing = spacing;
                }
            });
        }
    }

    class TypeTopicTagViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView iv_tag_bg;
        TextView tv_topic_tag_title;
        FrameLayout fl_bottom_product;

        AutoWrapView bottom_wrap_product;

        /**
         * Only looks up views; binding happens elsewhere.
         */
        public TypeTopicTagViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            iv_tag_bg = itemView.findViewById(R.id.iv_tag_bg);
            tv_topic_tag_title = itemView.findViewById(R.id.tv_topic_tag_title);
            fl_bottom_product = itemView.findViewById(R.id.fl_bottom_product);
            bottom_wrap_product = itemView.findViewById(R.id.bottom_wrap_product);

        }
    }
}
