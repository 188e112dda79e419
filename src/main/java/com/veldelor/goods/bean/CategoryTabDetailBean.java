package com.veldelor.goods.bean;

import java.util.List;

/**
 * One group of a category tab: a title and its items.
 */
public class CategoryTabDetailBean {
    private String title;
    private List<CategoryItem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CategoryItem> getList() {
        return list;
    }

    public void setList(List<CategoryItem> list) {
        this.list = list;
    }

    /** The same list; the group adapter reads it under this name. */
    public List<CategoryItem> getItemList() {
        return list;
    }

    public static class CategoryItem {
        private String name;
        private String img;
        private String url;
        private String router;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /** The same image; the group adapter reads it under this name. */
        public String getImageUrl() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }
    }
}
