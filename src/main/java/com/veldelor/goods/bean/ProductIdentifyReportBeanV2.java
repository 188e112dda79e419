/*
 * Holds one identification report: product name and images, a condition grade with its
 * description, a list of flaws, a notice and a time. It is a plain holder with no derived values.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class ProductIdentifyReportBeanV2 {
    private String productName;
    /**
     * Image list. It stays null until set, and nothing here checks it for emptiness.
     */
    private List<String> productImages;
    /**
     * The grade name and its description are separate fields. Nothing keeps the two consistent.
     */
    private String degreeName;
    private String degreeDescription;
    /**
     * The flaw list may be null or empty. Callers must decide what each case means for display.
     */
    private List<String> flaw;
    private String notice;
    /**
     * The time is kept as raw text. No date parsing or format checking is done.
     */
    private String time;

    public String getDegreeDescription() {
        return degreeDescription;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public List<String> getFlaw() {
        return flaw;
    }

    public String getNotice() {
        return notice;
    }

    public List<String> getProductImages() {
        return productImages;
    }

    public String getProductName() {
        return productName;
    }

    public String getTime() {
        return time;
    }

    public void setDegreeDescription(String degreeDescription) {
        this.degreeDescription = degreeDescription;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public void setFlaw(List<String> flaw) {
        this.flaw = flaw;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setProductImages(List<String> productImages) {
        this.productImages = productImages;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
