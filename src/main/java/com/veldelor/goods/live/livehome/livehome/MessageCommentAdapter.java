/*
 * Feeds live-room chat messages into a RecyclerView. Incoming messages are buffered in
 * pendingMessages and appended to the displayed list on a flush. A flush notifies the inserted
 * range. Once the list reaches 200 entries, it instead keeps only the newest 100 and redraws
 * everything. After each flush, the OnDataChangedListener is told. A row shows the comment's
 * prepared spannable, and when the comment has a product image URL it adds a thumbnail and limits
 * the text to two lines.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageCommentBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter<MessageCommentAdapter.CommentViewHolder> {
    private List<MMessageObject> messages = new ArrayList<>();
    private List<MMessageObject> pendingMessages = new ArrayList<>();
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    /**
     * Pixel width kept beside the text when a product image is shown.
     */
    private final int horizontalPadding;
    private final Context context;
    private OnDataChangedListener listener;

    public MessageCommentAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
        this.horizontalPadding = AndroidUtil.dpToPxInt(context, 34);
    }

    /**
     * The width is unbounded when there is no image. Otherwise it is read at bind time, so it is 0
     * minus the padding before the RecyclerView is laid out. For example, a 1080 px width with 34
     * dp = 102 px gives 978 px.
     */
    private int getMaxTextWidth(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? Integer.MAX_VALUE : recyclerView.getWidth() - horizontalPadding;
    }

    private void flushPending() {
        if (pendingMessages.size() == 0) return;

        // Read before addAll so it points at the first new row.
        int insertStart = getItemCount();
        int addCount = pendingMessages.size();

        messages.addAll(pendingMessages);
        pendingMessages = new ArrayList<>();

        // For example, 180 shown plus 30 pending gives 210, so the oldest 110 are dropped and 100
        // remain. The copy into a new ArrayList detaches the result from the subList view.
        if (messages.size() < 200) {
            notifyItemRangeInserted(insertStart, addCount);
        } else {
            messages = new ArrayList<>(messages.subList(messages.size() - 100, messages.size()));
            notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Null or empty input is ignored. Otherwise the messages wait in the buffer until this call or
     * a later one passes true.
     */
    public void addMessages(List<MMessageObject> newMessages, boolean immediate) {
        if (newMessages == null || newMessages.size() == 0) {
            return;
        }
        pendingMessages.addAll(newMessages);
        if (immediate) {
            flushPending();
        }
    }

    /**
     * Uses the same buffering and flush rule as addMessages.
     */
    public void addMessagesPending(List<MMessageObject> newMessages, boolean flush) {
        if (newMessages == null || newMessages.size() == 0) {
            return;
        }
        pendingMessages.addAll(newMessages);
        if (flush) {
            flushPending();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearMessages() {
        pendingMessages = new ArrayList<>();
        messages = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list object. Trimming flushes and clearMessages replace it, so a reference
     * a caller keeps stops tracking the adapter after that.
     */
    public List<MMessageObject> getMessages() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder viewHolder, int position) {
        // Guards against a bind position past the current list, for example after a trim.
        if (messages.size() <= position) return;

        MMessageObject message = messages.get(position);
        Object body = message.getMessageBody();
        // Rows whose body is not a MessageCommentBean are left unbound.
        if (!(body instanceof MessageCommentBean)) return;

        MessageCommentBean commentBean = (MessageCommentBean) message.getMessageBody();
        if (commentBean == null) return;

        String imagePath = commentBean.getCommentaryProductImageUrl();
        viewHolder.contentView.setMaxWidth(getMaxTextWidth(imagePath));
        viewHolder.contentView.setText(commentBean.getSpannableString());
        if (TextUtils.isEmpty(imagePath)) {
            // Max lines is set on every bind because a holder is recycled between image rows and
            // text-only rows.
            viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
            viewHolder.productImage.setVisibility(View.GONE);
        } else {
            // Clears the recycled holder's previous image before the asynchronous load.
            viewHolder.productImage.setImageDrawable(null);
            viewHolder.productImage.setVisibility(View.VISIBLE);
            String url = AppConfig.getBaseConfig().getImageUrlMin(imagePath);
            // Simple line breaking is applied only on API 29 and above, where setBreakStrategy
            // accepts LineBreaker constants.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                viewHolder.contentView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
            }
            ImageLoader2.loadUrl(url, viewHolder.productImage);
            viewHolder.contentView.setMaxLines(2);
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.live_room_message_comment_item, viewGroup, false);
        return new CommentViewHolder(view);
    }

    public void setOnRefreshListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView productImage;

        CommentViewHolder(View view) {
            super(view);
            this.contentView = view.findViewById(R.id.messageText);
            this.productImage = view.findViewById(R.id.image);
        }
    }
}
