package com.veldelor.goods.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * A category of the valuation entry page: its type id, name and image, and how many valuations it
 * holds (shown after the name when above 0).
 */
public class EvaluateCategoryBean implements Serializable {

    private int typeId;
    private String typeName;
    private String typeImage;
    private int count;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNameByCount(Context context) {
        return count > 0 ? typeName + "(" + count + ")" : typeName;
    }
}
