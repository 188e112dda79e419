package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The head of a tag page: title, picture, description, how often it was viewed (readNum plus
 * realNum) and whether the user follows it (isAttention 1).
 */
public class TagDetailBean implements Serializable {
    private long tagId;
    private String title;
    private String img;
    private String content;
    private int readNum;
    private int realNum;
    private int isAttention;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getRealNum() {
        return realNum;
    }

    public void setRealNum(int realNum) {
        this.realNum = realNum;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
