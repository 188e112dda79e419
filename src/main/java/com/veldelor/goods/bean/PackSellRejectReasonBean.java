package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Why a pack-sell product did not pass the check: the reason text and the pictures that show it.
 */
public class PackSellRejectReasonBean implements Serializable {
    private String reason;
    private List<String> images;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /** The first picture, or null when there is none. */
    public String getFirstReasonImageUrl() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
