package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product the user publishes for sale (C2C), also kept as a local draft: its clothing type and
 * third category with their examples and photo slots, brand, degree, texts and prices.
 */
public class PublishProductBean implements Serializable {

    private int type;
    private String typeName;
    private int category;
    private int thirdCategory;
    private String thirdCategoryName;
    private String titleExample;
    private String descExample;
    private String guideLabel;
    private List<ClothingTypeBean.Image> imageList;
    private int brand;
    private String brandName;
    private int degree;
    private String degreeName;
    private String name;
    private String desc;
    private String marketPrice;
    private String sellPrice;
    private String userGain;//收入
    private int bargain;//1 开启议价

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(int thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public String getThirdCategoryName() {
        return thirdCategoryName;
    }

    public void setThirdCategoryName(String thirdCategoryName) {
        this.thirdCategoryName = thirdCategoryName;
    }

    public String getTitleExample() {
        return titleExample;
    }

    public void setTitleExample(String titleExample) {
        this.titleExample = titleExample;
    }

    public String getDescExample() {
        return descExample;
    }

    public void setDescExample(String descExample) {
        this.descExample = descExample;
    }

    public String getGuideLabel() {
        return guideLabel;
    }

    public void setGuideLabel(String guideLabel) {
        this.guideLabel = guideLabel;
    }

    public List<ClothingTypeBean.Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<ClothingTypeBean.Image> imageList) {
        this.imageList = imageList;
    }

    /**
     * The photo slot with this id, or null when there is none.
     */
    public ClothingTypeBean.Image findImageId(String id) {
        if (imageList == null || id == null) {
            return null;
        }
        for (ClothingTypeBean.Image image : imageList) {
            if (id.equals(image.getId())) {
                return image;
            }
        }
        return null;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getUserGain() {
        return userGain;
    }

    public void setUserGain(String userGain) {
        this.userGain = userGain;
    }

    public int getBargain() {
        return bargain;
    }

    public void setBargain(int bargain) {
        this.bargain = bargain;
    }
}
