/*
 * Holds a product-list slot's content: guessed search words for the guess slot, or a VoteBean for
 * the vote slot. ProductListBean picks which one to read from its own type code.
 */
package com.veldelor.goods.bean;

import java.util.List;

/**
 * 商品位信息， 包括投票位和盲猜位
 */

public class ProductPositionBean {
    private List<String> guessYouSearch;  //盲猜热词，盲猜位
    private VoteBean positionData;  //商品位，投票位

    public List<String> getGuessYouSearch() {
        return guessYouSearch;
    }

    public void setGuessYouSearch(List<String> guessYouSearch) {
        this.guessYouSearch = guessYouSearch;
    }

    public VoteBean getPositionData() {
        return positionData;
    }

    public void setPositionData(VoteBean positionData) {
        this.positionData = positionData;
    }
}
