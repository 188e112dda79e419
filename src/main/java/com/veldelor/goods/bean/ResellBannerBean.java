package com.veldelor.goods.bean;

/**
 * One banner of the one-key resell screen: its image, the router its click opens, and its id for tracking.
 */
public class ResellBannerBean {
    private long id;
    private String imageUrl;
    private String router;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
