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

    public long getPublishTime() {
        return publishTime;
    }

    public List<LikePhotosBean.LikePhotoBean> getItemList() {
        return itemList;
    }

    /** One photo of a post; a video is shown by its picture with a play mark. */
    public static class LikePhotoBean implements Serializable {
        private String itemId;
        private String pictureUrl;
        private boolean video;

        public String getItemId() {
            return itemId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public boolean isVideo() {
            return video;
        }
    }
}
