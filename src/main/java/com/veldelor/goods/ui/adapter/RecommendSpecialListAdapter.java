/*
 * Fills a list of recommended topics, each row showing a banner image, title, description and a
 * horizontal strip of up to eight product slots. A click on the banner or the look-all slot
 * reports the topic to the registered OnListener, and a click on a product's info area reports
 * that topic and product. The banner height is measured once, from the first banner bitmap that
 * loads, and then reused by every later bind. Each product slot shows its image after a short
 * delay by posting a Runnable. The Runnable is kept in the slot's holder so a later bind of the
 * same recycled slot can cancel it.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.TopicBean;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

import java.util.List;

/**
 * 推荐专辑列表adapter
 */

public class RecommendSpecialListAdapter extends BaseAdapter<TopicBean> {
    private Context context;
    private LayoutInflater inflater;
    private OnListener onListener;
    /**
     * Width in pixels read once in the constructor, used to scale the banner bitmap to full screen
     * width.
     */
    private float screenWidth;
    /**
     * Shared by all rows: stays 0 until the first banner bitmap loads, then holds that bitmap's
     * height scaled to screen width.
     */
    private int imgHeight;

    public RecommendSpecialListAdapter(Context context, ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * 设置数据
     *
     * @param data 　 数据
     */
    public void setData(List<TopicBean> data, boolean isNew) {
        // isNew replaces the whole list through the base class; otherwise the list is swapped in
        // place and only the rows from the old end onward are refreshed.
        if (isNew) {
            super.setItems(data);
        } else {
            // Read before items is replaced, so it is the row count of the previous list and marks
            // where refreshing starts.
            int lastPosition = getCount();
            this.items = data;
            try {
                updateItemViewWithGetView(lastPosition);
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // attachToRoot is false so the parent's layout params are applied while the list itself
        // decides when to attach the row.
        View view = inflater.inflate(R.layout.recommend_list_item_layout, parent, false);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        holder.iv_special_img = (ImageView) view.findViewById(R.id.iv_special_img);
        holder.ll_products = (LinearLayout) view.findViewById(R.id.ll_products);
        holder.horizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.horizontalScrollView);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final TopicBean topic = getItem(position);
        holder.tv_title.setText(topic.getTitle());
        holder.tv_desc.setText(topic.getDirections());
        ImageLoaderUtil.OnLoadCompleteListener loadCompleteListener = null;
        // A recycled row may still show the previous topic's banner, so it is cleared before the
        // new image loads.
        holder.iv_special_img.setImageBitmap(null);
        // Once a height is known it is forced onto every banner, so rows keep the same size before
        // their image arrives; until then a listener is passed to measure the first loaded bitmap.
        if (imgHeight > 0) {
            holder.iv_special_img.getLayoutParams().height = imgHeight;
        } else {
            loadCompleteListener = new ImageLoaderUtil.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    // Several rows may load before the first callback finishes, so only the first
                    // result is kept.
                    if (imgHeight == 0) {
                        // Keeps the bitmap's aspect ratio at screen width, e.g. screen 1080,
                        // bitmap 540x300 gives 1080/540*300 = 600.
                        imgHeight = (int) ((screenWidth / bitmap.getWidth()) * bitmap.getHeight());
                    }
                }
            };
        }
        String url = AppConfig.baseConfig.getImageUrlMiddle(topic.getImage());
        ImageLoaderUtil.display(url, holder.iv_special_img, loadCompleteListener);
        holder.iv_special_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.onTopicClick(topic);
                }
            }
        });
        // The holder may be reused from a row that was scrolled sideways, so the strip goes back
        // to its start.
        holder.horizontalScrollView.scrollTo(0, 0);
        setProductViews(topic, holder);
    }

    /**
     * Fills eight fixed slots from the topic's products: e.g. with 3 products, slots 0-2 show
     * products, slot 3 shows look-all and slots 4-7 are hidden.
     */
    private void setProductViews(final TopicBean topic, ViewHolder viewHolder) {
        final List<TopicBean.ProductBean> products = topic.getProductList();
        int productSize = DataUtil.getSize(products);
        // With no products every slot in the strip is hidden.
        if (productSize == 0) {
            for (int i = 0; i < viewHolder.ll_products.getChildCount(); i++) {
                View child = viewHolder.ll_products.getChildAt(i);
                ProductViewHolder childHolder = (ProductViewHolder) child.getTag();
                if (childHolder != null) {
                    // Cancel any delayed show task first, or it would make the hidden slot visible
                    // again after this return.
                    child.removeCallbacks(childHolder.pendingShow);
                }
                child.setVisibility(View.GONE);
            }
            return;
        }
        int llChildCount = viewHolder.ll_products.getChildCount();

        // Slots past eight are never built, so products after the eighth are not shown, and with
        // exactly eight products no look-all slot appears.
        for (int i = 0; i < 8; i++) {
            View itemView;
            // Existing children are reused, so the strip is inflated to eight children on its
            // first bind only and recycled afterwards.
            if (i < llChildCount && llChildCount != 0) {
                itemView = viewHolder.ll_products.getChildAt(i);
            } else {
                itemView = inflater.inflate(R.layout.recommend_product_list_item_layout, null);
                viewHolder.ll_products.addView(itemView);
            }

            final ProductViewHolder productViewHolder;
            // The holder is cached in the slot's tag so findViewById runs once per slot.
            if (itemView.getTag() == null) {
                productViewHolder = new ProductViewHolder();
                productViewHolder.ll_product_info = (LinearLayout) itemView
                        .findViewById(R.id.ll_product_info);
                productViewHolder.iv_look_all_product = (ImageView) itemView
                        .findViewById(R.id.iv_look_all_product);
                productViewHolder.iv_product_img = (ImageView) itemView
                        .findViewById(R.id.iv_product_img);
                productViewHolder.tv_product_brand = (TextView) itemView
                        .findViewById(R.id.tv_product_brand);
                productViewHolder.tv_product_price = (TextView) itemView
                        .findViewById(R.id.tv_product_price);
                productViewHolder.tv_product_original_price = (TextView) itemView
                        .findViewById(R.id.tv_product_original_price);
                itemView.setTag(productViewHolder);
            } else {
                productViewHolder = (ProductViewHolder) itemView.getTag();
            }
            // A product task still pending from an earlier bind must not overwrite this one.
            itemView.removeCallbacks(productViewHolder.pendingShow);

            if (i < productSize) {
                itemView.setVisibility(View.VISIBLE);
                final View v = itemView;
                final ProductViewHolder productHolder = productViewHolder;
                final TopicBean.ProductBean product = products.get(i);
                // The old product image is cleared at once so the slot does not show the previous
                // topic's picture during the delay.
                productViewHolder.iv_product_img.setImageDrawable(null);
                // The deferred task shows the info area, hides look-all and starts the image load,
                // undoing what a look-all bind left on this slot.
                productViewHolder.pendingShow = new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        productHolder.ll_product_info.setVisibility(View.VISIBLE);
                        productHolder.iv_look_all_product.setVisibility(View.GONE);

                        String url = AppConfig.baseConfig.getImageUrlMin(product.getImage());
                        ImageLoaderUtil.display(url, productHolder.iv_product_img);
                    }
                };
                // The task is kept in pendingShow so the next bind of this slot can cancel it with
                // removeCallbacks.
                itemView.postDelayed(productViewHolder.pendingShow, 50);

                productViewHolder.tv_product_brand.setText(product.getBrand());
                productViewHolder.tv_product_price
                        .setText("¥" + Share2MoneyUtil.formatTwoDot(product.getPrice()));
                productViewHolder.tv_product_original_price.setText("¥"
                        + Share2MoneyUtil.formatTwoDot(product.getMarketPrice()));
                // OR-ing the flag keeps the existing paint flags and adds strike-through to the
                // market price.
                productViewHolder.tv_product_original_price.setPaintFlags(
                        productViewHolder.tv_product_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.ll_product_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListener != null) {
                            onListener.onProductClick(topic, product);
                        }
                    }
                });
            } else if (i == productSize) {
                itemView.setVisibility(View.VISIBLE);
                productViewHolder.ll_product_info.setVisibility(View.GONE);
                productViewHolder.iv_look_all_product.setVisibility(View.VISIBLE);
                productViewHolder.iv_look_all_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListener != null) {
                            onListener.onTopicClick(topic);
                        }
                    }
                });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_title;
        public TextView tv_desc;
        public ImageView iv_special_img;
        public LinearLayout ll_products;
        public HorizontalScrollView horizontalScrollView;
    }

    /**
     * Stored as each slot's tag; pendingShow holds the most recently posted show task so it can be
     * cancelled.
     */
    private class ProductViewHolder {
        public LinearLayout ll_product_info;
        public ImageView iv_look_all_product;
        public ImageView iv_product_img;
        public TextView tv_product_brand;
        public TextView tv_product_price;
        public TextView tv_product_original_price;
        public Runnable pendingShow;
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Callbacks for banner or look-all clicks (topic only) and for product clicks (topic and
     * product).
     */
    public interface OnListener {
        void onTopicClick(TopicBean topic);

        void onProductClick(TopicBean topic, TopicBean.ProductBean product);
    }
}
