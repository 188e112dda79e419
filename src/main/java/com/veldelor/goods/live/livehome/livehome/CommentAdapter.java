/*
 * Keeps the running list of live-room comment messages for a RecyclerView and shows each comment's
 * styled text in a single text view. Both add methods queue an incoming batch in a pending list
 * and flush it at once. The flush appends the batch to the shown list, trims the list when it
 * grows large, and sends the matching change notification. It then tells the registered listener
 * that the messages changed.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageCommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<MMessageObject> messages = new ArrayList<>();
    /**
     * Holds items only between addAll and the flush, which replaces it with a fresh empty list.
     */
    private List<MMessageObject> pendingMessages = new ArrayList<>();
    private Context context;
    private OnDataChangedListener refreshListener;

    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 添加一批消息
     */
    public void addMessages(List<MMessageObject> messages) {
        // A null or empty batch returns before any notification or listener call.
        if (messages == null || messages.size() == 0) return;
        pendingMessages.addAll(messages);

        flushPendingMessages();
    }

    /**
     * 添加一批消息
     */
    public void appendMessages(List<MMessageObject> messageObjects) {
        if (messageObjects == null || messageObjects.size() == 0) return;
        pendingMessages.addAll(messageObjects);

        flushPendingMessages();
    }

    private void flushPendingMessages() {
        if (pendingMessages.size() == 0) {
            return;
        }
        //更新之前的消息数量
        final int previousCount = getItemCount();
        //即将新增的消息数量
        final int newCount = pendingMessages.size();

        messages.addAll(pendingMessages);
        pendingMessages = new ArrayList<>();

        // 超过200条时只保留最后100条
        if (messages.size() >= 200) {
            messages = new ArrayList<>(messages.subList(messages.size() - 100, messages.size()));
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(previousCount, newCount);
        }

        // Called after every non-empty flush, whichever notification was sent.
        if (refreshListener != null) {
            refreshListener.onMessagesChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @NonNull
    public CommentViewHolder createCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        View commentItemView = inflater.inflate(R.layout.comment_item_layout, parent, false);

        return new CommentViewHolder(commentItemView);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.tv_item_content);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }

    public void bindCommentViewHolder(@NonNull CommentViewHolder holder, int position) {
        // A position past the end of the list is ignored instead of throwing.
        if (messages.size() <= position) {
            return;
        }
        MMessageObject messageObject = messages.get(position);
        // Only comment bodies set text. Any other body type leaves the view's current text
        // unchanged.
        if (messageObject.getMessageBody() instanceof MessageCommentBean) {
            MessageCommentBean message = (MessageCommentBean) messageObject.getMessageBody();
            holder.contentText.setText(message != null ? message.getSpannableString() : null);
        }
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    public void setOnRefreshListener(OnDataChangedListener listener) {
        this.refreshListener = listener;
    }

    public interface OnDataChangedListener {
        void onMessagesChanged();
    }
}
