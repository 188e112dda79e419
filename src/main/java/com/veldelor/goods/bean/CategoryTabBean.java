package com.veldelor.goods.bean;

/**
 * One tab of the category page, as the tab list request returns it: its name, its type (a
 * category tab or a brand tab) and the parameters its detail request sends back.
 */
public class CategoryTabBean {
    public static final String TYPE_CATEGORY = "category";
    public static final String TYPE_BRAND = "brand";

    private String name;
    private String type;
    private String params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isCategoryTab() {
        return TYPE_CATEGORY.equals(type);
    }

    public boolean isBrandTab() {
        return TYPE_BRAND.equals(type);
    }

    /** Only category and brand tabs can be shown. */
    public boolean isSupported() {
        return isCategoryTab() || isBrandTab();
    }
}
