/*
 * Describes a tag with an id, image, title, followed flag and four integer counters, all exposed
 * by plain getters and setters; it is Serializable, so it can be carried in serialized form.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class UserTagBean implements Serializable {
    private long tagId;
    private String img;
    private String title;
    /**
     * Starts true, so a tag built without calling setAttentionEd reads as followed; false has to
     * be set explicitly.
     */
    private boolean attentionEd = true;

    /**
     * The four counters default to 0 when never set, which looks the same as a real zero.
     */
    private int realNum;
    private int readNum;
    private int procNum;
    private int procPutNum;

    public String getImg() {
        return img;
    }

    public int getProcNum() {
        return procNum;
    }

    public int getProcPutNum() {
        return procPutNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getRealNum() {
        return realNum;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAttentionEd() {
        return attentionEd;
    }

    public void setAttentionEd(boolean attentionEd) {
        this.attentionEd = attentionEd;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setProcNum(int procNum) {
        this.procNum = procNum;
    }

    public void setProcPutNum(int procPutNum) {
        this.procPutNum = procPutNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setRealNum(int realNum) {
        this.realNum = realNum;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
