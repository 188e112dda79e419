/*
 * Prepares offline history messages and locally built reminder comments on a background thread,
 * then hands them back on the Handler's thread through OfflineMessageListener. onOfflineMessages
 * reverses the batch, converts each body to a MessageCommentBean with a built spannable, and posts
 * message 1. Until that message is handled, ready is true and queueIfReady collects live chat
 * messages, which are then delivered after the offline batch in the same list. onRemindComment
 * builds a single comment with a fixed nickname and posts it as message 2.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veldelor.goods.live.message.JsonUtils;
import com.veldelor.goods.live.message.MessageParser;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageCommentBean;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfflineMessageHandler implements Handler.Callback {
    private MessageParser messageParser = new MessageParser();
    private OfflineMessageListener listener;
    private Handler handler = new Handler(this);
    
    private List<MMessageObject> offlineMessages;
    /**
     * Each notify flag goes with the next delivery of its kind and is then reset to false.
     */
    private boolean notifyOffline = false;
    private boolean notifyRemind = false;
    /**
     * Set true by onRemindComment. While true, the offline delivery waits 2000 ms instead of 0.
     */
    private volatile boolean parsing = false;
    /**
     * True from onOfflineMessages until message 1 is handled. While true, queueIfReady takes live
     * messages.
     */
    private volatile boolean ready = false;
    private List<MMessageObject> pendingMessages = new ArrayList<>();

    public OfflineMessageHandler(OfflineMessageListener listener) {
        this.listener = listener;
    }

    public void onOfflineMessages(List<MMessageObject> messages, boolean notify) {
        // A null or empty batch tells the listener that there is none and does not set ready.
        if (ListUtils.isEmpty(messages)) {
            if (listener != null) {
                listener.notOffLineMessage();
            }
            return;
        }
        
        notifyOffline = notify;
        ready = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reverses the caller's list in place. That same list object is later delivered.
                Collections.reverse(messages);
                for (int i = 0; i < messages.size(); i++) {
                    MMessageObject messageObject = messages.get(i);
                    // Each body is round-tripped through JSON, nulls included, to obtain a
                    // MessageCommentBean. A body that parses to null is left as it was.
                    String json = JsonUtil.toJsonWithNulls(messageObject.getMessageBody());
                    MessageCommentBean commentBean = messageParser.fromJson(json, MessageCommentBean.class);
                    if (commentBean != null) {
                        CharSequence sequence = messageParser.buildCommentSpannable(messageObject.getSourceType(), commentBean);
                        commentBean.setSpannableString(sequence);
                        messageObject.setMessageBody(commentBean);
                    }
                }
                offlineMessages = messages;
                handler.sendEmptyMessageDelayed(1, parsing ? 2000L : 0L);
            }
        });
    }

    public void onRemindComment(String text, boolean notify) {
        if (TextUtils.isEmpty(text)) return;
        notifyRemind = notify;
        parsing = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MMessageObject message = new MMessageObject();
                message.setMessageId(JsonUtils.generateId());
                message.setTimestamp(System.currentTimeMillis());
                message.setMessageType(0);

                MessageCommentBean commentBean = new MessageCommentBean();
                commentBean.setCommentType(0);
                commentBean.setCommentContent(text);
                commentBean.setNickName("示例官方");

                CharSequence sequence = messageParser.buildCommentSpannable(message.getSourceType(), commentBean);
                commentBean.setSpannableString(sequence);
                message.setMessageBody(commentBean);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Returns false when no offline batch is in flight, so the caller handles the messages itself.
     * Otherwise the messages are held for delivery after the batch.
     */
    public boolean queueIfReady(List<MMessageObject> chatMessages) {
        if (ready) {
            pendingMessages.addAll(chatMessages);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Live messages queued meanwhile are appended after the offline batch, so the
                // listener gets both in one list.
                List<MMessageObject> queue = this.offlineMessages;
                if (queue != null) {
                    queue.addAll(pendingMessages);
                }
                if (listener != null) {
                    listener.onOffLineMessageArrived(offlineMessages, notifyOffline);
                    notifyOffline = false;
                }
                // Clears the flag, the queue and the stored batch after delivery so the next
                // onOfflineMessages starts fresh.
                ready = false;
                pendingMessages = new ArrayList<>();
                offlineMessages = new ArrayList<>();
                break;
            case 2:
                if (listener != null) {
                    listener.onRemindMessageArrived((MMessageObject) msg.obj, notifyRemind);
                    notifyRemind = false;
                }
                break;
        }
        return false;
    }

    public void setOnOffLineMessageListener(OfflineMessageListener listener) {
        this.listener = listener;
    }

    public interface OfflineMessageListener {
        void notOffLineMessage();

        void onOffLineMessageArrived(List<MMessageObject> messages, boolean notify);

        void onRemindMessageArrived(MMessageObject messageObject, boolean notify);
    }
}
