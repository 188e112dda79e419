/*
 * Wraps a list of ProductPropertyBean items. getList returns the stored list itself, and it is
 * null until setList is called.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class QualityDataBean {

    private List<ProductPropertyBean> list;

    public List<ProductPropertyBean> getList() {
        return list;
    }

    public void setList(List<ProductPropertyBean> list) {
        this.list = list;
    }

}
