/*
 * Binds MessageCenterBodyBean items into list rows that hold either a plain text block or an
 * image-and-text block, chosen per item by getContentKind. createViewBinder inflates a row and
 * caches its views in an ItemViewHolder. bindViewHolder fills the text, shows one content block,
 * then applies the enabled or disabled style, which reads the image visibility it has just set.
 * Rows with a router pass taps through onItemClick to the OnMessageClickListener set by the
 * hosting activity. Without a listener, taps are only tracked.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.MessageCenterBodyBean;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.util.ImageLoader;

public class MessageCenterSystemListAdapter extends BaseAdapter<MessageCenterBodyBean> {

    private final LayoutInflater layoutInflater;
    private OnMessageClickListener messageClickListener;

    public MessageCenterSystemListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false applies the item layout's own layout
        // params without adding the row to the list yet.
        View itemView = layoutInflater.inflate(R.layout.message_center_system_list_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder();
        holder.rootView = itemView.findViewById(R.id.rootView);
        holder.titleView = itemView.findViewById(R.id.title);
        holder.timeView = itemView.findViewById(R.id.time);
        holder.textContainer = itemView.findViewById(R.id.contentTextContainer);
        holder.contentTextView = itemView.findViewById(R.id.contentText);
        holder.imageContainer = itemView.findViewById(R.id.contentImageContainer);
        holder.contentImageView = itemView.findViewById(R.id.contentImage);
        holder.imageTitleView = itemView.findViewById(R.id.contentImageTitle);
        holder.imageContentView = itemView.findViewById(R.id.contentImageDesc);

        return new ViewBinder(itemView, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        MessageCenterBodyBean item = getItem(position);
        ItemViewHolder vh = (ItemViewHolder) holder;

        // Both content blocks are hidden first, so that whatever these views showed before, only
        // the block for this item's kind ends up visible.
        vh.textContainer.setVisibility(View.GONE);
        vh.imageContainer.setVisibility(View.GONE);

        vh.titleView.setText(item.getTitle());
        vh.timeView.setText(item.getTime());

        int kind = getContentKind(item);
        if (kind == 0) {
            vh.textContainer.setVisibility(View.VISIBLE);
            vh.contentTextView.setText(item.getContentText());

        } else if (kind == 1) {
            vh.imageContainer.setVisibility(View.VISIBLE);
            // With no image value, the block drops its background and hides the image and its
            // title, leaving only the description text.
            if (TextUtils.isEmpty(item.getContentImage())) {
                vh.imageContainer.setBackground(null);
                vh.contentImageView.setVisibility(View.GONE);
                vh.imageTitleView.setVisibility(View.GONE);
            } else {
                vh.imageContainer.setBackgroundResource(R.drawable.message_item_content_image_shape);
                ImageLoader.loadImage(
                        AppConfig.baseConfig.getImageUrlMiddle(item.getContentImage()),
                        vh.contentImageView);
                vh.imageTitleView.setText(item.getContentTitle());
                vh.contentImageView.setVisibility(View.VISIBLE);
                vh.imageTitleView.setVisibility(View.VISIBLE);
            }
            vh.imageContentView.setText(item.getContentText());
        }

        // Must run after the visibility changes above, since the image alpha is set only when the
        // image is visible.
        applyItemStyle(vh, kind, item.isEnable());

        // The listener is cleared for rows without a router, so a view bound earlier for an item
        // with a router does not keep its old handler.
        if (!TextUtils.isEmpty(item.getRouter())) {
            vh.rootView.setOnClickListener(view -> onItemClick(position, item, view));
        } else {
            vh.rootView.setOnClickListener(null);
        }


    }

    //消息内容布局类型：0 文本，1 图文
    private int getContentKind(MessageCenterBodyBean item) {
        //类型3的消息使用图文布局
        if (item.getType() == 3) {
            return 1;
        }
        return 0;
    }

    /**
     * Caches one row's views. The text and image blocks are alternatives, and only one is visible
     * after binding.
     */
    class ItemViewHolder extends BaseViewHolder {
        View rootView;
        TextView titleView;
        TextView timeView;

        FrameLayout textContainer;
        TextView contentTextView;

        FrameLayout imageContainer;
        ImageView contentImageView;
        TextView imageTitleView;
        TextView imageContentView;
    }

    //根据消息是否有效设置显示样式
    private void applyItemStyle(ItemViewHolder holder, int kind, boolean enable) {
        // Enabled items get the first color and full opacity; disabled ones get the second color
        // and half opacity. A hidden image keeps whatever alpha it last had.
        if (kind == 0) {
            holder.contentTextView.setTextColor(enable ? 0xFF333333 : 0xFFCCCCCC);
        } else if (kind == 1) {
            if (holder.contentImageView.getVisibility() == View.VISIBLE) {
                holder.contentImageView.setAlpha(enable ? 1f : 0.5f);
            }
            holder.imageTitleView.setTextColor(enable ? 0xFF333333 : 0xFFCCCCCC);
            holder.imageContentView.setTextColor(enable ? 0xFF333333 : 0xFFCCCCCC);
        }
    }

    //item点击
    @SensorsDataInstrumented
    private void onItemClick(int pos, MessageCenterBodyBean item, View v) {
        // Without a registered listener, the tap still reaches the tracking call.
        if (messageClickListener != null) {
            messageClickListener.onMessageClick(pos, item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnMessageClickListener(OnMessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(int pos, MessageCenterBodyBean item);
    }
}
