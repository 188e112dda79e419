package com.veldelor.goods.bean;

import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * Holds two gift lists. getCouponsText describes the first one or two entries of proc_gift as
 * "spend X, save Y" text.
 */
public class ProductDetailCouponBean {
    private List<UserGiftBean> proc_gift;
    private List<UserGiftBean> user_gift;

    public ProductDetailCouponBean() {
    }

    public ProductDetailCouponBean(List<UserGiftBean> proc_gift, List<UserGiftBean> user_gift) {
        this.proc_gift = proc_gift;
        this.user_gift = user_gift;
    }

    /**
     * Returns "" when proc_gift is empty. One entry gives "满{useAmount}减{amount}", for example
     * "满200减20". Two or more entries join the first two with a full-width comma, and any entries
     * after index 1 are ignored.
     */
    public String getCouponsText() {
        if (ListUtils.isEmpty(proc_gift)) {
            return "";
        }
        StringBuilder text = new StringBuilder(50);
        if (proc_gift.size() != 1) {
            text.append("满").append(proc_gift.get(0).getUseAmount()).append("减").append(proc_gift.get(0).getAmount());
            text.append("，");
            text.append("满").append(proc_gift.get(1).getUseAmount()).append("减").append(proc_gift.get(1).getAmount());
        } else {
            text.append("满").append(proc_gift.get(0).getUseAmount()).append("减").append(proc_gift.get(0).getAmount());
        }
        return text.toString();
    }

    public List<UserGiftBean> getProc_gift() {
        return proc_gift;
    }

    public List<UserGiftBean> getUser_gift() {
        return user_gift;
    }

    public void setProc_gift(List<UserGiftBean> proc_gift) {
        this.proc_gift = proc_gift;
    }

    public void setUser_gift(List<UserGiftBean> user_gift) {
        this.user_gift = user_gift;
    }
}
