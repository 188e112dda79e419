package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of a return / appeal request: the items returned, each with its reason, description,
 * the uploaded picture urls and an optional contact mobile. Sent as JSON (JsonUtil.toJson).
 */
public class ReturnProductBean implements Serializable {

    private List<Item> item;

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public static class Item implements Serializable {
        private long itemId;
        private int reasonId;
        private String desc;
        private List<String> images;
        private String mobile;

        public Item() {
        }

        public Item(long itemId, int reasonId, String desc, List<String> images) {
            this.itemId = itemId;
            this.reasonId = reasonId;
            this.desc = desc;
            this.images = images;
        }

        /** Appends one uploaded picture url, in upload order. */
        public void addImage(String url) {
            if (images == null) {
                images = new ArrayList<>();
            }
            images.add(url);
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public int getReasonId() {
            return reasonId;
        }

        public void setReasonId(int reasonId) {
            this.reasonId = reasonId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
