/*
 * Node of a filter-tab tree: each bean has an id, a name, an optional parent id and image, a child
 * list tabs, a separate allTabs list, a title flag and a count. Children are appended one at a
 * time through addTab or replaced as a whole through setTabs. The flag getters compare id, and in
 * two cases parentId, with fixed strings using TextUtils.equals, which accepts nulls. These flags
 * and the combined id are excluded from fastjson serialization.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterTabBean implements Serializable {
    /**
     * id and name start as empty strings rather than null, while parentId and imageUrl start as
     * null.
     */
    private String id = "";
    private String parentId;
    private String name = "";
    private String imageUrl;
    private List<FilterTabBean> tabs;
    private List<FilterTabBean> allTabs;
    /**
     * Defaults to true, so a tab shows its title unless setShowTitle(false) is called.
     */
    private boolean isShowTitle = true;
    private int count;

    public FilterTabBean() {
    }

    public FilterTabBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Creates the tabs list on first use, so a bean with no children keeps tabs null; duplicates
     * are not checked, and allTabs is not touched.
     */
    @JSONField(serialize = false)
    public void addTab(FilterTabBean bean) {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        tabs.add(bean);
    }

    public List<FilterTabBean> getAllTabs() {
        return allTabs;
    }

    /**
     * Adds the parent id as a prefix only when parentId is "1000". For example, id "4" under
     * parent "1000" gives "1000_4", while the same id under any other parent, or under null, gives
     * "4".
     */
    @JSONField(serialize = false)
    public String getCombineId() {
        return TextUtils.equals("1000", parentId) ? parentId + "_" + id : id;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public List<FilterTabBean> getTabs() {
        return tabs;
    }

    @JSONField(serialize = false)
    public boolean isBargain() {
        return TextUtils.equals("213", id);
    }

    @JSONField(serialize = false)
    public boolean isLive() {
        return TextUtils.equals("4", id);
    }

    @JSONField(serialize = false)
    public boolean isLocalSize() {
        return TextUtils.equals("-1", id);
    }

    @JSONField(serialize = false)
    public boolean isPromotion() {
        return TextUtils.equals("99", id);
    }

    @JSONField(serialize = false)
    public boolean isService() {
        return TextUtils.equals("1000", id);
    }

    /**
     * Stricter than isLive, which matches id "4" under any parent: this also requires parentId
     * "1000", so whenever it is true, isLive is true as well.
     */
    @JSONField(serialize = false)
    public boolean isServiceLive() {
        return TextUtils.equals("4", id) && TextUtils.equals("1000", parentId);
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setAllTabs(List<FilterTabBean> allTabs) {
        this.allTabs = allTabs;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setTabs(List<FilterTabBean> tabs) {
        this.tabs = tabs;
    }
}
