/*
 * Binds message-center rows. Every row is inflated from a single layout that holds three content
 * containers. Binding hides all three and then shows the one chosen by the message type, which
 * also picks the row icon. A disabled message greys out its text, fades its image, or shows an
 * expired label, depending on the container in use. Clicks reach the registered listener only for
 * messages with a non-empty router.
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

public class MessageCenterListAdapter extends BaseAdapter<MessageCenterBodyBean> {
    /**
     * These five values are returned by getIconResId and passed to setImageResource as the row
     * icon.
     */
    final private int layoutTypeZero = 2131624324;
    final private int layoutTypeOne = 2131624327;
    final private int layoutTypeTwo = 2131624328;
    final private int layoutTypeThree = 2131624326;
    final private int layoutTypeFour = 2131624325;

    private final LayoutInflater layoutInflater;

    public MessageCenterListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Maps type 0 to layoutTypeTwo, 1 to layoutTypeOne, 2 to layoutTypeZero, 3 to layoutTypeThree
     * and 4 to layoutTypeFour. Any other type falls back to layoutTypeTwo.
     */
    private int getIconResId(MessageCenterBodyBean message) {
        if (message.getType() == 0) {
            return layoutTypeTwo;
        } else if (message.getType() == 1) {
            return layoutTypeOne;
        } else if (message.getType() == 2) {
            return layoutTypeZero;
        } else if (message.getType() == 3) {
            return layoutTypeThree;
        } else if (message.getType() == 4) {
            return layoutTypeFour;
        } else {
            return layoutTypeTwo;
        }
    }


    // 0: text content, 1: image with text, 2: banner
    private int getContentKind(MessageCenterBodyBean message) {

        // Type 3 gives the image kind and type 4 the banner kind. Types 0, 1, 2 and any unknown
        // type give the text kind.
        if (message.getType() == 3) {
            return 1;
        } else if (message.getType() == 4) {
            return 2;
        }

        return 0;
    }


    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {

        final MessageViewHolder holder = (MessageViewHolder) baseViewHolder;
        final MessageCenterBodyBean message = getItem(position);

        // The first row has no divider above it.
        holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // All containers are hidden first, so a holder bound earlier to another kind ends up
        // showing only the current message's container.
        holder.textContainer.setVisibility(View.GONE);
        holder.imageContainer.setVisibility(View.GONE);
        holder.bannerContainer.setVisibility(View.GONE);

        holder.iconView.setImageResource(getIconResId(message));
        holder.titleText.setText(message.getTitle());
        holder.timeText.setText(message.getTime());


        int contentKind = getContentKind(message);

        if (contentKind == 0) {

            holder.textContainer.setVisibility(View.VISIBLE);

            holder.contentText.setText(message.getContentText());


        } else if (contentKind == 1) {

            holder.imageContainer.setVisibility(View.VISIBLE);

            String contentImage = message.getContentImage();
            // With an image path, both the image and the content title are shown. Without one,
            // both are hidden and only the description remains. The description is set in either
            // case.
            if (!TextUtils.isEmpty(contentImage)) {
                // Clearing the drawable leaves the view empty until the new load fills it.
                holder.contentImage.setImageDrawable(null);
                // Image rows use the middle-size URL; banners below use the small-size URL.
                ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(contentImage), holder.contentImage);
                holder.contentTitleText.setText(message.getContentTitle());

                holder.contentImage.setVisibility(View.VISIBLE);
                holder.contentTitleText.setVisibility(View.VISIBLE);
            } else {
                holder.contentImage.setVisibility(View.GONE);
                holder.contentTitleText.setVisibility(View.GONE);
            }

            holder.contentDescText.setText(message.getContentText());


        } else if (contentKind == 2) {

            holder.bannerContainer.setVisibility(View.VISIBLE);

            holder.bannerImage.setImageDrawable(null);
            ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(message.getContentImage()), holder.bannerImage);
            holder.bannerTitleText.setText(message.getContentTitle());

            holder.bannerDescText.setText(message.getContentText());

        }


        // This must come after the visibility changes above, because applyItemState reads the
        // content image's visibility.
        applyItemState(holder, contentKind, message.isEnable());

        // The listener is removed when there is no router, so a reused holder does not keep the
        // click handler of a message it showed before.
        if (!TextUtils.isEmpty(message.getRouter())) {
            holder.rootView.setOnClickListener(view -> handleItemClick(position, message, view));
        } else {
            holder.rootView.setOnClickListener(null);
        }
    }


    /**
     * Enabled text is 0xFF333333 and disabled text is 0xFFCCCCCC. A disabled image is drawn at
     * alpha 0.5. A banner shows the expired label instead of changing colours.
     */
    private void applyItemState(MessageViewHolder holder,
                                int contentKind, boolean enable) {

        if (contentKind == 0) {
            holder.contentText.setTextColor(enable ? 0xFF333333 : 0xFFCCCCCC);
        } else if (contentKind == 1) {
            // A hidden image keeps whatever alpha it had, and the alpha is set again the next time
            // it becomes visible.
            if (holder.contentImage.getVisibility() == View.VISIBLE) {
                holder.contentImage.setAlpha(enable ? 1f : .5f);
            }
            holder.contentTitleText.setTextColor(enable ? 0xFF333333 : 0xFFCCCCCC);
            holder.contentDescText.setTextColor(enable ? 0xFF333333 : 0xFFCCCCCC);
        } else if (contentKind == 2) {
            holder.expiredText.setVisibility(enable ? View.GONE : View.VISIBLE);
        }

    }

    @SensorsDataInstrumented
    private void handleItemClick(int position, MessageCenterBodyBean message, View view) {
        if (messageClickListener != null) {
            messageClickListener.onMessageClick(position, message);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup viewGroup) {
        // The parent is passed only for layout parameters; attachToRoot is false, so the row is
        // not added to the list here.
        final View view = layoutInflater.inflate(R.layout.message_center_item, viewGroup, false);
        final MessageViewHolder viewHolder = new MessageViewHolder();

        viewHolder.rootView = view.findViewById(R.id.rl_item_root);
        viewHolder.dividerView = view.findViewById(R.id.v_divider);
        viewHolder.iconView = view.findViewById(R.id.iv_icon);
        viewHolder.titleText = view.findViewById(R.id.tv_title);
        viewHolder.timeText = view.findViewById(R.id.tv_time);

        viewHolder.textContainer = view.findViewById(R.id.fl_text_container);
        viewHolder.contentText = view.findViewById(R.id.tv_content_text);

        viewHolder.imageContainer = view.findViewById(R.id.fl_image_container);
        viewHolder.contentImage = view.findViewById(R.id.iv_content_image);
        viewHolder.contentTitleText = view.findViewById(R.id.tv_content_title);
        viewHolder.contentDescText = view.findViewById(R.id.tv_content_desc);

        viewHolder.bannerContainer = view.findViewById(R.id.fl_banner_container);
        viewHolder.bannerImage = view.findViewById(R.id.iv_banner_image);
        viewHolder.bannerTitleText = view.findViewById(R.id.tv_banner_title);
        viewHolder.bannerDescText = view.findViewById(R.id.tv_banner_desc);

        viewHolder.expiredText = view.findViewById(R.id.tv_expired);

        return new ViewBinder(view, viewHolder);
    }


    class MessageViewHolder extends BaseViewHolder {
        View rootView;
        View dividerView;
        ImageView iconView;
        TextView titleText;
        TextView timeText;

        FrameLayout textContainer;
        TextView contentText;

        FrameLayout imageContainer;
        ImageView contentImage;
        TextView contentTitleText;
        TextView contentDescText;

        FrameLayout bannerContainer;
        ImageView bannerImage;
        TextView bannerTitleText;
        TextView bannerDescText;

        TextView expiredText;
    }


    public interface OnMessageClickListener {
        void onMessageClick(int position, MessageCenterBodyBean message);
    }

    /**
     * Stays null until setOnMessageClickListener is called, so handleItemClick checks it before
     * use.
     */
    private OnMessageClickListener messageClickListener;

    public void setOnMessageClickListener(OnMessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }
}
