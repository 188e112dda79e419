package com.veldelor.goods.bean;

import java.util.List;

/**
 * Recommendations of a channel page: carousel banners, small banners and topic tags.
 */
public class ChannelRecommendBean {
    private List<CarouselListBean> carouselList;
    private List<LittleBannerListBean> littleBannerList;
    private List<TopicTagListBean> topicTagList;

    public List<CarouselListBean> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<CarouselListBean> carouselList) {
        this.carouselList = carouselList;
    }

    public List<LittleBannerListBean> getLittleBannerList() {
        return littleBannerList;
    }

    public void setLittleBannerList(List<LittleBannerListBean> littleBannerList) {
        this.littleBannerList = littleBannerList;
    }

    public List<TopicTagListBean> getTopicTagList() {
        return topicTagList;
    }

    public void setTopicTagList(List<TopicTagListBean> topicTagList) {
        this.topicTagList = topicTagList;
    }

    public static class CarouselListBean {
        private String name;
        private String imageUrl;
        private String router;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }
    }

    public static class LittleBannerListBean {
        private String imageUrl;
        private String router;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }
    }

    public static class TopicTagListBean {
        private long id;
        private String name;
        private String imageUrl;
        private int productNumber;
        private int viewNumber;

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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(int productNumber) {
            this.productNumber = productNumber;
        }

        public int getViewNumber() {
            return viewNumber;
        }

        public void setViewNumber(int viewNumber) {
            this.viewNumber = viewNumber;
        }
    }
}
