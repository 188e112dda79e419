/*
 * Wraps a list of WellProductBean items from EvaluateResultDataBean. The list is passed through as
 * given, with no copying or null handling.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class EvaluateResultSectionBean {

    private List<EvaluateResultDataBean.WellProductBean> wellProducts;

    public List<EvaluateResultDataBean.WellProductBean> getWellProducts() {
        return wellProducts;
    }

    public void setWellProducts(List<EvaluateResultDataBean.WellProductBean> wellProducts) {
        this.wellProducts = wellProducts;
    }

}
