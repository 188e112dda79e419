package com.veldelor.goods.bean;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A message of the user's message list (or a push). ext is a JSON object of extra fields; its
 * "url" tells where a tap on the message leads.
 */
public class MsgBean implements Serializable {
    private long messageId;
    private int type;
    private String title;
    private String content;
    private long timestamp;
    private String ext;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /** The ext fields; empty when there are none or they do not parse. */
    public ExtField parseExtFiled() {
        ExtField field = null;
        if (!TextUtils.isEmpty(ext)) {
            try {
                field = JsonUtil.fromJson(ext, ExtField.class);
            } catch (Exception ignored) {
            }
        }
        return field == null ? new ExtField() : field;
    }

    /** The extra fields of a message or push. */
    public static class ExtField extends HashMap<String, String> {

        /** Opens the page named by "url"; without one nothing happens. */
        public void router(Context context) {
            String url = get("url");
            if (context != null && !TextUtils.isEmpty(url)) {
                AppUriRouter.Companion.launch(context, url);
            }
        }
    }
}
