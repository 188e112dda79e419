/*
 * Serializable wrapper around a list of ClothingTypeBean, filled through either the one-argument
 * constructor or setTypes; version has no accessor.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class LocalCacheClothingType implements Serializable {
    private int version;

    public LocalCacheClothingType() {
    }

    public List<ClothingTypeBean> getTypes() {
        return types;
    }

    public void setTypes(List<ClothingTypeBean> types) {
        this.types = types;
    }

    private List<ClothingTypeBean> types;

    /**
     * Keeps the given list reference as-is.
     */
    public LocalCacheClothingType(List<ClothingTypeBean> types) {
        this.types = types;
    }
}
