/*
 * Carries search options: sort order, filter, brand, visibility, image and quick-filter settings,
 * plus a search id and an entry type. Instances come from one of three constructors or from
 * getSearchParam, which rebuilds them key by key from an Android Bundle. An instance initializer
 * makes every String field start as an empty string.
 */
package com.veldelor.goods.bean;

import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchParamsBean {
    private String ppath;
    private String sort;
    private String filter;
    private String invisible;
    /**
     * Public, so it can be changed directly without going through setSearchId.
     */
    public String searchId;
    private long filterBrandId;
    private String containImage;
    private String fastFilters;
    private String enterType;

    {
        ppath = "";
        sort = "";
        filter = "";
        invisible = "";
        searchId = "";
        containImage = "";
        fastFilters = "";
        enterType = "";
    }

    public SearchParamsBean() {
    }

    /**
     * Sets only ppath; every other field keeps the initializer's empty string, and filterBrandId
     * stays 0.
     */
    public SearchParamsBean(String ppath) {
        this.ppath = ppath;
    }

    /**
     * Copies eight values as they are, nulls included, over the initializer defaults; enterType is
     * not a parameter, so it stays "".
     */
    public SearchParamsBean(String ppath, String sort, String filter, String invisible, String searchId, long filterBrandId, String containImage, String fastFilters) {
        this.ppath = ppath;
        this.sort = sort;
        this.filter = filter;
        this.invisible = invisible;
        this.searchId = searchId;
        this.filterBrandId = filterBrandId;
        this.containImage = containImage;
        this.fastFilters = fastFilters;
    }

    /**
     * Tells fastjson to leave this method out when serializing.
     */
    @JSONField(serialize = false)
    public static SearchParamsBean getSearchParam(Bundle bundle) {
        SearchParamsBean params = new SearchParamsBean();
        // A null or empty Bundle yields the all-default bean built by the no-argument constructor.
        if (bundle == null || bundle.isEmpty())
            return params;
        // Each key falls back to "" or 0 when it is absent, mapped to null or of another type, so
        // the result holds no nulls. For example, a Bundle with only sort="price" gives sort
        // "price", and every other field is "" or 0.
        String filter = bundle.getString("filter", "");
        long filterBrandId = bundle.getLong("filterBrandId", 0);
        String invisible = bundle.getString("invisible", "");
        String ppath = bundle.getString("ppath", "");
        String searchId = bundle.getString("searchId", "");
        String sort = bundle.getString("sort", "");
        String containImage = bundle.getString("containImage", "");
        String fastFilters = bundle.getString("fastFilters", "");
        String enterType = bundle.getString("enterType", "");
        params.setFilter(filter);
        params.setFilterBrandId(filterBrandId);
        params.setInvisible(invisible);
        params.setPpath(ppath);
        params.setSearchId(searchId);
        params.setSort(sort);
        params.setContainImage(containImage);
        params.setFastFilters(fastFilters);
        params.setEnterType(enterType);
        return params;
    }

    public String getContainImage() {
        return containImage;
    }

    public String getEnterType() {
        return enterType;
    }

    public String getFastFilters() {
        return fastFilters;
    }

    public String getFilter() {
        return filter;
    }

    public long getFilterBrandId() {
        return filterBrandId;
    }

    public String getInvisible() {
        return invisible;
    }

    public String getPpath() {
        return ppath;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getSort() {
        return sort;
    }

    public void setContainImage(String containImage) {
        this.containImage = containImage;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public void setFastFilters(String fastFilters) {
        this.fastFilters = fastFilters;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilterBrandId(long filterBrandId) {
        this.filterBrandId = filterBrandId;
    }

    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

    public void setPpath(String ppath) {
        this.ppath = ppath;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
