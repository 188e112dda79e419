/*
 * Serializable triple of a brand, a clothing type and a child clothing type, set either all at
 * once through the constructor or one at a time through setters; no field is checked for null.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class SellClothingBean implements Serializable {

    private BrandBean brand;
    private ClothingTypeBean clothingType;
    private ClothingTypeBean clothingChildType;

    public SellClothingBean() {
    }

    /**
     * Stores the three references as given, with no checks.
     */
    public SellClothingBean(BrandBean brand, ClothingTypeBean clothingType, ClothingTypeBean clothingChildType) {
        this.brand = brand;
        this.clothingType = clothingType;
        this.clothingChildType = clothingChildType;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public ClothingTypeBean getClothingType() {
        return clothingType;
    }

    public void setClothingType(ClothingTypeBean clothingType) {
        this.clothingType = clothingType;
    }

    public ClothingTypeBean getClothingChildType() {
        return clothingChildType;
    }

    public void setClothingChildType(ClothingTypeBean clothingChildType) {
        this.clothingChildType = clothingChildType;
    }
}
