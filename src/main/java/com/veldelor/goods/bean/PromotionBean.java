/*
 * Carries one promotion entry (type, image, name, joined and enterable flags, and an id) as a
 * Serializable bean. It classifies the entry through boolean helpers that read the int fields.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class PromotionBean implements Serializable {
    private int conveneType;
    private String image;
    private String name;
    private int joined;
    private int enterable;
    private long conveneId;

    public long getConveneId() {
        return conveneId;
    }

    public int getConveneType() {
        return conveneType;
    }

    public int getEnterable() {
        return enterable;
    }

    public String getImage() {
        return image;
    }

    public int getJoined() {
        return joined;
    }

    public String getName() {
        return name;
    }

    /**
     * True only when joined is exactly 1; 0, 2 or a negative value all read as not joined.
     */
    public boolean isJoined() {
        return joined == 1;
    }

    /**
     * conveneType 2 and 3 both land here, while 1 is reported by isSystemPromotion. A value of 0
     * or any other value makes both helpers false.
     */
    public boolean isLiveOrActPromotion() {
        return conveneType == 2 || conveneType == 3;
    }

    public boolean isSystemPromotion() {
        return conveneType == 1;
    }

    public void setConveneId(long conveneId) {
        this.conveneId = conveneId;
    }

    public void setConveneType(int conveneType) {
        this.conveneType = conveneType;
    }

    public void setEnterable(int enterable) {
        this.enterable = enterable;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setName(String name) {
        this.name = name;
    }
}
