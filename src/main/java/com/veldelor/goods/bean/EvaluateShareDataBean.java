/*
 * Holds the share settings for an evaluation result: whether a share reward exists, the share
 * target type, the reward text, and a nested ShareData with the content to share. Every accessor
 * passes values through unchanged, and shareData may be null if it was never set.
 */
package com.veldelor.goods.bean;

public class EvaluateShareDataBean {

    private int isShare;//是否有分享奖励 0：无，1有
    private String type; //分享对象，同分享标识表
    /**
     * The nested content block. Callers must check it for null before reading its fields.
     */
    private ShareData shareData;
    private String shareCanPoint;//分享奖励文案

    public int getIsShare() {
        return isShare;
    }

    public String getShareCanPoint() {
        return shareCanPoint;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public String getType() {
        return type;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setShareCanPoint(String shareCanPoint) {
        this.shareCanPoint = shareCanPoint;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested holder for the image, title, description, brand, condition and price strings
     * of a share. It has no link back to the outer bean, so it can be built or passed on by
     * itself.
     */
    public static class ShareData {

        private String shareImage;//分享图片
        private String shareDesc;//分享描述
        private String shareTitle;//分享标题
        private String shareBrand;//品牌
        private String shareDegree;//成色
        private String sharePrice;//原创价

        public String getShareBrand() {
            return shareBrand;
        }

        public String getShareDegree() {
            return shareDegree;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImage() {
            return shareImage;
        }

        public String getSharePrice() {
            return sharePrice;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareBrand(String shareBrand) {
            this.shareBrand = shareBrand;
        }

        public void setShareDegree(String shareDegree) {
            this.shareDegree = shareDegree;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public void setSharePrice(String sharePrice) {
            this.sharePrice = sharePrice;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }
    }
}
