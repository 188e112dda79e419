package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One followed brand, user (达人) or tag in the follow feed, with its newly listed products.
 */
public class UserAttentionDynamicItemBean {

    private int type;//1 品牌，2 达人，3 标签
    private String logo;
    private String name;
    private String gradeDesc;//品牌等级
    private String simpleGiftDesc;//品牌优惠券
    private int putOnNumber;//上新数量
    private String router;
    private List<ProductBean> productList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(serialize = false)
    public boolean isBrandItem() {
        return 1 == type;
    }

    @JSONField(serialize = false)
    public boolean isUserItem() {
        return 2 == type;
    }

    @JSONField(serialize = false)
    public boolean isTagItem() {
        return 3 == type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public String getSimpleGiftDesc() {
        return simpleGiftDesc;
    }

    public void setSimpleGiftDesc(String simpleGiftDesc) {
        this.simpleGiftDesc = simpleGiftDesc;
    }

    public int getPutOnNumber() {
        return putOnNumber;
    }

    public void setPutOnNumber(int putOnNumber) {
        this.putOnNumber = putOnNumber;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }
}
