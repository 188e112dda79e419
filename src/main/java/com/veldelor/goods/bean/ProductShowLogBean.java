/*
 * Records one product impression for logging: product and tag ids as text, list position, status,
 * the cpt and ppt values, and request and experiment ids, stamped with the time the object was
 * created. The shorter constructor leaves module, expId and requestId null, and the setters can
 * fill them later.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * 商品列表项数据点
 */

public class ProductShowLogBean implements Serializable {
    /**
     * Set to the creation time in milliseconds since the epoch; setTime can override it.
     */
    private long time = System.currentTimeMillis();
    private String id;
    private String tagId;
    private int position;
    private String module;
    private int status;
    private String cpt;
    private String ppt;
    private String expId;
    private String requestId;

    public ProductShowLogBean(long productId, int status, long tagId, int position, String cpt, String ppt) {
        // Ids are kept as decimal strings, so an id of 0 becomes '0' rather than staying null.
        this.id = String.valueOf(productId);
        this.status = status;
        this.tagId = String.valueOf(tagId);
        this.position = position;
        this.cpt = cpt;
        this.ppt = ppt;
    }

    /**
     * Also sets module, expId and requestId. Note that expId and requestId come before position in
     * the argument order, unlike in the shorter constructor.
     */
    public ProductShowLogBean(long productId, int status, long tagId, String expId, String requestId, int position, String cpt, String ppt, String module) {
        this.id = String.valueOf(productId);
        this.module = module;
        this.status = status;
        this.position = position;
        this.tagId = String.valueOf(tagId);
        this.cpt = cpt;
        this.ppt = ppt;
        this.expId = expId;
        this.requestId = requestId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public String getPpt() {
        return ppt;
    }

    public void setPpt(String ppt) {
        this.ppt = ppt;
    }

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
