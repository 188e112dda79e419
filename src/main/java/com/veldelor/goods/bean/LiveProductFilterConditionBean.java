/*
 * Keeps the sort state of a live product list as a bit mask in sortType, plus a direction for
 * price and for discount and a string of brand ids. sortTypeSelect is the entry point that changes
 * this state when an option is picked. Brand can combine with price or discount, price and
 * discount replace each other, and default clears everything. getFilterTrackId maps the current
 * state to one of the TRACK_ codes.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveProductFilterConditionBean {
    public static final int TRACK_DEFAULT = 0;
    public static final int TRACK_BRAND = 1;
    public static final int TRACK_PRICE_UP = 2;
    public static final int TRACK_PRICE_DOWN = 3;

    public static final int TRACK_DISCOUNT_UP = 4;
    public static final int TRACK_DISCOUNT_DOWN = 5;

    /**
     * Each sort kind is a single bit, so checkSortTypeSelect can test for it inside a combined
     * mask, such as SORT_BRAND | SORT_PRICE = 6.
     */
    public static final int SORT_DEFAULT = 0b0000_0001;
    public static final int SORT_BRAND = 0b0000_0010;
    public static final int SORT_PRICE = 0b0000_0100;
    public static final int SORT_DISCOUNT = 0b0000_1000;

    public static final int PRICE_ORDER_UP = 1;
    public static final int PRICE_ORDER_DOWN = -1;
    public static final int DISCOUNT_ORDER_UP = 1;
    public static final int DISCOUNT_ORDER_DOWN = -1;
    private int sortType=SORT_DEFAULT;
    private String sortBrandIds;
    private int sortPriceOrder;// 0=未选中价格排序 1=正序 -1=倒序
    private int sortDiscountOrder;// 0=未选中折扣排序 1=正序 -1=倒序

    /**
     * Returns the next direction rather than the stored one. When discount is not selected, it
     * resets the field to 0 and returns 0. Otherwise -1 becomes 1 and anything else becomes -1, so
     * a first pick from 0 gives -1.
     */
    @JSONField(serialize = false)
    private int getDiscountOrder() {
        if(!checkSortTypeSelect(SORT_DISCOUNT)) {
            sortDiscountOrder = 0;
            return sortDiscountOrder;
        }
        return sortDiscountOrder == DISCOUNT_ORDER_DOWN ?DISCOUNT_ORDER_UP:DISCOUNT_ORDER_DOWN;
    }

    /**
     * When price is not selected, resets to 0 and returns 0. Otherwise 1 becomes -1 and anything
     * else becomes 1, so a first pick from 0 gives 1.
     */
    @JSONField(serialize = false)
    private int getPriceOrder() {
        if(!checkSortTypeSelect(SORT_PRICE)){
            sortPriceOrder = 0;
            return sortPriceOrder;
        }
        return sortPriceOrder == PRICE_ORDER_UP ? PRICE_ORDER_DOWN : PRICE_ORDER_UP;
    }

    @JSONField(serialize = false)
    public boolean checkSortTypeSelect(int sortTypeCode){
        return (sortType&sortTypeCode) == sortTypeCode;
    }

    @JSONField(serialize = false)
    public int getFilterTrackId() {
        if(checkSortTypeSelect(SORT_DEFAULT)) {
            return TRACK_DEFAULT;
        }
        if(checkSortTypeSelect(SORT_PRICE)) {
            return 1 == getPriceOrder()?TRACK_PRICE_DOWN:TRACK_PRICE_UP;
        }
        if(checkSortTypeSelect(SORT_DISCOUNT)){
            return 1==getDiscountOrder()? TRACK_DISCOUNT_DOWN:TRACK_DISCOUNT_UP;
        }

        return TRACK_DEFAULT;
    }

    public String getSortBrandIds() {
        return sortBrandIds;
    }

    public int getSortDiscountOrder() {
        return sortDiscountOrder;
    }

    public int getSortPriceOrder() {
        return sortPriceOrder;
    }

    public int getSortType() {
        return sortType;
    }

    @JSONField(serialize = false)
    public boolean isDefaultSelect(){
        return checkSortTypeSelect(SORT_DEFAULT);
    }

    public void setSortBrandIds(String sortBrandIds) {
        this.sortBrandIds = sortBrandIds;
    }

    public void setSortDiscountOrder(int sortDiscountOrder) {
        this.sortDiscountOrder = sortDiscountOrder;
    }

    public void setSortPriceOrder(int sortPriceOrder) {
        this.sortPriceOrder = sortPriceOrder;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @JSONField(serialize = false)
    public void sortTypeSelect(int newSortType){
        // Only the four single-bit codes are handled; any other value, including a combined mask,
        // leaves the state unchanged.
        switch (newSortType){
            case SORT_DEFAULT:
                this.sortType = newSortType;
                sortPriceOrder=0;
                sortDiscountOrder=0;
                sortBrandIds = "";
                break;
            // Adding brand drops the default bit but keeps an existing price or discount bit, with
            // price checked first.
            case SORT_BRAND:
                if(checkSortTypeSelect(SORT_PRICE)){
                    this.sortType = newSortType | SORT_PRICE;
                }else if(checkSortTypeSelect(SORT_DISCOUNT)){
                    this.sortType = newSortType | SORT_DISCOUNT;
                }else {
                    this.sortType = newSortType;
                }
                break;
            case SORT_DISCOUNT:
            case SORT_PRICE:{
                // ANDing with SORT_BRAND keeps only the brand bit, clearing default and the other
                // order kind before the new bit is added.
                if(checkSortTypeSelect(SORT_BRAND)){
                    this.sortType &= SORT_BRAND;
                }else {
                    this.sortType=0;
                }
                this.sortType |= newSortType;
                // These calls must follow the sortType update so they see the new mask: the chosen
                // kind flips its direction and the other is reset to 0. Picking price repeatedly
                // gives 1, -1, 1; picking discount gives -1, 1, -1.
                sortPriceOrder = getPriceOrder();
                sortDiscountOrder = getDiscountOrder();
                break;
            }
            default:
                break;
        }
    }
}
