package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the "like" photo/video pager: who posted it (itemInfo) and its photos and videos
 * (itemList), each with the products shown in it. Item type 1 is a photo, 2 a video; likeType 0
 * cannot like, 1 not liked, 2 liked; attentionType 0 cannot follow, 2 followed.
 */
public class LikePhotoVideoBean implements Serializable {

    private LikeItemInfoBean itemInfo;
    private List<LikeItemBean> itemList;

    public LikeItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(LikeItemInfoBean itemInfo) {
        this.itemInfo = itemInfo;
    }

    public List<LikeItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<LikeItemBean> itemList) {
        this.itemList = itemList;
    }

    public static class LikeItemBean implements Serializable {
        private String itemId;
        private int type;
        private String pictureUrl;
        private String videoUrl;
        private List<LikeItemProductBean> productList;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public List<LikeItemProductBean> getProductList() {
            return productList;
        }

        public void setProductList(List<LikeItemProductBean> productList) {
            this.productList = productList;
        }

        /** The index of the group (LikePhotoVideoBean) the item belongs to, set by the screen. */
        private transient int parentPosition;

        public int getParentPosition() {
            return parentPosition;
        }

        public void setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
        }
    }

    public static class LikeItemProductBean implements Serializable {
        private long id;
        private String image;
        private int isPick;
        private String brand;
        private String price;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIsPick() {
            return isPick;
        }

        public void setIsPick(int isPick) {
            this.isPick = isPick;
        }
    }

    public static class LikeItemInfoBean implements Serializable {
        private long userId;
        private String userAvatar;
        private String nickName;
        private String userBrief;
        private boolean hasAuthLabel;
        private boolean displayLike;
        private int likeType;
        private int attentionType;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserBrief() {
            return userBrief;
        }

        public void setUserBrief(String userBrief) {
            this.userBrief = userBrief;
        }

        public boolean isHasAuthLabel() {
            return hasAuthLabel;
        }

        public void setHasAuthLabel(boolean hasAuthLabel) {
            this.hasAuthLabel = hasAuthLabel;
        }

        public boolean isDisplayLike() {
            return displayLike;
        }

        public void setDisplayLike(boolean displayLike) {
            this.displayLike = displayLike;
        }

        public int getLikeType() {
            return likeType;
        }

        public void setLikeType(int likeType) {
            this.likeType = likeType;
        }

        public int getAttentionType() {
            return attentionType;
        }

        public void setAttentionType(int attentionType) {
            this.attentionType = attentionType;
        }
    }
}
