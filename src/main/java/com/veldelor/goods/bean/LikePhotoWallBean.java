package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One entry of a user's photo wall (UserHomePageBean.photoWall). type 2 is a video.
 */
public class LikePhotoWallBean implements Serializable {
    private String id;
    private String itemId;
    private int type;
    private String pictureUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
