package com.veldelor.goods.live.msgbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of a comment message: commentType 0 a comment, 2 a reply to receiverName (replyContent). The styled text built for the list is kept beside it and never sent.
 */
public class MessageCommentBean implements Serializable {

    private int commentType;
    private String commentContent;
    private String replyContent;
    private String receiverName;
    private String nickName;
    private int memberLevel;
    private int vipLevel;
    private long sceneId;
    private long memberId;
    private int isAttentionAccount;
    private String commentaryProductImageUrl;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getIsAttentionAccount() {
        return isAttentionAccount;
    }

    public void setIsAttentionAccount(int isAttentionAccount) {
        this.isAttentionAccount = isAttentionAccount;
    }

    public String getCommentaryProductImageUrl() {
        return commentaryProductImageUrl;
    }

    public void setCommentaryProductImageUrl(String commentaryProductImageUrl) {
        this.commentaryProductImageUrl = commentaryProductImageUrl;
    }

    private transient CharSequence spannableString;

    @JSONField(serialize = false, deserialize = false)
    public CharSequence getSpannableString() {
        return spannableString;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setSpannableString(CharSequence spannableString) {
        this.spannableString = spannableString;
    }
}
