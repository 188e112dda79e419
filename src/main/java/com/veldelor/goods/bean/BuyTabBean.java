package com.veldelor.goods.bean;

import java.util.Map;

/**
 * One tab of the buy pages (app option): a product list tab with its search conditions
 * (ppath, filter_tab, order, keyword, invisible, sort), or a web tab (tabType 2) with its url.
 * params are extra request parameters a screen hands to the tab's list.
 */
public class BuyTabBean {

    private String name;
    private int category;
    private int tabType;//2 网页
    private boolean isDefault;
    private String url;
    private String jsPath;
    private String ppath;
    private String filter_tab;
    private String order;
    private String sort;
    private String keyword;
    private String invisible;
    private Map<String, String> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsPath() {
        return jsPath;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public String getPpath() {
        return ppath;
    }

    public void setPpath(String ppath) {
        this.ppath = ppath;
    }

    public String getFilter_tab() {
        return filter_tab;
    }

    public void setFilter_tab(String filter_tab) {
        this.filter_tab = filter_tab;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getInvisible() {
        return invisible;
    }

    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
