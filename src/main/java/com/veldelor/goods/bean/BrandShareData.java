package com.veldelor.goods.bean;

/**
 * One brand of a brand-hall share, read from the weex share call's "data" array.
 */
public class BrandShareData {

    private long id;
    private String logo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
