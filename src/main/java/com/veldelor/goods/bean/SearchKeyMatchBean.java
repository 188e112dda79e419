/*
 * Wraps one search suggestion: an association type, an info object with the suggested word and
 * further brand and member details, and a highlighted form of the word built on demand.
 * parseHighlightSearchKey must be called with the typed text before getHighlightStr returns
 * anything. It bolds and colors the first case-insensitive match of that text inside the suggested
 * word. fastjson neither writes nor reads the highlight, so it has to be rebuilt after the bean is
 * parsed from JSON.
 */
package com.veldelor.goods.bean;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchKeyMatchBean implements Serializable{

    /**
     * Values compared with associationType. Only TYPE_KEY leads to highlighting.
     */
    public static final int TYPE_KEY = 0;
    public static final int TYPE_BRAND = 1;
    public static final int TYPE_CATEGORY = 2;

    private int associationType;//0:关键字联想;1:品牌联想;2:类目联想
    private SearchKeyMatch associationInfo;
    /**
     * Excluded from fastjson in both directions. It is only ever set by parseHighlightSearchKey.
     */
    @JSONField(deserialize = false,serialize = false)
    private SpannableString highlightStr;

    public SearchKeyMatch getAssociationInfo() {
        return associationInfo;
    }

    public int getAssociationType() {
        return associationType;
    }

    public SpannableString getHighlightStr() {
        return highlightStr;
    }

    @JSONField(deserialize = false, serialize = false)
    public void parseHighlightSearchKey(String searchKey){
        if(TextUtils.isEmpty(searchKey)){
            return;
        }
        // Brand and category types, or a null info object, skip highlighting and leave
        // highlightStr unchanged.
        if (associationType == TYPE_KEY && associationInfo != null){ //如果是搜索关键字类型,需要高亮显示联想字符
            // Both sides are lowercased, so matching ignores case. Example: typed Ni against the
            // word Nike Air compares ni with nike air.
            String hintStr = searchKey.toLowerCase();
            String associationStr = associationInfo.getAssociationWord() != null ? associationInfo.getAssociationWord().toLowerCase() : null;
            if (!TextUtils.isEmpty(associationStr) && associationStr.contains(hintStr)){
                // indexOf finds only the first occurrence. For ni in nike air, i is 0 and j is 2,
                // so characters 0 and 1 of the original word, Ni, receive the spans.
                int i = associationStr.indexOf(hintStr);
                int j = i + hintStr.length();
                // The spans go on the original-case word, so the shown text keeps its capitals
                // while the indices come from the lowercased copy.
                SpannableString ss = new SpannableString(associationInfo.getAssociationWord());
                // The fixed color 0xff333333 and the bold style cover the same range. With
                // SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the match stays
                // outside the styled range.
                ss.setSpan(new ForegroundColorSpan(0xff333333), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // When there is no match this assignment is skipped, so highlightStr keeps its
                // previous value, which may be null.
                highlightStr = ss;
            }
        }
    }

    public void setAssociationInfo(SearchKeyMatch associationInfo) {
        this.associationInfo = associationInfo;
    }

    public void setAssociationType(int associationType) {
        this.associationType = associationType;
    }

    /**
     * Flat record of suggestion details. Only associationWord is read by this file's code; every
     * other field just passes through its accessors.
     */
    public static class SearchKeyMatch implements Serializable{

        private String associationWord;
        private String associationRoute;
        private String couponTag;
        private String authTagDesc;
        private String brandKeyword;
        private String routeUrl;
        private long memberId;
        private String avatarUrl;
        private String nickName;
        private String consignName;
        private int brandId;
        private String brandImgUrl;
        private String brandName;
        private int onlineSellNum;
        private int putOnNum;
        private int brandLevelId;
        private String brandLevelName;
        private String router;

        public String getAssociationRoute() {
            return associationRoute;
        }

        public String getAssociationWord() {
            return associationWord;
        }

        public String getAuthTagDesc() {
            return authTagDesc;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getBrandImgUrl() {
            return brandImgUrl;
        }

        public String getBrandKeyword() {
            return brandKeyword;
        }

        public int getBrandLevelId() {
            return brandLevelId;
        }

        public String getBrandLevelName() {
            return brandLevelName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getConsignName() {
            return consignName;
        }

        public String getCouponTag() {
            return couponTag;
        }

        public long getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getOnlineSellNum() {
            return onlineSellNum;
        }

        public int getPutOnNum() {
            return putOnNum;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public String getRouter() {
            return router;
        }

        public void setAssociationRoute(String associationRoute) {
            this.associationRoute = associationRoute;
        }

        public void setAssociationWord(String associationWord) {
            this.associationWord = associationWord;
        }

        public void setAuthTagDesc(String authTagDesc) {
            this.authTagDesc = authTagDesc;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setBrandImgUrl(String brandImgUrl) {
            this.brandImgUrl = brandImgUrl;
        }

        public void setBrandKeyword(String brandKeyword) {
            this.brandKeyword = brandKeyword;
        }

        public void setBrandLevelId(int brandLevelId) {
            this.brandLevelId = brandLevelId;
        }

        public void setBrandLevelName(String brandLevelName) {
            this.brandLevelName = brandLevelName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setConsignName(String consignName) {
            this.consignName = consignName;
        }

        public void setCouponTag(String couponTag) {
            this.couponTag = couponTag;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOnlineSellNum(int onlineSellNum) {
            this.onlineSellNum = onlineSellNum;
        }

        public void setPutOnNum(int putOnNum) {
            this.putOnNum = putOnNum;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public void setRouter(String router) {
            this.router = router;
        }
    }
}
