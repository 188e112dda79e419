/*
 * Wraps a single list of UserAttentionDynamicItemBean, which stays null until setList is called.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class UserAttentionDynamicDataBean {
    private List<UserAttentionDynamicItemBean> list;

    public List<UserAttentionDynamicItemBean> getList() {
        return list;
    }

    public void setList(List<UserAttentionDynamicItemBean> list) {
        this.list = list;
    }
}
