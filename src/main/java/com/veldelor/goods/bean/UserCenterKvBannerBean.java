/*
 * Wraps one list of LimitPromotionDetailBean.TipAppVoListBean entries, reusing that nested type
 * for kvList; the list is null until it is set.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class UserCenterKvBannerBean {
    private List<LimitPromotionDetailBean.TipAppVoListBean> kvList;

    public List<LimitPromotionDetailBean.TipAppVoListBean> getKvList() {
        return kvList;
    }

    public void setKvList(List<LimitPromotionDetailBean.TipAppVoListBean> kvList) {
        this.kvList = kvList;
    }
}
