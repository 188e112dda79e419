/*
 * Describes a user shown alongside a tag: profile text, avatar, ids, counts and a list of UserTag
 * entries. getNumDesc is the only computed member, and it builds a display line from the fans
 * count and the sell count. Everything else is a plain accessor pair. UserTag is static and
 * Serializable, so the whole object graph can be serialized together.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class TagUserBean implements Serializable {

    private String desc;
    /**
     * The accessors are isSelf() and setSelf(), so JavaBean-style tools see this property as self,
     * not isSelf.
     */
    private boolean isSelf;
    private String authDesc;
    private String userPic;
    private String userNickname;
    private long userId;
    private int userFansNum;
    private int sellNum;
    private int attentionType;
    private List<UserTag> tagList;


    public int getAttentionType() {
        return attentionType;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Joins the fans count and the sell count, leaving out any part that is not positive. With 12
     * and 3 it returns "12个粉丝 | 3个商品". With 12 and 0 it returns "12个粉丝". With 0 and 3 it returns
     * "3个商品". With both zero or negative it returns an empty string, never null.
     */
    public String getNumDesc(){
        if(userFansNum > 0 && sellNum > 0){
            return userFansNum + "个粉丝 | " + sellNum + "个商品";
        }else if(userFansNum > 0){
            return userFansNum + "个粉丝";
        }else if(sellNum > 0){
            return sellNum + "个商品";
        }else{
            return "";
        }
    }

    public int getSellNum() {
        return sellNum;
    }

    public List<UserTag> getTagList() {
        return tagList;
    }

    public int getUserFansNum() {
        return userFansNum;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public void setTagList(List<UserTag> tagList) {
        this.tagList = tagList;
    }

    public void setUserFansNum(int userFansNum) {
        this.userFansNum = userFansNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Static nested, so it can be created and deserialized on its own.
     */
    public static class UserTag implements Serializable{
        /**
         * The snake_case names are carried into the getter and setter names, so bean properties
         * keep the same snake_case spelling.
         */
        private long topic_tag_id;
        private String topic_tag_name;

        public long getTopic_tag_id() {
            return topic_tag_id;
        }

        public String getTopic_tag_name() {
            return topic_tag_name;
        }

        public void setTopic_tag_id(long topic_tag_id) {
            this.topic_tag_id = topic_tag_id;
        }

        public void setTopic_tag_name(String topic_tag_name) {
            this.topic_tag_name = topic_tag_name;
        }
    }
}
