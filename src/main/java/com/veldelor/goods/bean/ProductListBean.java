/*
 * Holds one entry of a product list, which is either a product or a slot whose content depends on
 * positionPutType: 0 for none, 1 for guess words, -1 for followed brands. The derived getters read
 * that type and the nested ProductPositionBean, and are marked so fastjson leaves them out when
 * serializing.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * 商品列表数据
 */

public class ProductListBean {
    private ProductPositionBean positionPut;//商品位信息，包括投票位，盲猜位
    private int positionPutType;//商品位信息类型, 0.无，1盲猜，-1关注品牌
    private ProductInfoBean product; //商品信息
    private List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList;

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public ProductPositionBean getPositionPut() {
        return positionPut;
    }

    public void setPositionPut(ProductPositionBean positionPut) {
        this.positionPut = positionPut;
    }

    public int getPositionPutType() {
        return positionPutType;
    }

    public void setPositionPutType(int positionPutType) {
        this.positionPutType = positionPutType;
    }

    public List<TodayUpdateAttentionBean.BrandInfoBean> getAttentionBrandList() {
        return attentionBrandList;
    }

    public void setAttentionBrandList(List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList) {
        this.attentionBrandList = attentionBrandList;
    }

    @JSONField(serialize = false)
    public boolean hasAttentionBrand() {
        // True only for type -1 with a non-empty brand list, so a -1 entry whose brands were
        // cleared reads as false.
        return -1 == positionPutType && !ListUtils.isEmpty(attentionBrandList);
    }

    @JSONField(serialize = false)
    public int getVoteStyle() {
        // Any non-zero type reads the stored style, types 1 and -1 included; a zero type, a
        // missing slot or missing vote data gives 0.
        if (0 != positionPutType
                && null != positionPut
                && null != positionPut.getPositionData()) {
            return positionPut.getPositionData().getVoteStyle();
        }
        return 0;
    }

    @JSONField(serialize = false)
    public boolean hasNoVote() {
        return 0 == positionPutType;
    }

    @JSONField(serialize = false)
    public boolean isGuessWordsVote() {
        return 1 == positionPutType;
    }

    @JSONField(serialize = false)
    public List<String> getGuessSearchWords() {
        // Null when the slot or its word list is missing, so callers must check before iterating.
        if (null != positionPut && null != positionPut.getGuessYouSearch()) {
            return positionPut.getGuessYouSearch();
        }
        return null;
    }

    @JSONField(serialize = false)
    public VoteBean getVoteData() {
        if (null != positionPut && null != positionPut.getPositionData()) {
            return positionPut.getPositionData();
        }
        return null;
    }
}
