package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of images for the Weex "abs" view (WXAbsView): the images shown side by side.
 */
public class AbsLineBean implements Serializable {

    private List<AbsItem> list;

    public List<AbsItem> getList() {
        return list;
    }

    public void setList(List<AbsItem> list) {
        this.list = list;
    }

    public static class AbsItem implements Serializable {
        private String imageUrl;
        private int imageWidth;
        private int imageHeight;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }
    }
}
