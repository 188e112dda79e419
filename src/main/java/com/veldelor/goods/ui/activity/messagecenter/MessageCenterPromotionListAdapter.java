/*
 * Binds promotion rows: a product image, a title, a description, a time, and a label shown when
 * the message is disabled. Every row gets a click handler. handleItemClick records the tracking
 * event and passes the click to the registered listener only when the message has a non-empty
 * router.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.util.ImageLoader;

public class MessageCenterPromotionListAdapter extends BaseAdapter<MessageCenterBodyBean> {

    private final LayoutInflater layoutInflater;

    public MessageCenterPromotionListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {

        final MessageCenterBodyBean message = getItem(position);

        final PromotionViewHolder holder = (PromotionViewHolder) baseViewHolder;

        // The image view is cleared before loading the small-size URL, so it starts empty until
        // the load finishes.
        holder.productImage.setImageDrawable(null);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(message.getContentImage()), holder.productImage);
        holder.titleText.setText(message.getContentTitle());
        holder.descText.setText(message.getContentText());
        holder.timeText.setText(message.getTime());

        // Disabled messages show the label but stay clickable, and the click still reaches the
        // listener if they have a router.
        holder.disabledText.setVisibility(message.isEnable() ? View.GONE : View.VISIBLE);

        // A handler is set on every row; the router check happens at click time inside
        // handleItemClick.
        holder.rootView.setOnClickListener(view -> handleItemClick(message, position, view));
    }

    @SensorsDataInstrumented
    private void handleItemClick(MessageCenterBodyBean message, int position, View view) {
        // With no router, the click is only tracked and the listener is not called.
        if (TextUtils.isEmpty(message.getRouter())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (productClickListener != null) {
            productClickListener.onProductClick(position, message);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup viewGroup) {
        // The parent supplies layout parameters only; the row is not attached here.
        final View view = layoutInflater.inflate(R.layout.message_center_item_promotion, viewGroup, false);
        final PromotionViewHolder viewHolder = new PromotionViewHolder();

        viewHolder.rootView = view.findViewById(R.id.rl_item_root);
        viewHolder.productImage = view.findViewById(R.id.iv_product_image);
        viewHolder.titleText = view.findViewById(R.id.tv_promotion_title);
        viewHolder.timeText = view.findViewById(R.id.tv_promotion_time);
        viewHolder.descText = view.findViewById(R.id.tv_desc);
        viewHolder.disabledText = view.findViewById(R.id.tv_disabled);

        return new ViewBinder(view, viewHolder);
    }

    class PromotionViewHolder extends BaseViewHolder {
        View rootView;
        ImageView productImage;
        TextView titleText;
        TextView descText;
        TextView timeText;
        TextView disabledText;
    }

    public interface OnProductClickListener {
        void onProductClick(int position, MessageCenterBodyBean message);
    }

    /**
     * Null until setOnProductClickListener is called, and handleItemClick skips it while null.
     */
    private OnProductClickListener productClickListener;

    public void setOnProductClickListener(OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }
}
