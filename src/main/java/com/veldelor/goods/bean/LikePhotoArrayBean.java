package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of "like" posts of the photo wall, under "list", with the wall's title.
 */
public class LikePhotoArrayBean implements Serializable {
    private String title;
    private List<LikePhotosBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LikePhotosBean> getList() {
        return list;
    }

    public void setList(List<LikePhotosBean> list) {
        this.list = list;
    }
}
