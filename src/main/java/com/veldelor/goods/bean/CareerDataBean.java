/*
 * Wraps one list of CareerItemBean entries behind a getter and setter; the list stays null until
 * set.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class CareerDataBean {
    private List<CareerItemBean> list;

    public List<CareerItemBean> getList() {
        return list;
    }

    public void setList(List<CareerItemBean> list) {
        this.list = list;
    }
}
