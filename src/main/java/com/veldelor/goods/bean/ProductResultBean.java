/*
 * Holds one page of product search results plus request metadata, and merges later pages into the
 * list it already holds. refreshResult takes count and searchId from a newer result and passes its
 * items to addList. addAttentionAnchorProduct keeps a type -1 entry at index 0 in step with the
 * brand list it is given.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品结果数据
 */

public class ProductResultBean {
    private String searchId;  //搜索 searchId
    private int count;  //列表数量
    private List<ProductListBean> list;  //列表数据
    private List<FilterTabBean> fastTabs; //筛选配置项
    private List<FilterTabBean> tabs; //筛选配置项
    private String requestId;
    private String expId;
    private HashMap<String, String> extReqParam;
    private int abSource = 0;
    private String reqParam = "";

    /**
     * Returns false when the list is null, or when any exception is thrown, such as get(0) on an
     * empty list. With no brands, an anchor at index 0 is removed. With brands, a type -1 entry is
     * inserted at 0 if none is there. Example: [A, B] with two brands gives [anchor, A, B] and
     * true; a later call with an empty brand list gives [A, B] and true.
     */
    public boolean addAttentionAnchorProduct(List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList) {
        try {
            if (null == list) {
                return false;
            }
            boolean hasAnchor = list.get(0).getPositionPutType() == -1;
            if (ListUtils.isEmpty(attentionBrandList)) {
                if (!hasAnchor) {
                    return false;
                } else {
                    list.remove(0);
                }
            } else {
                if (!hasAnchor) {
                    ProductListBean bean = new ProductListBean();
                    bean.setPositionPutType(-1);
                    list.add(0, bean);
                }
                // Runs for both a new and an existing anchor, so repeated calls replace the brands
                // on the same entry.
                list.get(0).setAttentionBrandList(attentionBrandList);
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ProductListBean> getList() {
        return list;
    }

    public void setList(List<ProductListBean> list) {
        this.list = list;
    }

    public List<FilterTabBean> getFastTabs() {
        return fastTabs;
    }

    public void setFastTabs(List<FilterTabBean> fastTabs) {
        this.fastTabs = fastTabs;
    }

    public List<FilterTabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<FilterTabBean> tabs) {
        this.tabs = tabs;
    }

    /**
     * A null result changes nothing; otherwise count and searchId are overwritten even when the
     * new page has no items.
     */
    public void refreshResult(ProductResultBean resultBean, boolean isReset) {
        if(resultBean == null) {
            return;
        }
        count = resultBean.getCount();
        searchId = resultBean.searchId;
        addList(resultBean.getList(), isReset);
    }

    private void addList(List<ProductListBean> list, boolean isReset) {
        // Reset or a missing list starts a fresh ArrayList, so the old items are dropped even if
        // the new page is empty. Otherwise items are appended, e.g. 20 held plus 20 new gives 40.
        if(this.list == null || isReset) {
            this.list = new ArrayList<>();
        }
        if (ListUtils.isEmpty(list)) {
            return;
        }
        this.list.addAll(list);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public HashMap<String, String> getExtReqParam() {
        return extReqParam;
    }

    public void setExtReqParam(HashMap<String, String> extReqParam) {
        this.extReqParam = extReqParam;
    }

    public int getAbSource() {
        return abSource;
    }

    public void setAbSource(int abSource) {
        this.abSource = abSource;
    }

    public String getReqParam() {
        return reqParam;
    }

    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }

    @JSONField(serialize = false)
    public FilterTabBean getFastImageTab() {
        return null;
    }
}
