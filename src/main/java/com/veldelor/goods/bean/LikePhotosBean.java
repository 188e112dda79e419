package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One "like" post on the photo wall: its id, when it was published and the photos/videos it holds.
 */
public class LikePhotosBean implements Serializable {
    private String id;
    private long publishTime;
    private List<LikePhotoBean> itemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public List<LikePhotosBean.LikePhotoBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<LikePhotoBean> itemList) {
        this.itemList = itemList;
    }

    /** One photo of a post; a video is shown by its picture with a play mark. */
    public static class LikePhotoBean implements Serializable {
        private String itemId;
        private String pictureUrl;
        private boolean video;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }
    }
}
