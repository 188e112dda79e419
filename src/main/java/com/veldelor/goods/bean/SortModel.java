package com.veldelor.goods.bean;

/**
 * A name filed under the letter of its pinyin ("#" for anything outside A-Z).
 */
public class SortModel {

    private String name;
    private String sortLetters;
    /** The key names are ordered by within their letter (lower-case name or pinyin). */
    private String sortKey;
    /** The item the name stands for (a BrandBean in the brand lists). */
    private Object brand;
    /** Ranking of brands listed by order, larger first. */
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public Object getBrand() {
        return brand;
    }

    public void setBrand(Object brand) {
        this.brand = brand;
    }

    public int getOrder() {
        return order;
    }
}
