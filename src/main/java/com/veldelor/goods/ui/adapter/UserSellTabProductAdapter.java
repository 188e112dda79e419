/*
 * Feeds a RecyclerView with two kinds of rows: a block of sell-status rows first, then the product
 * rows after them. Positions below the status count index sellStatusList, and later positions
 * subtract that count to index productList. Status rows with a positive time register their
 * CountdownTextView with one shared CountdownHelper, which the host starts through checkCountdown
 * and halts through stopCountdown. Taps on either row kind, and each countdown set-up, go to the
 * single SellProductClickListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.UserSellProductBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import countdown.CountdownHelper;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import countdown.CountdownTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖货
 */
public class UserSellTabProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<ProductBean> productList;
    /**
     * Replaced on every updateData call, even when appending. Its size decides where the product
     * rows begin.
     */
    private List<UserSellProductBean.SellStatusConverge> sellStatusList;
    /**
     * Shared by all status rows; views are added and removed from it as rows bind, so one start or
     * stop affects every countdown.
     */
    private CountdownHelper countdownManager;
    private SellProductClickListener listener;

    public UserSellTabProductAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.countdownManager = new CountdownHelper();
    }

    /**
     * With clear, the caller's list object becomes productList itself, so a later append writes
     * into that same list. Without clear, the products are appended, creating the list if none
     * exists, and a null list adds nothing.
     */
    public void updateData(boolean clear, List<ProductBean> list, List<UserSellProductBean.SellStatusConverge> status) {
        sellStatusList = status;
        if (clear) {
            productList = list;
        } else {
            if (productList == null) {
                productList = new ArrayList<>();
            }
            if (list != null){
                productList.addAll(list);
            }
        }
        // A full refresh is used because a new status count shifts the position of every product
        // row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 match getItemViewType; any other type returns null.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.fragment_sell_tab_status_item_layout, parent, false);
            return new StatusViewHolder(itemView);
        } else if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.product_list_grid_item_layout, parent, false);
            return new ProductViewHolder(itemView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder classes are unrelated, so at most one branch runs.
        if (viewHolder instanceof ProductViewHolder) {
            bindProductViewHolder((ProductViewHolder) viewHolder, position);
        }
        if (viewHolder instanceof StatusViewHolder) {
            bindStatusViewHolder((StatusViewHolder) viewHolder, position);
        }
    }

    private void bindProductViewHolder(ProductViewHolder viewHolder, int position) {
        // Turns the adapter position into a product index. For example, with 3 statuses, position
        // 5 becomes product 2.
        position = getProductIndex(position);
        final ProductBean product = productList.get(position);
        // Clears the recycled image first, so the previous product's picture doesn't show while
        // the new one loads.
        viewHolder.productImage.setImageDrawable(null);
        String url = AppConfig.baseConfig.getImageUrlMin(product.getImage());
        ImageLoader.loadImage(url, viewHolder.productImage, false);
        viewHolder.saleStatusText.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);
        viewHolder.brandText.setText(product.getBrand());
        viewHolder.descText.setText(product.getProductListRichText());
        viewHolder.priceText.setText("¥" + product.getPrice());
        viewHolder.originalPriceText.setText("¥" + product.getInvalidPrice());
        // OR-ing keeps the existing paint flags and adds the strike-through.
        viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener receives the product index, not the adapter position.
        final int index = position;
        viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onProductClick(index, product);
                }

            }
        });
        // Priority: a non-empty appoint description is shown as is. Otherwise a non-empty rest day
        // is formatted, for example "3" gives "请在 3 天内发货". With neither, the line is hidden.
        String countdownDesc = product.getAppointDesc();
        if (TextUtils.isEmpty(countdownDesc)) {
            String countdownDay = product.getRestDeliverDay();
            if (TextUtils.isEmpty(countdownDay)) {
                viewHolder.countdownText.setVisibility(View.GONE);
            } else {
                viewHolder.countdownText.setVisibility(View.VISIBLE);
                viewHolder.countdownText.setText("请在 " + countdownDay + " 天内发货");
            }
        } else {
            viewHolder.countdownText.setVisibility(View.VISIBLE);
            viewHolder.countdownText.setText(countdownDesc);
        }
        viewHolder.bargainTag.setVisibility(product.isHasBargain() ? View.VISIBLE : View.GONE);
        bindProductTags(viewHolder, product);
    }

    /**
     * Every tag and the container are reset to GONE first, because the holder may carry tags from
     * a previous product. Each condition then shows its own tag and the container independently.
     * If none applies, the container stays hidden. A null product leaves the views untouched.
     */
    public void bindProductTags(ProductViewHolder viewHolder, ProductBean product) {
        if (product == null) {
            return;
        }

        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.limitDiscountText.setVisibility(View.GONE);
        viewHolder.redPacketText.setVisibility(View.GONE);
        viewHolder.discountText.setVisibility(View.GONE);

        if (product.isOnSale()) {
            viewHolder.limitDiscountText.setVisibility(View.VISIBLE);
            viewHolder.tagContainer.setVisibility(View.VISIBLE);
        }

        if (product.isHaveRedPacket()) {
            viewHolder.redPacketText.setVisibility(View.VISIBLE);
            viewHolder.tagContainer.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(product.getMarketingInfo())) {
            viewHolder.discountText.setText(product.getMarketingInfo());
            viewHolder.discountText.setVisibility(View.VISIBLE);
            viewHolder.tagContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter position is used directly as the status index, which holds because the status
     * rows occupy the first positions.
     */
    private void bindStatusViewHolder(StatusViewHolder viewHolder, int realPositon) {
        final int index = realPositon;
        final UserSellProductBean.SellStatusConverge status = sellStatusList.get(realPositon);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusClick(index, status);
                }
            }
        });
        //设置图标
        String url = AppConfig.baseConfig.getImageUrlMin(status.getIcon());
        ImageLoader.loadImage(url, viewHolder.statusIcon, false);
        //绑定第一列提示文字
        String iconText = status.getFirstDesc();
        // The descriptions are HTML markup, rendered into styled text.
        Spanned firstText = Html.fromHtml(iconText);
        viewHolder.statusName.setText(firstText);
        //绑定第二列提示文字
        if (TextUtils.isEmpty(status.getSecondDesc())) {
            // INVISIBLE rather than GONE keeps the row's layout space.
            viewHolder.statusDesc.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.statusDesc.setVisibility(View.VISIBLE);
            String clickText = status.getSecondDesc();
            Spanned secondText = Html.fromHtml(clickText);
            viewHolder.statusDesc.setText(secondText);
        }
        //设置倒计时
        if (status.getIsShow() == 1) {
            if (status.getCutDownTime() > 0) {
                // A view that already holds this status's time keeps its running countdown on
                // rebind. Icon and text above are still refreshed before returning.
                if (viewHolder.countdownView.getTime() > 0 && viewHolder.countdownView.getTag() == status) {
                    return;
                } else {
                    // Clears any overtime text left by an earlier bind of this recycled view.
                    viewHolder.countdownView.setText("");
                    viewHolder.countdownView.setVisibility(View.VISIBLE);
                    CountdownTime time = new CountdownTime();
                    time.setTime(status.getCutDownTime());
                    viewHolder.countdownView.setTime(time);
                    viewHolder.countdownView.setStartText(status.isWaitPutOnSale() ? "请在" : "还剩");
                    viewHolder.countdownView.setEndText(status.isWaitPutOnSale() ? "内定价" : "确认");
                    viewHolder.countdownView.setOvertimeText("已超时");
                    // Removing before adding keeps the view registered once, even if it was
                    // already in the helper.
                    countdownManager.remove(viewHolder.countdownView);
                    countdownManager.add(viewHolder.countdownView);
                    // Runs each time a fresh countdown is installed here, not when one ends.
                    if (listener != null) listener.onCountdownFinished();
                }
            } else {
                String countDownText = status.isWaitPutOnSale() ? "已超时 请尽快定价" : "已超时 请尽快确认";
                viewHolder.countdownView.setText(countDownText);
                // Detached so the helper no longer updates this view and the overtime text stays
                // in place.
                countdownManager.remove(viewHolder.countdownView);
                viewHolder.countdownView.setVisibility(View.VISIBLE);
            }
        } else {
            countdownManager.remove(viewHolder.countdownView);
            viewHolder.countdownView.setVisibility(View.INVISIBLE);
        }
        // Reached on every path except the early return, whose view already holds this status.
        // This tag is what the reuse check above compares against.
        viewHolder.countdownView.setTag(status);
    }

    /**
     * Returns true if the helper is already running. Otherwise it starts the helper and returns
     * false, so false means it was stopped and has just been started.
     */
    public boolean checkCountdown() {
        if (!countdownManager.isStopped()) {
            return true;
        }
        countdownManager.start();
        return false;
    }

    public void stopCountdown() {
        if (countdownManager != null) countdownManager.stop();
    }

    /**
     * Positions below the status count come back unchanged. Only product rows call this, and those
     * always sit at or past that count.
     */
    private int getProductIndex(int realPosition) {
        int statusCount = ListUtils.size(sellStatusList);
        if (realPosition >= statusCount) {
            return realPosition - statusCount;
        } else {
            return realPosition;
        }
    }

    @Override
    public int getItemCount() {
        // The total is the status rows plus the product rows.
        return ListUtils.size(productList) + ListUtils.size(sellStatusList);
    }

    @Override
    public int getItemViewType(int position) {
        // The first status-count positions are status rows (type 0); every later position is a
        // product row (type 1).
        if (position < ListUtils.size(sellStatusList)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds one status row. Its countdownView's tag records the status last bound to it.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        private CountdownTextView countdownView;
        private ImageView statusIcon;
        private TextView statusName;
        private TextView statusDesc;

        public StatusViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_click);
            countdownView = (CountdownTextView) itemView.findViewById(R.id.tv_countdown);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status_icon);
            statusName = (TextView) itemView.findViewById(R.id.tv_status_name);
            statusDesc = (TextView) itemView.findViewById(R.id.tv_status_desc);
        }
    }


    /**
     * Holds one product cell, with views for the image, texts, price pair, tag strip, shipping
     * countdown and bargain badge.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public LinearLayout infoLayout;
        public ImageView productImage;
        public TextView brandText;
        public TextView saleStatusText;
        public TextView descText;
        public TextView priceText;
        public TextView originalPriceText;
        public LinearLayout tagContainer;
        public TextView limitDiscountText;
        public TextView redPacketText;
        public TextView discountText;
        public TextView countdownText;
        public ImageView bargainTag;

        public ProductViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.fl_item);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            brandText = (TextView) itemView.findViewById(R.id.tv_product_brand);
            saleStatusText = (TextView) itemView.findViewById(R.id.tv_product_sale_status);
            descText = (TextView) itemView.findViewById(R.id.tv_product_desc);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.tv_product_original_price);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_product_tag_container);
            limitDiscountText = (TextView) itemView.findViewById(R.id.tv_limit_discounts);
            redPacketText = (TextView) itemView.findViewById(R.id.tv_red_packet);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
            countdownText = (TextView) itemView.findViewById(R.id.tv_countdown);
            bargainTag = (ImageView) itemView.findViewById(R.id.iv_bargain_tag);
        }
    }

    /**
     * Only one listener is kept, and a new one replaces the old. Null is allowed, since every call
     * site checks for it.
     */
    public void setOnSellProductClickListener(SellProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps on status rows and product rows, plus a call each time a status row installs a
     * new countdown.
     */
    public interface SellProductClickListener {
        void onStatusClick(int index, UserSellProductBean.SellStatusConverge status);

        void onProductClick(int index, ProductBean product);

        void onCountdownFinished();
    }
}
