/*
 * Wraps a list of PayInitItemBean payment parts so the list can be carried as one serializable
 * object.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class PaySplitInfoBean implements Serializable {
    private List<PayInitItemBean> paySplitInfoVoList;

    public List<PayInitItemBean> getPaySplitInfoVoList() {
        return paySplitInfoVoList;
    }

    public void setPaySplitInfoVoList(List<PayInitItemBean> paySplitInfoVoList) {
        this.paySplitInfoVoList = paySplitInfoVoList;
    }
}
