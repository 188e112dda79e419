package com.veldelor.goods.bean;

import java.util.List;

/**
 * Identification report module of a product detail: certificate number, conclusion, date and special notes.
 */
public class ProductIdentifyReportBean {
    private String sku; // certificate number
    private String conclusion;
    private String identifyDate;
    private List<String> specialDesc;
    private String image; // product image path
    private String identifierName; // image path of the identifier

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getIdentifyDate() {
        return identifyDate;
    }

    public void setIdentifyDate(String identifyDate) {
        this.identifyDate = identifyDate;
    }

    public List<String> getSpecialDesc() {
        return specialDesc;
    }

    public void setSpecialDesc(List<String> specialDesc) {
        this.specialDesc = specialDesc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIdentifierName() {
        return identifierName;
    }

    public void setIdentifierName(String identifierName) {
        this.identifierName = identifierName;
    }
}
