package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts a viewer can send with a like on a user's home page.
 */
public class LikeGiftBean implements Serializable {
    private List<GiftBean> giftList;

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftBean> giftList) {
        this.giftList = giftList;
    }

    /** One gift: its id, name and picture. */
    public static class GiftBean implements Serializable {
        private long id;
        private String name;
        private String image;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
